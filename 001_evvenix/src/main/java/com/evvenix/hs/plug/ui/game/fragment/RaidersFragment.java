/*
 * Loads a paged list of deck-guide topics for the id held by the hosting RaidersActivity and shows
 * it in a pull-to-refresh list. Every request goes through initTopicList to Posthttp with request
 * code 100, and the response comes back to onSuccess on this fragment. My_sort is the paging
 * cursor: "0" asks for a fresh first page that replaces the list, and loadOldMsg sets it to the
 * last item's sort value to fetch the next page, which is appended. The isLoading flag drops new
 * requests until onSuccess or onError clears it. Tapping a row opens the topic's detail screen.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.RecommendListAdapter;
import com.evvenix.hs.plug.net.Posthttp;
import com.evvenix.hs.plug.ui.game.RaidersActivity;
import com.evvenix.plug.base.bean.TopicBean;
import com.evvenix.plug.base.bean.TopicListBean;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 卡组攻略
 * 
 */
public class RaidersFragment extends AbstractListFragment implements View.OnClickListener, IRequestStatusListener {

    /**
     * Posthttp client; onCreate registers this fragment as its listener, so every result and error
     * arrives in onSuccess or onError.
     */
    private Posthttp mTopicDao = null;
    /**
     * Holds every loaded topic; it is created from the first response and later pages are merged
     * into its data list.
     */
    private TopicListBean mTopicListBean = null;
    private RecommendListAdapter listAdapter;
    /**
     * Sort cursor for the very first request only; loadNewMsg and loadOldMsg use My_sort instead.
     */
    protected int mLastSort = 0;
    /**
     * True while a request is in flight; initTopicList ignores calls while it is set rather than
     * queuing them.
     */
    private boolean isLoading;
    private RaidersActivity mainActivity;
    /**
     * Paging cursor sent as lastSort; "0" means start over, and onSuccess then clears the list
     * before merging.
     */
    private String My_sort = "0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mTopicDao = new Posthttp();
        mTopicDao.setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast must run before initTopicList, which reads mainActivity.ID; a host that is not
        // a RaidersActivity throws ClassCastException here.
        mainActivity = (RaidersActivity) getActivity();
        buildListAdapter();
        // The first load sends "0" and allows a cached response.
        initTopicList(mLastSort + "", true);
    }

    private void initTopicList(String page, boolean isUseCache) {
        if (isLoading == false) {
            isLoading = true;
            HashMap<String, String> params = new HashMap<String, String>();
            // Request code 100 must match the case handled in onSuccess.
            params.put("params[id]", mainActivity.ID);
            params.put("params[type]", "10");
            params.put("params[lastSort]", page);
            mTopicDao.getGameTopicList(params, 100, isUseCache);
        }
    }

   /**
    * Public reload: resets the cursor and fetches the first page, allowing the cache.
    */
   public void getData(){
       My_sort="0";
       initTopicList(My_sort,true);
   }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        // Only request code 100 is handled; other codes leave the list and the loading flag
        // untouched.
        switch (requestCode) {
            case 100:
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.empty_icon_5, "攻略为空",0));
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                // The first response supplies both the backing list and the adapter; later
                // responses reuse them and only call notifyDataSetChanged.
                if (mTopicListBean == null) {
                    mTopicListBean = (TopicListBean) baseBean;
                    listAdapter = new RecommendListAdapter(mainActivity);
                    listAdapter.setDataList(mTopicListBean.getData());
                    getListView().setAdapter(listAdapter);
                } else {
                    TopicListBean tmpList = (TopicListBean) baseBean;
                    if(("0").equals(My_sort)){
                        mTopicListBean.getData().clear();
                    }

                    // An empty page on a later cursor shows the no-more footer, while an empty
                    // fresh page just removes the footer.
                    if (tmpList.getData().isEmpty()) {
                        if (!("0").equals(My_sort)){
                            mPullRefreshListView.showNoMoreFooterView();
                        }else{
                            mPullRefreshListView.removeFooter();
                        }

                    } else {
                        // A short page marks the end of the data: with list_size 20 and 12 items
                        // returned, the footer is shown and the 12 items are still appended.
                        if (tmpList.getData().size() < tmpList.getList_size()) {
                            mPullRefreshListView.showNoMoreFooterView();
                        }
                        mTopicListBean.getData().addAll(tmpList.getData());
                    }
                    listAdapter.notifyDataSetChanged();
                }
                mPullRefreshListView.onRefreshComplete();
                isLoading = false;
                break;
        }

    }

    @Override
    public void onStart(int requestCode) {
        isLoading = true;
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mPullRefreshListView.onRefreshComplete();
        isLoading = false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void buildListAdapter() {

    }

    @Override
    public ListBean getList() {
        return mTopicListBean;
    }

    @Override
    protected void initTitle(View view) {

    }

    @Override
    protected void loadNewMsg() {
        // Pull-from-start refresh bypasses the cache so the first page is fetched anew.
        My_sort="0";
        initTopicList(My_sort, false);

    }

    @Override
    protected void loadOldMsg() {
        // Runs only when the list already has items (getSize() above zero), since the cursor is
        // taken from the last one.
        if (!(mTopicListBean == null || mTopicListBean.getSize() <= 0)) {
            if ( mTopicListBean != null) {
                try {
                    int n = mTopicListBean.getData().size();
                    // The last item's sort value becomes the cursor; if reading it throws, the
                    // error is swallowed and the previous My_sort is sent again.
                    My_sort = mTopicListBean.getData().get(n - 1).getMy_sort();
                } catch (Exception ex) {
                }
            }

            initTopicList(My_sort, false);

        }

    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        // Uses the click position directly as an index into the topic data list.
        TopicBean bean = mTopicListBean.getData().get(position);
        if (bean != null) {
                if(bean.getType().equals("2")){
                    Intent intent = new Intent();
                    intent.putExtra("topic_id", bean.getId());
                    intent.setAction(PlugActivityUtils.IntentAction.ACTION_NEWS_DETAIL.getValue());
                    intent.putExtra("pos",position);
                    // Opens the news-detail screen for a result with the topic id and the clicked
                    // position; request code 0x00C9 identifies that result.
                    ActivityUtils.next(getActivity(),intent, 0x00C9);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("topic_id", bean.getId());
                    intent.setAction(PlugActivityUtils.IntentAction.ACTION_NEWS_DETAIL.getValue());
                    intent.putExtra("pos",position);
                    ActivityUtils.next(getActivity(),intent, 0x00C9);
                }

            }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an analytics event each time the fragment resumes.
        MobclickAgent.onEvent(mainActivity, "CardGroupRaiders_raiders");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTopicDao != null) {
            // Cancels the topic-list request by its tag, so no callback reaches this fragment
            // after it is destroyed.
            mTopicDao.onDestroy("Posthttp_GETGAMETOPICLIST");
        }
        if (mTopicListBean != null) {
            // Clearing and nulling the bean means getList returns null from here on.
            mTopicListBean.getData().clear();
            mTopicListBean = null;
        }
        System.gc();
    }


}
