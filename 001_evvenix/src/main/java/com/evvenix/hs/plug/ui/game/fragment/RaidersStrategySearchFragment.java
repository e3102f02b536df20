/*
 * Shows keyword search results for strategy topics in a pull-to-refresh list that pages by the
 * sort value of the last loaded item. onViewCreated builds the adapter and listeners, attaches the
 * request listener to a SearchDao, and runs the first search with the keyword from the arguments.
 * Every request goes through SearchStategy with request code 100, and a single listener handles
 * the replies. The first reply becomes the list; later replies clear or extend it depending on the
 * shared cursor mLastsort. Tapping a row opens a news or topic detail page and marks that row in
 * the adapter.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.hs.plug.adapter.RecommendListAdapter;
import com.evvenix.hs.plug.ui.game.Tool.SearchDao;
import com.evvenix.plug.base.bean.TopicBean;
import com.evvenix.plug.base.bean.TopicListBean;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.umeng.analytics.MobclickAgent;

public class RaidersStrategySearchFragment extends AbstractListFragment {

    /**
     * Topic type value that sends a tapped row to the news detail page; any other type goes to
     * topic detail.
     */
    public static final String TYPE_NEWS = "2";

    private static final int ROLE_ID = 0;
    /**
     * Type filter sent with every search request.
     */
    private static final String CARDS_TYPE = "10";
    public static final String KEY_WORDS_NAME = "key_words";
    private String mKeyword = "";
    /**
     * Paging cursor: "0" asks for the first page, otherwise it holds the last loaded item's
     * my_sort, and onSuccess compares it with "0" to decide between clearing and appending.
     */
    private String mLastsort = "0";
    /**
     * Stays null until the first reply arrives; onSuccess uses null to mean "adopt this reply as
     * the whole list".
     */
    private TopicListBean mTopiclistbean;

    private RecommendListAdapter mAdapter;
    private IRequestStatusListener mRequestListener;
    private IPullToRefreshRetryListener mRetryListener;
    private SearchDao mSearchdao;
    private LoadingProgressUtil mLoading;

    @Override
    public ListBean getList() {

        return mTopiclistbean;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildListAdapter();
        createListener();
        mSearchdao = new SearchDao();
        mLoading = new LoadingProgressUtil(getActivity());
        // createListener must run before this line, or a null listener would be attached.
        mSearchdao.setListener(mRequestListener);
        // Requires the fragment to be created with an arguments bundle; with none, getArguments
        // returns null and this line throws.
        String key = getArguments().getString(KEY_WORDS_NAME);
        doFirstSearchAction(key);
    }

    @Override
    protected void loadNewMsg() {

        // Resetting the cursor makes onSuccess clear the old rows before it adds the new ones.
        mLastsort = "0";
        SearchStategy();
    }

    @Override
    protected void loadOldMsg() {

        mPullRefreshListView.showFooterView();
        // Needs a non-empty list: if the last item's my_sort is "1520", the next request sends
        // "1520" as the cursor.
        mLastsort = mTopiclistbean.getItem(mTopiclistbean.getSize() - 1).getMy_sort();
        SearchStategy();

    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

        gotoDetailPage(position);

    }

    private void gotoDetailPage(int pos) {

        MobclickAgent.onEvent(getActivity(), "recommend_item");
        TopicBean bean = mTopiclistbean.getData().get(pos);
        if (null != bean) {
            // Both branches pass topic_id and the row position with request code 201; only the
            // intent action differs.
            if (bean.getType().equals(TYPE_NEWS)) {
                Intent intent = new Intent();
                intent.putExtra("topic_id", bean.getId());
                intent.setAction(PlugActivityUtils.IntentAction.ACTION_NEWS_DETAIL.getValue());
                intent.putExtra("pos", pos);
                ActivityUtils.next(getActivity(), intent, 201);
            } else {
                Intent intent = new Intent();
                intent.putExtra("topic_id", bean.getId());
                intent.putExtra("pos", pos);
                intent.setAction(PlugActivityUtils.IntentAction.ACTION_TOPIC_DETAIL.getValue());
                ActivityUtils.next(getActivity(), intent, 201);
            }

            // Marks the tapped topic id in the adapter, then posts the redraw 500 ms later instead
            // of running it at once.
            mAdapter.addTopicStatus(mTopiclistbean.getData().get(pos).getId());
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mAdapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    public void doFirstSearchAction(String input) {

        mLoading.show();
        mLastsort = "0";
        mKeyword = input;
        // Dropping the old list makes the next reply replace it instead of being merged into it.
        mTopiclistbean = null;
        SearchStategy();
    }

    private void SearchStategy() {

        // Code 100 is the value that onSuccess and onError switch on.
        mSearchdao.getSearchList1(ROLE_ID, mKeyword, mLastsort, CARDS_TYPE, 100);
    }

    private void createListener() {

        mRetryListener = new IPullToRefreshRetryListener() {

            @Override
            public void onRequestRetry() {

                mLastsort = "0";
                SearchStategy();
            }

            @Override
            public void onRequestLoadMoreRetry() {

                // With no list loaded yet, a load-more retry starts again from the first page.
                if (mTopiclistbean == null) {
                    mLastsort = "0";
                } else {
                    mLastsort = mTopiclistbean.getItem(mTopiclistbean.getSize() - 1).getMy_sort();
                }

                SearchStategy();
            }
        };

        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean baseBean) {

                // Skips replies that arrive after the fragment is detached, when getActivity may
                // be null.
                if (baseBean == null || !isAdded())
                    return;
                if (mLoading != null && mLoading.isShow()) {
                    mLoading.hide();
                }
                switch (requestCode) {
                    case 100:
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),
                                0, "没有找到相关攻略哦", 0));
                        // After any reply only pull-down refresh stays enabled; older pages come
                        // through loadOldMsg.
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (mTopiclistbean == null) {
                            mTopiclistbean = (TopicListBean) baseBean;

                            if (mTopiclistbean != null && mTopiclistbean.getData() != null) {
                                mAdapter.setDataList(mTopiclistbean.getData());
                                mPullRefreshListView.removeFooter();
                            }
                        } else {

                            TopicListBean tmpList = (TopicListBean) baseBean;
                            // A cursor of "0" means a refresh, so old rows are removed before the
                            // new page is added.
                            if ("0".equals(mLastsort)) {
                                mTopiclistbean.getData().clear();
                            }

                            // An empty page shows the no-more footer when paging, but only removes
                            // the footer after a refresh.
                            if (tmpList.getData().isEmpty()) {
                                if (!"0".equals(mLastsort)) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                } else {
                                    mPullRefreshListView.removeFooter();
                                }
                            } else {

                                // A short page marks the end: with list_size 10 and 7 items
                                // returned, the no-more footer shows and the 7 items are still
                                // appended.
                                if (tmpList.getData().size() < tmpList.getList_size()) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                }
                                mTopiclistbean.getData().addAll(tmpList.getData());

                            }

                            mAdapter.notifyDataSetChanged();

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                if (mLoading != null && mLoading.isShow()) {
                    mLoading.hide();
                }
                switch (requestCode) {
                    case 100:
                        // Hands over the current cursor along with mRetryListener, whose two
                        // callbacks retry from "0" or from the last item.
                        mPullRefreshListView.onFailure(mRetryView, mRetryListener, mLastsort);
                        break;
                    default:
                        break;
                }

            }
        };
    }

    @Override
    protected void buildListAdapter() {
        // Resetting to null lets the first reply become the list.
        mTopiclistbean = null;
        mAdapter = new RecommendListAdapter(getActivity());
        getListView().setAdapter(mAdapter);
    }

}
