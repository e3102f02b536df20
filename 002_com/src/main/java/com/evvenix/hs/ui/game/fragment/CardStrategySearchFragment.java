/*
 * Runs a paged keyword search for card decks through SearchDao, shows the results in a
 * pull-to-refresh list and opens a news detail page for a tapped entry. The keyword comes from the
 * KEY_WORDS_NAME argument. Every request goes through SearchStategy, with mLastsort set to "0" for
 * a first page or to the id of the last loaded item for the next page. Responses arrive at the
 * IRequestStatusListener built in createListener. It either adopts the first response as
 * cardLibraryAllBean and builds the adapter over its data list, or merges later pages into that
 * same list.
 */
package com.evvenix.hs.ui.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardLibraryListAdapter;
import com.evvenix.hs.bean.CardLibraryAllBean;
import com.evvenix.hs.dao.SearchDao;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 卡组攻略：搜索界面
 */

public class CardStrategySearchFragment extends AbstractListFragment {


    public final static String KEY_WORDS_NAME = "key_words";
    public final static String TYPE_NEWS = "2";
    private static final String CARDS_TYPE = "10";
    /**
     * Role id sent with every search request; it is always 0 here.
     */
    private final static int ROLE_ID = 0;
    private CardLibraryListAdapter mAdapter;

    private SearchDao mSearchdao;                               //加载列表数据的Dao
    private String mKeyword = "";                      //搜索关键字
    private IPullToRefreshRetryListener mRetryListener;
    private LoadingProgressUtil mLoading;
    private IRequestStatusListener mRequestListener;           //刷新状态监听器
    /**
     * "0" marks a first-page request, and onSuccess checks it to decide between replacing and
     * appending rows.
     */
    private String mLastsort = "0";                             //分页用的最后一条id

    private CardLibraryAllBean cardLibraryAllBean;

