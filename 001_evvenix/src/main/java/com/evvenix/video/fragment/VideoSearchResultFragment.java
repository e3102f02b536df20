/*
 * Shows video search results for a keyword as a paged list. VideoDao runs two kinds of request:
 * code 100 loads the first page with lastId "0", and code 101 loads the next page after mLastId.
 * The fragment listens for both, so onStart, onSuccess and onError all switch on the request code.
 * The first page replaces the list and picks between the loading, result and failure views; later
 * pages are appended and only change the list footer. onCreate builds the DAO and listeners that
 * onCreateView attaches, and onViewCreated starts the first search once the views exist.
 */
package com.evvenix.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase.Mode;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.video.R;
import com.evvenix.video.adapter.VideoSearchResultAdapter;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListDataBean;
import com.evvenix.video.dao.VideoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频搜索结果的Fragment
 */
public class VideoSearchResultFragment extends BaseFragment implements IRequestStatusListener {

    private String tag = "VideoSearchResultFragment";

    private Activity mActivity;

    private PullToRefreshListView mListView;

    private VideoSearchResultAdapter mAdapter;

    private List<VideoListBean> mResultBeans = new ArrayList<VideoListBean>();

    private View mFailedView;

    private View mLoadingView;

    private String mKeyword;

    private TextView mNoResultTv;

    private VideoDao mVdao;

    /**
     * Id of the last loaded item, sent as params[lastId] by searchMoreData. It is updated only
     * when a page succeeds with items; searchData always sends "0" instead.
     */
    private String mLastId = "0";

    private OnItemClickListener mItemListener;

    private IPullToRefreshRetryListener mRefreshListener;

    private OnClickListener mClickListener;

