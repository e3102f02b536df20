/*
 * Runs a keyword search for card decks through SearchDao and shows the results in a
 * pull-to-refresh list that pages by the id of the last loaded item. onViewCreated builds the
 * listeners, attaches the request listener to the DAO and starts the first search from the
 * fragment arguments. loadNewMsg, loadOldMsg and the retry listener set the mLastsort cursor and
 * then call SearchStategy. Every response comes back to mRequestListener under request code 100.
 * cardLibraryAllBean holds the accumulated results: when it is null the next successful response
 * replaces it and builds the adapter, otherwise new items are merged into it.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.hs.plug.CardLibraryListAdapter;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardLibraryAllBean;
import com.evvenix.hs.plug.ui.game.Tool.SearchDao;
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

public class CardStrategySearchFragment extends AbstractListFragment {

    public static final String TYPE_NEWS = "2";

    /**
     * Argument key under which the first search keyword is read in onViewCreated.
     */
    public static final String KEY_WORDS_NAME = "key_words";

    /**
     * Type value sent with every search request.
     */
    private static final String CARDS_TYPE = "10";

    /**
     * Role id sent with every search request.
     */
    private static final int ROLE_ID = 0;

    private SearchDao mSearchdao;
    /**
     * Accumulated search results, also returned by getList. It is null until a response carrying
     * data arrives, and doFirstSearchAction resets it to null.
     */
    private CardLibraryAllBean cardLibraryAllBean;

    private String mKeyword = "";
    /**
     * Paging cursor: "0" requests the first page; otherwise it holds the id of the last loaded
     * item, and the success handler uses it to tell a refresh from a load-more.
     */
    private String mLastsort = "0";

    private CardLibraryListAdapter mAdapter;
    private IRequestStatusListener mRequestListener;
    private IPullToRefreshRetryListener mRetryListener;

    private LoadingProgressUtil mLoading;

    @Override
    protected void buildListAdapter() {
    }

    /**
     * May return null before the first response with data arrives.
     */
    @Override
    public ListBean getList() {
        return cardLibraryAllBean;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildListAdapter();

        // The listeners must exist before setListener below, or the DAO would receive a null
        // listener.
        createListener();
        mSearchdao = new SearchDao();
        mLoading = new LoadingProgressUtil(getActivity());
        mSearchdao.setListener(mRequestListener);

        // Assumes the fragment was created with an arguments bundle.
        String keyword = getArguments().getString(KEY_WORDS_NAME);
        doFirstSearchAction(keyword);

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts one row ahead of the data, so tapped position 1 maps to data
                // index 0.
                int pos = position - 1;
                Intent intent = new Intent();
                intent.putExtra("topic_id", cardLibraryAllBean.getData().get(pos).getTopic_id());
                intent.setAction(PlugActivityUtils.IntentAction.ACTION_NEWS_DETAIL.getValue());
                intent.putExtra("pos", pos);
                ActivityUtils.next(getActivity(), intent, 201);

            }
        });

    }

    @Override
    protected void loadNewMsg() {
        // Resetting the cursor makes the success handler clear the current items before adding the
        // new page.
        this.mLastsort = "0";
        SearchStategy();
    }

    @Override
    protected void loadOldMsg() {
        mPullRefreshListView.showFooterView();
        // Loads more only when at least one item is loaded, because the cursor is taken from the
        // last item's id.
        if (cardLibraryAllBean != null && cardLibraryAllBean.getData().size() > 0) {
            this.mLastsort = cardLibraryAllBean.getData().get(cardLibraryAllBean.getData().size() - 1).getId();
            SearchStategy();
        }
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        gotoDetailPage(position);
    }

    private void gotoDetailPage(int pos) {
        MobclickAgent.onEvent(getActivity(), "recommend_item");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Clearing the results makes the next success build a fresh adapter. The loading dialog shown
     * here is hidden in onSuccess or onError.
     */
    public void doFirstSearchAction(String input) {
        mLoading.show();
        this.mLastsort = "0";
        mKeyword = input;
        this.cardLibraryAllBean = null;
        this.cardLibraryAllBean = null;
        SearchStategy();
    }

    private void SearchStategy() {
        // Request code 100 routes each response to the case 100 branches of the listener.
        mSearchdao.getSearchList(ROLE_ID, mKeyword, mLastsort, CARDS_TYPE, 100);
    }

    private void createListener() {
        mRetryListener = new IPullToRefreshRetryListener() {

            @Override
            public void onRequestRetry() {
                CardStrategySearchFragment.this.mLastsort = "0";
                SearchStategy();
            }

            @Override
            public void onRequestLoadMoreRetry() {
                // If nothing has loaded yet, a load-more retry falls back to fetching the first
                // page.
                if (cardLibraryAllBean == null) {
                    CardStrategySearchFragment.this.mLastsort = "0";
                } else {
                    CardStrategySearchFragment.this.mLastsort = cardLibraryAllBean.getData().get(cardLibraryAllBean.getData().size() - 1).getId();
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
                // Ignores empty responses and any that arrive after the fragment is detached.
                if (baseBean == null || !isAdded()) {
                    return;
                }
                if (mLoading != null && mLoading.isShow()) {
                    mLoading.hide();
                }
                switch (requestCode) {
                    case 100:

                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.not_card, "没找到符合的卡组", 0));
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        // On the first data the response bean itself becomes the shared list and
                        // backs the new adapter. If its data is null the field stays null, so the
                        // next success tries again.
                        if (cardLibraryAllBean == null) {
                            CardLibraryAllBean firstList = (CardLibraryAllBean) baseBean;
                            if (firstList != null && firstList.getData() != null) {
                                cardLibraryAllBean = firstList;
                                mAdapter = new CardLibraryListAdapter(getActivity(), cardLibraryAllBean.getData());
                                mPullRefreshListView.setAdapter(mAdapter);

                                mPullRefreshListView.removeFooter();

                            }
                        } else {
                            CardLibraryAllBean tmpList = (CardLibraryAllBean) baseBean;
                            // Cursor "0" marks a refresh, so old items are dropped before the new
                            // page is merged.
                            if ("0".equals(mLastsort)) {
                                cardLibraryAllBean.getData().clear();
                            }
                            // An empty page shows the no-more footer during a load-more, and only
                            // removes the footer on a refresh.
                            if (tmpList.getData().isEmpty()) {
                                if (!"0".equals(mLastsort)) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                } else {
                                    mPullRefreshListView.removeFooter();
                                }
                            } else {
                                // A page shorter than the reported list size is treated as the
                                // last one: with a list size of 20 and 12 items returned, the
                                // no-more footer is shown and the 12 items are still appended.
                                if (tmpList.getData().size() < tmpList.getList_size()) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                }
                                cardLibraryAllBean.getData().addAll(tmpList.getData());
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

                        // Passes the retry view, the retry listener and the current cursor to the
                        // list; the retry callbacks above then reissue the search.
                        mPullRefreshListView.onFailure(
                                mRetryView, mRetryListener, mLastsort);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
