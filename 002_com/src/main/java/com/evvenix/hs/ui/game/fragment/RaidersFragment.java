/*
 * Loads a game's guide topics from the server into a pull-to-refresh list, one page at a time, and
 * opens a tapped topic in NewsDetailActivity. initTopicList sends the request through Posthttp,
 * which reports back to this fragment's onStart, onSuccess and onError under request id 100. The
 * isLoading flag is shared by these callbacks and blocks overlapping requests. My_sort is the
 * paging cursor: "0" means reload from the top, and any other value is the sort key of the last
 * item already shown.
 */
package com.evvenix.hs.ui.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.RecommendListAdapter;
import com.evvenix.hs.net.Posthttp;
import com.evvenix.hs.ui.game.RaidersActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RaidersFragment extends AbstractListFragment implements
        View.OnClickListener, IRequestStatusListener {

    /**
     * Created in onCreate with this fragment as its listener, so every response comes back here;
     * onDestroy cancels its pending request by tag.
     */
    private Posthttp mTopicDao = null;
    /**
     * Stays null until the first successful response; after that its data list is the same list
     * the adapter shows, and later pages change it in place.
     */
    private TopicListBean mTopicListBean = null;
    private RecommendListAdapter listAdapter;
    private RaidersActivity mainActivity;
    /**
     * Set when a request starts, cleared in onSuccess and onError; while set, initTopicList sends
     * nothing.
     */
    private boolean isLoading;
    /**
     * Only used for the first request, sent as the string "0".
     */
    protected int mLastSort = 0;

    /**
     * Cursor sent as lastSort; "0" marks a refresh, and any other value is taken from the last
     * loaded item in loadOldMsg.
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
        // The host must be a RaidersActivity, because its ID field is read for every request.
        mainActivity = (RaidersActivity) getActivity();
        buildListAdapter();
        // First load, with the same "0" cursor as a refresh.
        initTopicList(mLastSort + "", true);
    }

    @Override
    protected void buildListAdapter() {
    }

    private void initTopicList(String sort, boolean refresh) {
        // A call made while a request is pending is dropped, not queued.
        if (!isLoading) {
            isLoading = true;
            HashMap<String, String> vrequest = new HashMap<String, String>();
            vrequest.put("params[id]", mainActivity.ID);
            vrequest.put("params[type]", "10");
            vrequest.put("params[lastSort]", sort);
            // The id 100 is the case that onSuccess handles; any other id is ignored there.
            mTopicDao.getGameTopicList(vrequest, 100, refresh);
        }
    }

    @Override
    public void onSuccess(int iRequestId, BaseBean result) {
        // A null result is ignored.
        if (result != null) {
            switch (iRequestId) {
                case 100:
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.empty_icon_5, "攻略为空", 0));
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // 设置数据
                    if (mTopicListBean == null) {
                        mTopicListBean = (TopicListBean) result;
                        listAdapter = new RecommendListAdapter(mainActivity);
                        listAdapter.setDataList(mTopicListBean.getData());
                        getListView().setAdapter(listAdapter);
                    } else {
                        // 刷新或加载更多数据
                        TopicListBean temp = (TopicListBean) result;
                        // A refresh replaces the list, so the old items are dropped before the new
                        // page is appended.
                        if ("0".equals(My_sort)) {
                            mTopicListBean.getData().clear();
                        }
                        // An empty page shows the no-more footer after a load-more, and removes
                        // the footer after a refresh.
                        if (temp.getData().isEmpty()) {
                            if (!"0".equals(My_sort)){
                                mPullRefreshListView.showNoMoreFooterView();// 上拉
                            }else {
                                mPullRefreshListView.removeFooter();// 刷新
                            }
                        } else {
                            // A page shorter than the server's list size is the last one; for
                            // example, with list_size 20 and 12 items, the footer is shown and the
                            // 12 items are still appended.
                            if (temp.getData().size() < temp.getList_size()) {
                                mPullRefreshListView.showNoMoreFooterView();
                            }
                            mTopicListBean.getData().addAll(temp.getData());

                        }
                        listAdapter.notifyDataSetChanged();
                    }
                    mPullRefreshListView.onRefreshComplete();
                    // Released only after the list is updated, so a second scroll cannot request
                    // the same cursor twice.
                    isLoading = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart(int iRequestId) {
        isLoading = true;
    }

    @Override
    public void onError(VolleyError error, int iRequestId) {
        // A failed request stops the spinner and frees the guard so the user can pull again.
        mPullRefreshListView.onRefreshComplete();
        isLoading = false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public ListBean getList() {
        return mTopicListBean;
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        // The click position is used directly as an index into the data list.
        TopicBean temp = mTopicListBean.getData().get(position);
        if (temp != null) {
            // Both branches open NewsDetailActivity with the topic id and the position, using
            // request code 201.
            if (temp.getType().equals("2")) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("topic_id", temp.getId());
                intent.putExtra("pos", position);
                ActivityUtils.next(getActivity(), intent, 201);
            } else {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("topic_id", temp.getId());
                intent.putExtra("pos", position);
                ActivityUtils.next(getActivity(), intent, 201);
            }
        }
    }

    /**
     * Public refresh from the top, passing refresh as true, unlike the pull-down path.
     */
    public void getData() {
        My_sort = "0";
        initTopicList(My_sort, true);
    }

    @Override
    protected void initTitle(View view) {
    }

    @Override
    protected void loadNewMsg() {
        My_sort = "0";
        initTopicList(My_sort, false);
    }

    @Override
    protected void loadOldMsg() {
        // Loads older items only once something is loaded; the cursor is the my_sort of the last
        // item, so if that item's my_sort is "57", the request carries lastSort 57.
        if (mTopicListBean != null && mTopicListBean.getSize() > 0) {
            if (mTopicListBean != null) {

                // If reading the last item fails, My_sort keeps its previous value and the request
                // is still sent with it.
                try {
                    int size = mTopicListBean.getData().size();
                    My_sort = mTopicListBean.getData().get(size - 1).getMy_sort();
                } catch (Exception e) {
                }

            }
            initTopicList(My_sort, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An analytics event is recorded each time the fragment resumes.
        MobclickAgent.onEvent(mainActivity, "CardGroupRaiders_raiders");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTopicDao != null) {
            mTopicDao.onDestroy("Posthttp_GETGAMETOPICLIST");
        }
        // The shared list is emptied before the reference is dropped, which also empties the
        // adapter's view of it.
        if (mTopicListBean != null) {
            mTopicListBean.getData().clear();
            mTopicListBean = null;
        }
        System.gc();
    }

}
