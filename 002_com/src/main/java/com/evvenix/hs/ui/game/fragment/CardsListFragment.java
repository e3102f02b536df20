/*
 * Abstract base for screens that filter the locally parsed card data by a keyword and show the
 * matches in a grid; tapping a card opens its detail page. Subclasses adjust it through the header
 * and background hooks called from initView, and through the isShowLoading, isDoSearch and
 * headerNum fields. doSearchAction starts GetDataTask, whose doInBackground scans GameParser's
 * card data; onPostExecute then copies the matches into cardsbeanlist, the list the adapter was
 * built with. Collect state is kept in step through an observer registered with
 * GameObserverManager on each accepted tap. It is also refreshed in onResume and saved to
 * preferences in onStop.
 */
package com.evvenix.hs.ui.game.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardsListAdapter;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.hs.ui.game.CardDetailActivity;
import com.evvenix.hs.ui.game.GameObserverManager;
import com.evvenix.hs.ui.game.Tool.AsyncRunnable;
import com.evvenix.hs.ui.game.Tool.GameObserverListener;
import com.evvenix.hs.ui.game.Tool.GameParser;
import com.evvenix.hs.ui.view.HeaderGridView;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字搜索卡牌并展示结果的Fragment
 */
public abstract class CardsListFragment extends BaseFragment {

    private HeaderGridView gridView;
    private LinearLayout headerLayout;
    private CardsListAdapter mAdapter;
    /**
     * Shared with CardsListAdapter from initView. The search task clears and refills this object,
     * while showCards swaps in a new list and passes it to the adapter as well.
     */
    protected List<CardsIDBean.CardsBean> cardsbeanlist = new ArrayList<>();
    private GetDataTask task;
    private String mKeyword = "";
    /**
     * The last keyword actually searched; a repeated call with the same key does nothing.
     */
    private String mKeyword2 = "";
    protected LoadingProgressUtil mLoading;
    protected Boolean isShowLoading=false;//是否显示加载圈，子类可修改
    protected  Boolean isDoSearch=true;//是否在启动就初始化搜索，子类可修改
    private View view;
    /**
     * Time in milliseconds of the last accepted grid tap, used to drop taps that come within 500
     * ms of it.
     */
    private long lastClick=0;
    protected int headerNum=0;//头布局个数
    public static final String SEARCH_KEY = "SEARCH_KEY";


    /**
     * Hook, empty by default, called before the adapter is set. headerNum is subtracted from tap
     * positions, so it needs to match the headers a subclass adds here.
     */
    protected  void addListHeader(HeaderGridView mGridView){

    }

    protected  void addHeaderLayout(LinearLayout headerLayout){
        
    }

    protected  void setPageBackground(View view)
    {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hero_search_result, container, false);
        initView();


        // Arguments are optional; without them mKeyword stays empty and doSearchAction returns at
        // once.
        Bundle bundle=getArguments();
        if(bundle!=null)
        {
            mKeyword=bundle.getString(SEARCH_KEY);
        }
        if(isDoSearch) {
            doSearchAction(mKeyword);
        }

