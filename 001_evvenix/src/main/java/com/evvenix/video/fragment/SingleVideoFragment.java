/*
 * Shows one sub-tag's videos as a paged pull-to-refresh grid and opens the topic or news page for
 * a tapped item. The sub-tag id comes from the fragment arguments, and every request goes through
 * VideoDao.getVideoList with params[subId] and params[lastId]. Codes 100 (first load or retry tap)
 * and 102 (pull-to-refresh) both start from lastId "0" and replace mVideoList, while 101 comes
 * from pullToFoot and appends the next page after mLastId. mLastId holds the id of the last item
 * of the latest non-empty page, which is how paging continues. Every callback first returns early
 * if the activity is finishing.
 */
package com.evvenix.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.video.R;
import com.evvenix.video.adapter.SingleVideoAdapter;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Comments 单个视频列表fragment
 * @Package com.evvenix.video.fragment
 */
public class SingleVideoFragment extends VideoRefreshFragment implements IRequestStatusListener {

    private String mTag = "SingleVideoFragment";
    private SingleVideoAdapter mVideoAdapter;
    private List<VideoListBean> mVideoList;
    public static final String TYPE_TOPIC = "1";
    public static final String TYPE_NEWS = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any request is sent, since both loadData and loadMoreData put it in
        // params[subId]; getArguments must be non-null, so the fragment has to be created with
        // arguments.
        mTagId = getArguments().getString("VIEWTEMPLET_PARAM_ID");
        mVdao.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the empty area, which holds the retry view after a failed first load, repeats
        // the first load with code 100.
        mEmptyViewRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(100);
            }
        });
        loadData(100);
    }

    @Override
    protected void setRefreshGridViewAdapter() {
        mVideoAdapter = new SingleVideoAdapter(getActivity());
        mRefreshGridView.setAdapter(mVideoAdapter);
    }

    @Override
    protected void getVideoDatas() {
        loadData(102);
    }

    /**
     * lastId "0" requests the list from its start, which is why both the first load and a refresh
     * reset paging.
     */
    private void loadData(int request_tag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[subId]", mTagId);
        params.put("params[lastId]", "0");
        mVdao.getVideoList(request_tag, params, mTag, false);
    }

    /**
     * Continues after the last item seen: if the newest page ended with an item whose id is "88",
     * this posts params[lastId]=88 under code 101.
     */
    private void loadMoreData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[subId]", mTagId);
        params.put("params[lastId]", mLastId);
        mVdao.getVideoList(101, params, mTag, false);
    }

    @Override
    protected void setRefreshGridViewItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        TopicHelper helper = AppEngine.getInstance().getTopicHelper();
        Bundle bundle = new Bundle();
        // Guards position against mVideoList, which is null before the first success and can be
        // shorter than the adapter's items after a refresh that returned nothing.
        if (mVideoList != null && position < mVideoList.size()) {
            if (mVideoList.get(position) != null) {
                bundle.putString("topic_id", mVideoList.get(position).getId());
                // Only types "1" and "2" open a page, and any other type ignores the tap; the item
                // id goes into the bundle under topic_id.
                if (TYPE_TOPIC.equals(mVideoList.get(position).getType())) {
                    helper.gotoPage(mActivity, 0, bundle);
                } else if (TYPE_NEWS.equals(mVideoList.get(position).getType())) {
                    helper.gotoPage(mActivity, 3, bundle);
                }
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        // Callbacks can arrive while the screen is closing; all view updates are then skipped.
        if (mActivity.isFinishing()) {
            return;
        }
        // Hidden for every code, so a first load that returns null or no items just removes the
        // loading view and shows no retry view.
        mEmptyViewRl.setVisibility(View.GONE);
        VideoListDataBean listBean;
        switch (requestCode) {
        case 100:
            if (baseBean != null) {
                listBean = (VideoListDataBean) baseBean;
                mVideoList = listBean.getData();
                if (mVideoList != null && mVideoList.size() != 0) {
                    // Paging resumes after the last item of this page; with an empty page neither
                    // mLastId nor the adapter changes.
                    mLastId = mVideoList.get(mVideoList.size() - 1).getId();
                    mVideoAdapter.setVideoList(mVideoList);
                    mVideoAdapter.notifyDataSetChanged();
                }
            }
            break;
        case 101:
            // A null bean, meaning an empty body, is handled like an empty page: a no-more toast
            // and no change to the list.
            if (baseBean == null) {
                ToastUtil.showToast(mActivity,
                        getResources().getString(R.string.video_no_more));
                return;
            }
            listBean = (VideoListDataBean) baseBean;
            List<VideoListBean> addBeans = listBean.getData();
            // 没有更多数据时提示
            if (addBeans == null || addBeans.size() == 0) {
                if (mActivity == null) {
                    return;
                }
                ToastUtil.showToast(mActivity,
                        getResources().getString(R.string.video_no_more));
                return;
            }
            // Taken from the new page before appending, so the next pullToFoot continues after it.
            mLastId = addBeans.get(addBeans.size() - 1).getId();
            // Appends to the list from an earlier first load or refresh, or starts a new list
            // when none was set.
            if (mVideoList == null) {
                mVideoList = new ArrayList<VideoListBean>();
            }
            mVideoList.addAll(addBeans);
            mVideoAdapter.setVideoList(mVideoList);
            mVideoAdapter.notifyDataSetChanged();

            break;
        case 102:
            // Stops the pull indicator before anything else, whether or not data came back.
            mRefreshGridView.onRefreshComplete();
            if (baseBean != null) {
                listBean = (VideoListDataBean) baseBean;
                // Replaces rather than appends, matching the lastId "0" sent by loadData.
                mVideoList = listBean.getData();
                if (mVideoList != null && mVideoList.size() != 0) {
                    mLastId = mVideoList.get(mVideoList.size() - 1).getId();
                    mVideoAdapter.setVideoList(mVideoList);
                    mVideoAdapter.notifyDataSetChanged();
                }
            }

            break;
        default:
            break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        if (mActivity.isFinishing()) {
            return;
        }
        switch (requestCode) {
        // Only the first load shows the loading view; refresh and load-more keep the grid as it
        // is.
        case 100:
            mEmptyViewRl.setVisibility(View.VISIBLE);
            mEmptyViewRl.removeAllViews();
            mEmptyViewRl.addView(mLoadingView);
            break;
        case 101:
            break;
        case 102:
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (mActivity.isFinishing()) {
            return;
        }
        switch (requestCode) {
        case 100:
            mEmptyViewRl.setVisibility(View.VISIBLE);
            mEmptyViewRl.removeAllViews();
            mEmptyViewRl.addView(mRetryView);
            break;
        // A failed load-more is silent, and mLastId stays unchanged, so the next pull asks for the
        // same page again.
        case 101:
            break;
        case 102:
            // A failed refresh only stops the indicator, and the current items and mLastId remain.
            mRefreshGridView.onRefreshComplete();
            break;
        default:
            break;
        }
    }

    @Override
    protected void pullToFoot() {
        // Each call requests the page after mLastId with code 101, and its results are appended in
        // onSuccess.
        loadMoreData();
    }

    @Override
    public void onThemeChange() {
        // The adapter is null if the theme changes before setRefreshGridViewAdapter has run;
        // otherwise its cells are redrawn before the base class handles the change.
        if (mVideoAdapter != null) {
            mVideoAdapter.notifyDataSetChanged();
        }
        super.onThemeChange();
    }

}
