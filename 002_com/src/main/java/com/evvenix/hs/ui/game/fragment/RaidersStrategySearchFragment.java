/*
 * Shows the guide results of a keyword search in a pull-to-refresh list and opens the detail page
 * of a tapped item. onViewCreated builds the adapter and listeners, hands the request listener to
 * a SearchDao and starts the first search with the keyword from the arguments. Every request goes
 * through SearchStategy under request id 100, with mLastsort as the paging cursor: "0" asks for
 * the first page, and otherwise it is the my_sort value of the last loaded item. The response
 * reaches onSuccess, which either adopts it as the list or clears and appends into mTopiclistbean.
 * On error, onError hands mRetryListener to the list so a retry can recompute the cursor.
 */
package com.evvenix.hs.ui.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.hs.adapter.RecommendListAdapter;
import com.evvenix.hs.dao.SearchDao;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索来的攻略列表.
 */
public class RaidersStrategySearchFragment extends AbstractListFragment {

  /**
   * Argument key for the search keyword, read once in onViewCreated.
   */
  public static final String KEY_WORDS_NAME = "key_words";
  private IRequestStatusListener mRequestListener;
  private IPullToRefreshRetryListener mRetryListener;
  private LoadingProgressUtil mLoading;
  private SearchDao mSearchdao;
  /**
   * Accumulated results; null means no response since the last reset, so onSuccess adopts the next
   * response as the list instead of merging it.
   */
  private TopicListBean mTopiclistbean;

  private RecommendListAdapter mAdapter;
  private String mKeyword = "";
  /**
   * Passed unchanged as the role argument of every search request; CARDS_TYPE below is the type
   * argument.
   */
  private static final int ROLE_ID = 0;
  /**
   * Item type that routes a tap to the news detail page; any other type opens the topic detail
   * page.
   */
  public static final String TYPE_NEWS = "2";
  /**
   * Paging cursor; "0" also makes onSuccess treat the response as a refresh and clear existing
   * items first.
   */
  private String mLastsort = "0";
  private static final String CARDS_TYPE = "10";

  @Override
  public ListBean getList() {
    return mTopiclistbean;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The listeners must exist before the DAO receives mRequestListener. The fragment must be
    // created with an arguments bundle holding KEY_WORDS_NAME.
    buildListAdapter();
    createListener();
    mSearchdao = new SearchDao();
    mLoading = new LoadingProgressUtil(getActivity());
    mSearchdao.setListener(mRequestListener);
    doFirstSearchAction(getArguments().getString(KEY_WORDS_NAME));
  }

  @Override
  protected void loadNewMsg() {
    mLastsort = "0";
    SearchStategy();
  }

  @Override
  protected void loadOldMsg() {
    mPullRefreshListView.showFooterView();
    // Uses the my_sort of the last item as the cursor, so the server returns the items after it;
    // this expects at least one loaded item.
    mLastsort = mTopiclistbean.getItem(mTopiclistbean.getSize() - 1).getMy_sort();
    SearchStategy();
  }

  @Override
  protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
    gotoDetailPage(position);
  }

  private void gotoDetailPage(int position) {
    MobclickAgent.onEvent(getActivity(), "recommend_item");
    TopicBean b = mTopiclistbean.getData().get(position);
    if (b != null) {
      if (b.getType().equals(TYPE_NEWS)) { // 新闻页面
        Intent news = new Intent(getActivity(), NewsDetailActivity.class);
        news.putExtra("topic_id", b.getId());
        news.putExtra("pos", position);
        // Both branches use request code 201 and pass the topic id and list position.
        ActivityUtils.next(getActivity(), news, 201);
      } else { // 讨论页面
        Intent topic = new Intent(getActivity(), TopicDetailActivity.class);
        topic.putExtra("topic_id", b.getId());
        topic.putExtra("pos", position);
        ActivityUtils.next(getActivity(), topic, 201);
      }
      // Records the opened topic id in the adapter; the redraw is posted 500 ms later on the list
      // view rather than run now.
      mAdapter.addTopicStatus(mTopiclistbean.getData().get(position).getId());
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

  /**
   * Shows the loading dialog, which onSuccess or onError hides. Nulling the list makes the next
   * response replace the content outright.
   */
  public void doFirstSearchAction(String oldKey) {
    mLoading.show();
    mLastsort = "0";
    mKeyword = oldKey;
    mTopiclistbean = null;
    SearchStategy();
  }

  private void SearchStategy() {
    // Request id 100 is the only id handled by both listener callbacks.
    mSearchdao.getSearchList1(ROLE_ID, mKeyword, mLastsort, CARDS_TYPE,
        100);
  }

  private void createListener() {
    mRetryListener = new IPullToRefreshRetryListener() {
      @Override
      public void onRequestRetry() { // 刷新时重试连接
        mLastsort = "0";
        SearchStategy();
      }

      @Override
      public void onRequestLoadMoreRetry() { // 加载时重试连接
        // With nothing loaded yet, a load-more retry falls back to the first page.
        if (mTopiclistbean == null) {
          mLastsort = "0";
        } else {
          mLastsort =
              mTopiclistbean.getItem(mTopiclistbean.getSize() - 1).getMy_sort();
        }
        SearchStategy();
      }
    };

    mRequestListener = new IRequestStatusListener() {

      @Override
      public void onSuccess(int requestId, BaseBean bean) {
        if (bean == null) {
          return;
        }

        // A response can arrive after the fragment is detached, when getActivity would no longer
        // serve for the empty view.
        if (!isAdded()) {
          return;
        }
        if (mLoading != null && mLoading.isShow()) {
          mLoading.hide();
        }

        switch (requestId) {
          case 100:
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),
                0, "没有找到相关攻略哦", 0));
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mTopiclistbean == null) {
              mTopiclistbean = (TopicListBean) bean;
              if (mTopiclistbean != null && mTopiclistbean.getData() != null) {
                mAdapter.setDataList(mTopiclistbean.getData());
                mPullRefreshListView.removeFooter();
              }
            } else {
              TopicListBean listBean = (TopicListBean) bean;
              if ("0".equals(mLastsort)) {
                mTopiclistbean.getData().clear();
              }
              // An empty page on load-more means the end was reached; on refresh, the footer is
              // just removed.
              if (listBean.getData().isEmpty()) {
                if (!"0".equals(mLastsort)) {
                  mPullRefreshListView.showNoMoreFooterView();
                } else {
                  mPullRefreshListView.removeFooter();
                }
              } else {
                // A short page is the last one: with list_size 20 and 7 items returned, the
                // no-more footer shows and the 7 are still appended.
                if (listBean.getData().size() < listBean.getList_size()) {
                  mPullRefreshListView.showNoMoreFooterView();
                }
                mTopiclistbean.getData().addAll(listBean.getData());
              }
              mAdapter.notifyDataSetChanged();
            }
            break;

          default:
            break;
        }
      }

      @Override
      public void onStart(int requestId) {
      }

      @Override
      public void onError(VolleyError error, int requestId) {
        if (mLoading != null && mLoading.isShow()) {
          mLoading.hide();
        }
        switch (requestId) {
          case 100:
            // The current cursor goes with the retry listener, whose callbacks recompute it when
            // the user retries.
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
    // Resetting here keeps the first response after the view is built on the adopt path in
    // onSuccess.
    mTopiclistbean = null;
    mAdapter = new RecommendListAdapter(getActivity());
    getListView().setAdapter(mAdapter);
  }

}