    private OnLastItemVisibleListener mLastItemListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mVdao = new VideoDao(mActivity);
        mVdao.setListener(this);
        createListener();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments the keyword stays null until searchWithKeyword sets it.
            mKeyword = bundle.getString("VIEWTEMPLET_PARAM_TITLE");
        }
    }

    /**
     * Uses mAdapter, so it must only be called after onCreateView has run.
     */
    public void searchWithKeyword(String keyword) {
        mKeyword = keyword;
        mAdapter.setSearchKey(mKeyword);
        searchData();
    }

    private void searchData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[keyword]", mKeyword);
        params.put("params[lastId]", "0");
        // Request code 100 marks the first page; onStart and onSuccess use it to reset the whole
        // screen rather than just the footer.
        mVdao.getVideoSearch(100, params, tag, false);
    }

    private void searchMoreData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[keyword]", mKeyword);
        params.put("params[lastId]", mLastId);
        mVdao.getVideoSearch(101, params, tag, false);
    }

    /**
     * The error branch hides the list and shows the no-result text with the failure view not
     * clickable. onError calls this and then replaces the text and makes the view clickable for
     * retry.
     */
    private void setShowView(boolean isError) {
        mLoadingView.setVisibility(View.GONE);
        if (isError) {
            mNoResultTv.setText(R.string.video_no_result);
            mFailedView.setVisibility(View.VISIBLE);
            mFailedView.setClickable(false);
            mListView.setVisibility(View.GONE);
        } else {
            mFailedView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private void createListener() {
        mClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.video_result_failed) {
                    searchData();
                }

            }
        };

        mItemListener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions are one ahead of mResultBeans indexes here. For example, a
                // click on position 3 reads mResultBeans.get(2).
                position = position - 1;
                TopicHelper helper = AppEngine.getInstance().getTopicHelper();
                Bundle bundle = new Bundle();
                if (mResultBeans != null && position < mResultBeans.size() && mResultBeans.get(position) != null) {
                    bundle.putString("topic_id", mResultBeans.get(position).getId());
                    // The item id goes in as topic_id. Type "1" opens page 0, type "2" opens page
                    // 3, and any other type does nothing.
                    if ("1".equals(mResultBeans.get(position).getType() )){
                        helper.gotoPage(mActivity, 0, bundle);
                    } else if ("2".equals(mResultBeans.get(position).getType() )){
                        helper.gotoPage(mActivity, 3, bundle);
                    }
                }
            }
        };

        // Only the load-more retry issues a request; the plain retry callback is left empty.
        mRefreshListener = new IPullToRefreshRetryListener() {

            @Override
            public void onRequestRetry() {
            }

            @Override
            public void onRequestLoadMoreRetry() {
                searchMoreData();
            }
        };

        // Scrolling to the last row asks for the page after mLastId.
        mLastItemListener = new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                searchMoreData();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_search_result, container, false);

        mListView = (PullToRefreshListView) view.findViewById(R.id.video_search_result_list);
        mFailedView = view.findViewById(R.id.video_result_failed);
        mNoResultTv = (TextView) mFailedView.findViewById(R.id.loading_retry);
        mLoadingView = view.findViewById(R.id.video_search_loading);
        mAdapter = new VideoSearchResultAdapter(mActivity, mResultBeans);
        mAdapter.setSearchKey(mKeyword);
        mListView.setAdapter(mAdapter);
        // Pull gestures are off, so new pages come only from last-item-visible and load-more
        // retry.
        mListView.setMode(Mode.DISABLED);
        mListView.setOnItemClickListener(mItemListener);
        mListView.setOnPullRefreshRetryListener(mRefreshListener);
        mListView.setOnLastItemVisibleListener(mLastItemListener);
        mFailedView.setOnClickListener(mClickListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because onStart(100) changes visibility on the views
        // found in onCreateView.
        searchData();
    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        switch (requestCode) {
        case 100: // 获取视频搜索列表
            if (baseBean == null) {
                setShowView(true);
            } else {
                VideoListDataBean data = (VideoListDataBean) baseBean;
                if (mResultBeans != null) {
                    // Empties the old list before the field is pointed at the newly returned list,
                    // which setDataList then hands to the adapter.
                    mResultBeans.clear();
                }
                mResultBeans = data.getData();
                if (mResultBeans == null || mResultBeans.size() == 0) {
                    setShowView(true);
                    return;
                }
                setShowView(false);
                // For example, if the page ends with an item whose id is "57", the next load-more
                // request sends lastId "57".
                mLastId = mResultBeans.get(mResultBeans.size() - 1).getId();
                mAdapter.setDataList(mResultBeans);
                mAdapter.notifyDataSetChanged();

                // Compares this page's item count with the returned list_size. With list_size 20,
                // a 12-item page shows the no-more footer, while a 20-item page shows the
                // load-fail footer, whose retry calls searchMoreData.
                int listSize = data.getList_size();
                if (mResultBeans.size() < listSize) {
                    mListView.showNoMoreFooterView();
                } else {
                    mListView.showLoadFailFooterView();
                }
            }
            break;
        case 101: // 获取更多视频搜索列表数据
            // A null load-more result ends paging with the no-more footer and leaves the loaded
            // items in place.
            if (baseBean == null) {
                mListView.showNoMoreFooterView();
            } else {
                VideoListDataBean moreData = (VideoListDataBean) baseBean;
                List<VideoListBean> moreDataList = moreData.getData();

                if (moreDataList == null || moreDataList.size() == 0) {
                    mListView.showNoMoreFooterView();
                } else {
                    // New items are appended to the list already held, then mLastId moves to the
                    // last appended item.
                    mResultBeans.addAll(moreDataList);
                    mLastId = mResultBeans.get(mResultBeans.size() - 1).getId();
                    mAdapter.setDataList(mResultBeans);
                    mAdapter.notifyDataSetChanged();
                    int moreListSize = moreData.getList_size();
                    // Same rule as the first page, applied to the size of this page only rather
                    // than the whole list.
                    if (moreDataList.size() < moreListSize) {
                        mListView.showNoMoreFooterView();
                    } else {
                        mListView.showLoadFailFooterView();
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode) {
        case 100:
            // A first-page request shows only the loading view; a load-more request only shows the
            // list footer.
            mListView.setVisibility(View.GONE);
            mFailedView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            break;
        case 101:
            mListView.showFooterView();
            break;
        default:
            break;
        }

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Applies to both request codes, so a failed load-more also replaces the list with the
        // failure view. The text is set after setShowView so the failure message overrides the
        // no-result text.
        setShowView(true);
        mNoResultTv.setText(R.string.video_search_failed);
        // Making the view clickable lets a tap reach mClickListener, which reruns searchData from
        // the first page.
        mFailedView.setClickable(true);
    }

    public void onThemeChange() {
        // The adapter exists only after onCreateView, so a theme change before then does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
