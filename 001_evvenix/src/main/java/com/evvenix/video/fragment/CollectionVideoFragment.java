/*
 * Shows the sub-tags under the parent tag mTagId in a three-column pull-to-refresh grid and opens
 * VideoDetailActivity for a tapped one. It registers itself as the VideoDao listener in onCreate;
 * loadData then posts getVideoSubtag, and the DAO's callbacks come back through onStart, onSuccess
 * and onError, keyed by request code. Code 100 is the first load or a retry tap and swaps the
 * loading or retry view into mEmptyViewRl. Code 102 is pull-to-refresh, which only ends the
 * refresh and updates the items. Each successful response replaces mSubTagList outright, and item
 * clicks index into that list.
 */
package com.evvenix.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.video.R;
import com.evvenix.video.activity.VideoDetailActivity;
import com.evvenix.video.adapter.CollectionVideoAdapter;
import com.evvenix.video.bean.VideoSubTagBean;
import com.evvenix.video.bean.VideoSubTagDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Comments 视频合集展示fragment
 * @Package com.evvenix.video.fragment
 */
public class CollectionVideoFragment extends VideoRefreshFragment implements IRequestStatusListener {

    private CollectionVideoAdapter mAdapter;
    private List<VideoSubTagBean> mSubTagList;
    private String tag = "CollectionVideoFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onViewCreated issues the first loadData, so the DAO's callbacks for
        // that request reach this fragment.
        mVdao.setListener(this);
        // Starts as an empty list so that mSubTagList is non-null until the first response
        // replaces it.
        mSubTagList = new ArrayList<VideoSubTagBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRefreshGridView.setNumColumns(3);
        mRefreshGridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(
                R.dimen.video_grid_spacing));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the empty area, which holds the retry view after a failure, re-runs the first
        // load with code 100, so the loading view comes back.
        mEmptyViewRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(100);
            }
        });

        loadData(100);

    }

    /**
     * Cache is off, so every load and refresh goes to the server; requestCode is passed through
     * unchanged and returned in the callbacks.
     */
    private void loadData(int requestCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[parentId]", mTagId);
        mVdao.getVideoSubtag(requestCode, params, tag, false);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        VideoSubTagDataBean subDataBean;
        switch (requestCode) {
        case 100:
            // A null bean means the DAO got an empty body; it is shown the same way as a failure,
            // with the retry view.
            if (baseBean != null) {
                mEmptyViewRl.setVisibility(View.GONE);
                mRefreshGridView.setVisibility(View.VISIBLE);
                subDataBean = (VideoSubTagDataBean) baseBean;
                // Replaces the list rather than appending to it; the adapter and the click handler
                // both read this same list.
                mSubTagList = subDataBean.getData();
                mAdapter.setVideoList(mSubTagList);
            } else {
                mEmptyViewRl.setVisibility(View.VISIBLE);
                mRefreshGridView.setVisibility(View.GONE);
                mEmptyViewRl.removeAllViews();
                mEmptyViewRl.addView(mRetryView);
            }
            break;
        // Code 101 is never requested here, because pullToFoot does nothing.
        case 101:
            break;
        case 102:
            // Called first so the pull indicator stops whether or not data came back; a null bean
            // keeps the old list on screen.
            mRefreshGridView.onRefreshComplete();
            if (baseBean != null) {
                subDataBean = (VideoSubTagDataBean) baseBean;
                mSubTagList = subDataBean.getData();
                mAdapter.setVideoList(mSubTagList);
            }

            break;
        default:
            break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode) {
        // Only the first load swaps in the loading view; a refresh keeps the current grid visible.
        case 100:
            mEmptyViewRl.setVisibility(View.VISIBLE);
            mRefreshGridView.setVisibility(View.GONE);
            mEmptyViewRl.removeAllViews();
            mEmptyViewRl.addView(mLoadingView);
            break;

        default:
            break;
        }

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        switch (requestCode) {
        case 100:
            mEmptyViewRl.setVisibility(View.VISIBLE);
            mRefreshGridView.setVisibility(View.GONE);
            mEmptyViewRl.removeAllViews();
            mEmptyViewRl.addView(mRetryView);
            break;
        case 101:
            break;
        // A failed refresh just stops the indicator and leaves the current items in place.
        case 102:
            mRefreshGridView.onRefreshComplete();
            break;
        default:
            break;
        }

    }

    @Override
    protected void setRefreshGridViewAdapter() {
        mAdapter = new CollectionVideoAdapter(mActivity);
        mRefreshGridView.setAdapter(mAdapter);
    }

    @Override
    protected void setRefreshGridViewItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes mSubTagList, the same list handed to the adapter in onSuccess, so grid
        // cells and entries line up.
        VideoSubTagBean tagBean = mSubTagList.get(position);
        String listId = tagBean.getId();
        String title = tagBean.getName();
        String pic = tagBean.getExinfo().getPic();

        Intent intent = new Intent();
        intent.setClass(mActivity, VideoDetailActivity.class);
        // Passes the sub-tag's id, name and exinfo picture as extras under the VIEWTEMPLET_PARAM_*
        // keys.
        intent.putExtra("VIEWTEMPLET_PARAM_ID", listId);
        intent.putExtra("VIEWTEMPLET_PARAM_TITLE", title);
        intent.putExtra("VIEWTEMPLET_PARAM_PIC", pic);
        ActivityUtils.next(mActivity, intent);
    }

    @Override
    protected void getVideoDatas() {
        loadData(102);

    }

    /**
     * Left empty: loadData sends no paging key, so there is no further page to request.
     */
    @Override
    protected void pullToFoot() {
    }

    @Override
    public void onThemeChange() {
        // The adapter is null if the theme changes before setRefreshGridViewAdapter has run;
        // otherwise its cells are redrawn before the base class handles the change.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onThemeChange();
    }
}
