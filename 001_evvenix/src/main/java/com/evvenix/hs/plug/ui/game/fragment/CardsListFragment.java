/*
 * Shows cards in a grid that can carry headers, filters them by a keyword against the locally
 * parsed card data, and opens a card detail dialog on tap. onCreateView inflates the layout and
 * runs the subclass hooks for background, grid header and header layout. It then searches the
 * SEARCH_KEY argument unless a subclass cleared isDoSearch. GetDataTask collects matches in
 * doInBackground and refills cardsbeanlist in onPostExecute; subclasses can push their own list
 * through showCards instead. headerNum tells the click handler how many leading grid positions
 * belong to headers. The adapter's collect state is reloaded on resume and saved to
 * SharedPreferences on stop.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CardsListAdapter;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.ForCollectBean;
import com.evvenix.hs.plug.ui.game.dialog.Cards_info_Dlg;
import com.evvenix.hs.plug.ui.view.HeaderGridView;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class CardsListFragment extends BaseFragment {
    public static final String SEARCH_KEY = "SEARCH_KEY";

    protected LoadingProgressUtil mLoading;

    private CardsListAdapter mAdapter;
    /**
     * List backing the adapter: GetDataTask refills it in place, while showCards swaps in a new
     * list.
     */
    protected List<CardsIDBean.CardsBean> cardsbeanlist = new ArrayList<>();
    private HeaderGridView gridView;
    private LinearLayout headerLayout;
    private View view;
    /**
     * Keyword from the arguments; mKeyword2 holds the last keyword actually searched.
     */
    private String mKeyword = "";
    private String mKeyword2 = "";
    /**
     * Subclasses set this before super.onCreateView to show a loading dialog while a search runs.
     */
    protected Boolean isShowLoading = false;
    /**
     * Subclasses set this to false before super.onCreateView to skip the automatic search.
     */
    protected Boolean isDoSearch = true;
    /**
     * Time of the last accepted grid tap, used for the 500 ms debounce.
     */
    private long lastClick = 0;

    /**
     * Number of grid positions taken by headers, subtracted from tapped positions.
     */
    protected int headerNum = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hero_search_result, container, false);
        // Views and subclass hooks are set up before any search, so the task always finds the
        // adapter and grid.
        initView();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mKeyword = bundle.getString(SEARCH_KEY);
        }

        if (isDoSearch) {
            doSearchAction(mKeyword);
        }
        return view;
    }

    private void initView() {
        setPageBackground(view);

        gridView = (HeaderGridView) view.findViewById(R.id.hero_search_list);
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        mAdapter = new CardsListAdapter(getActivity(), cardsbeanlist);

        // The hooks run before setAdapter, so headers are already in place when the grid binds its
        // adapter.
        addListHeader(gridView);
        addHeaderLayout(headerLayout);

        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(clickListener);
    }

    protected void setPageBackground(View view) {
        // to be overwritten
    }

    protected void addListHeader(HeaderGridView gridView) {
    }

    protected void addHeaderLayout(LinearLayout headerLayout) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEngine.getInstance().updateUserInfoHelper(this.getActivity());
        // Reloads the local and the remote collect state into the adapter each time the page
        // resumes.
        if (mAdapter != null) {
            mAdapter.getLocalCollectList();
            mAdapter.requestGetCollectList();
        }
    }

    /**
     * Replaces the backing list, scrolls the grid to the top and hands the same list to the
     * adapter. Later searches refill this new list.
     */
    public void showCards(List<CardsIDBean.CardsBean> cardsbeanlist) {
        this.cardsbeanlist = cardsbeanlist;
        gridView.requestFocus();
        gridView.smoothScrollToPositionFromTop(0, 0, 100);
        mAdapter.setData(cardsbeanlist);
    }

    public void doSearchAction(String input) {

        // Empty input and a repeat of the last searched keyword are ignored: searching "fire"
        // twice runs only once.
        if (TextUtils.isEmpty(input) || mKeyword2.equals(input)) {
            return;
        }

        mKeyword2 = input;
        // A single task is reused; it is cancelled before it runs again for the new keyword.
        if (null == task) {
            task = new GetDataTask();
        } else {
            task.cancel();
        }

        task.execute();
    }

    private GetDataTask task;

    private class GetDataTask extends AsyncRunnable<Void, Void, Void> {

        private List<CardsIDBean.CardsBean> results;

        @Override
        protected void onPreExecute() {
            // The loading dialog is created lazily the first time it is needed.
            if (isShowLoading) {
                if (mLoading == null) {
                    mLoading = new LoadingProgressUtil(getActivity());
                }
                mLoading.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Collects matches into a separate list off the main thread. The shown list is
            // refilled and the adapter told about the change in onPostExecute.
            List<CardsIDBean.CardsBean> found = new ArrayList<>();
            try {
                CardsIDBean bean;
                CardsIDBean.CardsBean model = new CardsIDBean.CardsBean();
                // If parsing or any card throws, the matches found up to that point are still kept
                // as the result.
                bean = GameParser.getcardjson();
                int len = bean.getData().size();
                for (int i = 0; i < len; i++) {
                    model = bean.getData().get(i);
                    if (model != null) {
                        String cardname = model.getName();
                        String cardtickname = model.getCard_alias();
                        if (cardtickname == null) {
                            cardtickname = "";
                        }
                        // alias without commas is used for matching
                        String cardtickname2 = cardtickname.replace(",", "");

                        // Skips cards whose name and alias are both empty.
                        String newname = cardname + cardtickname;
                        if (newname.isEmpty()) {
                            continue;
                        }
                        // Matches by substring of the name or of the comma-free alias: alias
                        // "ab,cd" becomes "abcd" and matches keyword "bc".
                        if (cardname.contains(mKeyword2) || cardtickname2.contains(mKeyword2)) {
                            found.add(model);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            results = found;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Refilled in place rather than replaced, so the list the adapter holds sees the new
            // items.
            cardsbeanlist.clear();
            cardsbeanlist.addAll(results);
            mAdapter.notifyDataSetChanged();
            if (isShowLoading && mLoading != null) {
                mLoading.hide();
            }
            // When there are no results, the empty view's texts are filled in and the view is
            // attached to the grid.
            if (cardsbeanlist == null || cardsbeanlist.size() == 0) {
                View emptyView = view.findViewById(R.id.empty_view);
                ImageView view = (ImageView) CardsListFragment.this.view.findViewById(R.id.empty_image);
                TextView textView1 = (TextView) CardsListFragment.this.view.findViewById(R.id.empty_text1);
                TextView textView2 = (TextView) CardsListFragment.this.view.findViewById(R.id.empty_text2);
                textView1.setText(R.string.search_failed_attention1);
                textView2.setText(R.string.search_failed_attention2);
                gridView.setEmptyView(emptyView);
            }
        }
    }

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Removes the header offset: with headerNum 3, position 3 is card 0, and positions 0
            // to 2 are ignored.
            final int positionExceptHeader = position - headerNum;
            if (positionExceptHeader < 0 || cardsbeanlist.size() <= positionExceptHeader) {
                return;
            }

            // Taps within 500 ms of the last accepted tap are dropped, so one card cannot open
            // several dialogs.
            if (System.currentTimeMillis() - lastClick <= 500) {
                return;
            }
            lastClick = System.currentTimeMillis();
            Cards_info_Dlg dlg = new Cards_info_Dlg(getActivity(), cardsbeanlist.get(positionExceptHeader).getId(),
                    cardsbeanlist.get(positionExceptHeader).getRole_id(), null, cardsbeanlist.get(positionExceptHeader).isIsclick());
            dlg.setCancelable(true);
            dlg.setCanceledOnTouchOutside(true);
            dlg.setEventListener(new Cards_info_Dlg.EventListener() {

                @Override
                public void addCollect() {
                    ((CardsIDBean.CardsBean) mAdapter.getItem(positionExceptHeader)).setIsclick(true);
                    // Updates the tapped card's collect flag and then reloads the collect list
                    // from the adapter.
                    mAdapter.requestGetCollectList();
                }

                @Override
                public void deleteCollect() {
                    ((CardsIDBean.CardsBean) mAdapter.getItem(positionExceptHeader)).setIsclick(false);
                    mAdapter.requestGetCollectList();
                }
            });
            dlg.show();
            WindowManager m = getActivity().getWindowManager();

            Display d = m.getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
            p.width = d.getWidth(); // 设置dialog的宽度为当前手机屏幕的宽度
            dlg.getWindow().setAttributes(p);

        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Saves the collect ids each time the page stops, so the local copy reflects the latest
        // state.
        saveCollectListToLocal();
    }

    private void saveCollectListToLocal() {
        if (mAdapter != null) {
            ForCollectBean forCollectBean = mAdapter.getForCollectBean();
            if (forCollectBean != null) {
                List<ForCollectBean.Collectbean> collectbeanList = forCollectBean.getData();
                if (collectbeanList != null) {
                    // Joins the target ids with "-": ids 5, 9 and 12 become "5-9-12", and an empty
                    // list stores an empty string.
                    StringBuffer buf = new StringBuffer();
                    for (int i = 0; i < collectbeanList.size(); i++) {
                        if (i != collectbeanList.size() - 1) {
                            buf.append(collectbeanList.get(i).getTarget_id() + "-");
                        } else {
                            buf.append("" + collectbeanList.get(i).getTarget_id());
                        }
                    }
                    FragmentActivity activity = getActivity();
                    SharedPreferences sharePre = activity.getSharedPreferences("UserCollecttwo", FragmentActivity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharePre.edit();
                    editor.putString("collecttwo", buf.toString());
                    // commit writes synchronously before the method returns.
                    editor.commit();
                }
            }
        }
    }
}