    /**
     * Gives the base list fragment the current result bean, which is null before the first
     * response arrives.
     */
    @Override
    public ListBean getList() {
        return cardLibraryAllBean;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildListAdapter();
        createListener();              //此方法必须在setListener前面


        mSearchdao = new SearchDao();

        mLoading = new LoadingProgressUtil(getActivity());

        // mRequestListener is only assigned in createListener, so calling that after this line
        // would hand the DAO null.
        mSearchdao.setListener(mRequestListener);
        String keyword=getArguments().getString(KEY_WORDS_NAME);
        doFirstSearchAction(keyword);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions are shifted by one relative to the data, so position 1 opens data
                // index 0; this index is also sent as pos.
                int newPosition = position - 1;
                if (cardLibraryAllBean == null) {
                    return;
                }
                List<CardLibraryAllBean.CardLibraryBean> detailBean = cardLibraryAllBean.getData();
                if (detailBean == null || detailBean.size() <= newPosition) {
                    return;
                }
                CardLibraryAllBean.CardLibraryBean item = detailBean.get(newPosition);
                if (item != null) {

                    Intent it = new Intent(getActivity(), NewsDetailActivity.class);
                    it.putExtra("topic_id", item.getTopic_id());
                    it.putExtra("pos", newPosition);
                    // Starts the detail page with request code 201; onActivityResult here only
                    // forwards to the superclass.
                    ActivityUtils.next(getActivity(), it, 201);
                }
            }
        });

    }

    @Override
    protected void loadNewMsg() {
        // Pulling from the start restarts paging at the first page, and onSuccess then clears the
        // old rows before adding the new ones.
        mLastsort = "0";
        SearchStategy();
    }

    @Override
    protected void loadOldMsg() {
        mPullRefreshListView.showFooterView();
        // The next page is keyed by the id of the last loaded item; e.g. items with ids 9, 7 and 5
        // give mLastsort "5". With nothing loaded, no request is made.
        if (cardLibraryAllBean!=null&&cardLibraryAllBean.getData().size() > 0) {
            mLastsort = cardLibraryAllBean.getData().get(
                    cardLibraryAllBean.getData().size() - 1).getId();
            SearchStategy();
        }
    }

    @Override
    protected void listViewItemClick(AdapterView adapterView, View view, int i, long l) {
        gotoDetailPage(i);

    }

    private void gotoDetailPage(int position) {
        // Only records an analytics event; opening the detail page is done by the click listener
        // set in onViewCreated.
        MobclickAgent.onEvent(getActivity(), "recommend_item");
    }


    @Override
    protected void buildListAdapter() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void doFirstSearchAction(String keyword) {
        mLoading.show();
        mLastsort = "0";
        this.mKeyword = keyword;
        // Dropping the bean makes the next success take the first-response branch and build a new
        // adapter, instead of merging into the old results.
        cardLibraryAllBean =null;

        cardLibraryAllBean = null;
        SearchStategy();
    }

    private void SearchStategy() {
        // The trailing 100 is the request code that onSuccess and onError switch on.
        mSearchdao.getSearchList(ROLE_ID, mKeyword, mLastsort, CARDS_TYPE, 100);
    }

    private void createListener() {
        mRetryListener = new IPullToRefreshRetryListener() {

            @Override
            public void onRequestRetry() {
                // Retrying after a failed refresh reloads from the first page.
                mLastsort = "0";
                SearchStategy();
            }

            @Override
            public void onRequestLoadMoreRetry() {
                // Load-more retry resumes after the last loaded item, and falls back to the first
                // page when no bean has been received yet.
                if (cardLibraryAllBean == null) {
                    mLastsort = "0";
                } else {
                    mLastsort = cardLibraryAllBean.getData().get(
                            cardLibraryAllBean.getData().size() - 1).getId();
                }
                SearchStategy();
            }

        };

        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean bean) {
                if (bean == null) {
                    return;
                }

                // Results that arrive after the fragment is detached are dropped, because
                // getActivity would then be null for the adapter and the empty view.
                if (!isAdded()) {
                    return;
                }
                if (mLoading != null && mLoading.isShow()) {
                    mLoading.hide();
                }

                switch (requestCode) {
                    case 100:
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),
                                R.drawable.not_card, "没找到符合的卡组",
                                0));
                        mPullRefreshListView
                                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // First response: the adapter wraps this bean's data list directly, so
                        // later clear and addAll calls on it change what the list shows.
                        if (cardLibraryAllBean == null || cardLibraryAllBean.getData() == null) {
                            cardLibraryAllBean = (CardLibraryAllBean) bean;
                            if (cardLibraryAllBean != null && cardLibraryAllBean.getData() != null) {
                                mAdapter = new CardLibraryListAdapter(
                                        getActivity(), cardLibraryAllBean.getData());
                                mPullRefreshListView.setAdapter(mAdapter);
                                mPullRefreshListView.removeFooter();

                            }

                        } else {
                            CardLibraryAllBean newBean = (CardLibraryAllBean) bean;
                            // A first-page response on an existing result set replaces the rows
                            // rather than appending to them.
                            if ("0".equals(mLastsort)) {
                                cardLibraryAllBean.getData().clear();
                            }
                            // For an empty page, paging shows the no-more footer, while a refresh
                            // just removes the footer.
                            if (newBean.getData().isEmpty()) {
                                if (!"0".equals(mLastsort)) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                } else {

                                    mPullRefreshListView.removeFooter();
                                }
                            } else {
                                // A short page ends paging; e.g. with list_size 10 and 4 items
                                // returned, the no-more footer is shown and the 4 items are still
                                // appended.
                                if (newBean.getData().size() < newBean.getList_size()) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                }
                                cardLibraryAllBean.getData().addAll(newBean.getData());
                            }
                            mAdapter.notifyDataSetChanged();

                        }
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
                        // The retry listener handed over here recomputes mLastsort itself before
                        // it requests again.
                        mPullRefreshListView.onFailure(mRetryView, mRetryListener,
                                mLastsort);
                        break;
                    default:
                        break;
                }
            }

        };
    }

}