        return view;
    }

    private void initView()
    {
        setPageBackground(view);


        gridView = (HeaderGridView)view.findViewById(R.id.hero_search_list);
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);

        mAdapter = new CardsListAdapter(getActivity(), cardsbeanlist);
        addListHeader(gridView);
        addHeaderLayout(headerLayout);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(clickListener);
    }


    private AdapterView.OnItemClickListener clickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            final int positionExceptHeader=position-headerNum;//listview的item点击时候会自带HeadView的，gridview不会，因此临时去除
            // Only taps on data cells are accepted, and only 500 ms or more after the last
            // accepted tap. For example, with headerNum 2, position 5 opens card index 3.
            if(positionExceptHeader>=0&&cardsbeanlist.size()>positionExceptHeader&&System.currentTimeMillis()-500>lastClick) {
                lastClick=System.currentTimeMillis();
                Intent intent = new Intent();
                intent.putExtra("id",cardsbeanlist.get(positionExceptHeader).getId());
                intent.putExtra("roleid", cardsbeanlist.get(positionExceptHeader).getRole_id());
                intent.putExtra("is_name",cardsbeanlist.get(positionExceptHeader).isIsclick());
                intent.setClass(getActivity(), CardDetailActivity.class);

                startActivity(intent);

                // This observer lets a collect or uncollect action flip the tapped card's isclick
                // flag and refresh the adapter's collect list, using the index captured at tap
                // time.
                GameObserverListener observerListener = new GameObserverListener() {
                    @Override
                    public void addCollect() {
                        if (mAdapter != null) {
                            Object objCardsBean = mAdapter.getItem(positionExceptHeader);
                            if (objCardsBean != null) {
                                CardsIDBean.CardsBean cardsBind = (CardsIDBean.CardsBean) objCardsBean;
                                cardsBind.setIsclick(true);
                                mAdapter.requestGetCollectList();
                            }
                        }
                    }

                    @Override
                    public void deleteCollect() {

                        if (mAdapter != null) {
                            Object objCardsBean = mAdapter.getItem(positionExceptHeader);
                            if (objCardsBean != null) {
                                CardsIDBean.CardsBean cardsBind = (CardsIDBean.CardsBean) objCardsBean;
                                cardsBind.setIsclick(false);
                                mAdapter.requestGetCollectList();
                            }
                        }

                    }


                };
                // A new observer is added on every accepted tap.
                GameObserverManager.getInstance().add(observerListener);
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the user info and both the local and requested collect
        // lists are reloaded, so collect marks match the current state.
        AppEngine.getInstance().updateUserInfoHelper(getActivity());
        if (mAdapter != null) {
            mAdapter.getLocalCollectList();
            mAdapter.requestGetCollectList();
        }
    }

    /**
     * Replaces the list reference and scrolls to the top; a later search result fills whichever
     * list cardsbeanlist then points to.
     */
    public void showCards(List<CardsIDBean.CardsBean> beanlist) {
        cardsbeanlist = beanlist;
        gridView.requestFocus();
        gridView.smoothScrollToPositionFromTop(0, 0, 100);
        mAdapter.setData(beanlist);
    }

    public  void doSearchAction(String key)
    {
        // Null or empty keys and the key searched last are ignored, so calling again with the same
        // key keeps the current results.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (mKeyword2.equals(key)) {
            return;
         }

        mKeyword2 = key;

        // One task object is reused: a running search is cancelled before execute is called again.
        if (task == null) {
            task = new GetDataTask();
        } else {
            task.cancel();
        }
        task.execute();
    }

    private class GetDataTask extends AsyncRunnable<Void, Void, Void> {

        /**
         * volatile because it is written in doInBackground and read in onPostExecute.
         */
        private volatile List<CardsIDBean.CardsBean> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if(isShowLoading) {
                if (mLoading == null) {
                    mLoading = new LoadingProgressUtil(getActivity());
                }
                mLoading.show();
            }
        }

        @Override
        protected Void doInBackground(Void... param) {
            List<CardsIDBean.CardsBean> matched = new ArrayList<>();
            try {
                CardsIDBean.CardsBean cardsBean = new CardsIDBean.CardsBean();
                CardsIDBean cardsidbean = GameParser.getcardjson();//初始化数据
                int num = cardsidbean.getData().size();
                for (int i = 0; i < num; i++) {
                    CardsIDBean.CardsBean card = cardsidbean.getData().get(i);
                    if (card != null) {
                        //过滤，名字和别名都检查是否包含关键字
                        String name = card.getName();
                        String alias = card.getCard_alias();
                        if (alias == null) {
                            alias = "";
                        }

                        // Commas are removed before matching, so alias "AB,CD" matches keyword
                        // "BC" through "ABCD".
                        String aliasNoComma = alias.replace(",", "");//别名去掉逗号
                        String condition = name + alias;

                        // Cards with neither a name nor an alias are skipped.
                        if (condition.isEmpty()) {
                            continue;
                        }

                        // The match is a plain, case-sensitive substring test on the name or on
                        // the comma-free alias.
                        if (name.contains(mKeyword2) || aliasNoComma.contains(mKeyword2)) {
                            matched.add(card);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is assigned after the catch, so if the scan throws, the matches collected
            // before the failure are still shown.
            found = matched;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Copies into the existing list rather than replacing it, because the adapter holds
            // this object.
            cardsbeanlist.clear();
            cardsbeanlist.addAll(found);
            mAdapter.notifyDataSetChanged();

            if (isShowLoading && mLoading != null) {
                mLoading.hide();
            }

            // When nothing matches, the grid's empty view shows the two search-failed strings.
            if (cardsbeanlist == null || cardsbeanlist.size() == 0) {

                View emptyView =view.findViewById(R.id.empty_view);
                ImageView emptyImg = (ImageView) view.findViewById(R.id.empty_image);

                TextView textView = (TextView) view.findViewById(R.id.empty_text1);
                TextView textView2 = (TextView) view.findViewById(R.id.empty_text2);

                textView.setText(R.string.search_failed_attention1);
                textView2.setText(R.string.search_failed_attention2);

                gridView.setEmptyView(emptyView);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The collect list is saved to preferences whenever the screen stops.
        saveCollectListToLocal();
    }

    private void saveCollectListToLocal() {

        ForCollectBean bean;
        List<ForCollectBean.Collectbean> beanList;

        if(mAdapter!=null)
        {
            bean = mAdapter.getForCollectBean();

            if(bean!=null)
            {
                beanList = bean.getData();

                if(beanList!=null)
                {
                    // Joins target ids with '-'; e.g. ids 12, 7 and 30 become "12-7-30", and an
                    // empty list stores an empty string.
                    StringBuffer request2=new StringBuffer();
                    int n = beanList.size();
                    for(int i = 0; i < n; i++)
                    {
                        if(i!=n-1)
                            request2.append(beanList.get(i).getTarget_id() + "-");
                        else
                            request2.append(beanList.get(i).getTarget_id() + "");
                    }
                    // Stored under "collecttwo" in the "UserCollecttwo" preferences; commit writes
                    // synchronously.
                    SharedPreferences shared2= getActivity().getSharedPreferences("UserCollecttwo", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor=shared2.edit();
                    editor.putString("collecttwo",request2.toString());
                    editor.commit();
                }
            }
        }
    }
}
