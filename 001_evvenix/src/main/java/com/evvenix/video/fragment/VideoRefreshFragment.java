/*
 * Abstract base for a pull-to-refresh grid of videos. It reads the subject id from the arguments,
 * creates a VideoDao, inflates the grid layout and separate loading and retry views, and connects
 * the grid's listeners to four abstract hooks. The hooks are getVideoDatas on pull-to-refresh,
 * pullToFoot when the last item becomes visible, setRefreshGridViewItemClick on item taps, and
 * setRefreshGridViewAdapter once the view is built. It also updates the pull header's labels as
 * the pull state changes. Subclasses share the id, last id, DAO and views through protected
 * fields.
 */
package com.evvenix.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.video.R;
import com.evvenix.video.dao.VideoDao;

public abstract class VideoRefreshFragment extends BaseFragment  {
    public static String TAG = "VideoRefreshFragment";
	
	protected PullToRefreshGridView mRefreshGridView;
	protected RelativeLayout mEmptyViewRl;
	protected VideoDao mVdao;
	protected Activity mActivity;
	protected String mTagId = "0";
	/**
	 * This view and mRetryView are inflated without being attached to the container; they are
	 * reachable only through these fields.
	 */
	protected View mLoadingView;
	protected View mRetryView;
	/**
	 * Starts at "0"; nothing in this class changes it.
	 */
	protected String mLastId = "0";
	
	/**
	 * The four listeners are created by createListener and then registered by initView, so they
	 * must exist before initView runs.
	 */
	private PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener;
	private PullToRefreshBase.OnLastItemVisibleListener mLastItemListener;
	private PullToRefreshBase.OnPullEventListener<GridView> mPullListener;
	private AdapterView.OnItemClickListener mItemClickListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// Precondition: arguments must be set, because getArguments() is used without a null
		// check.
		mTagId = getArguments().getString("VIEWTEMPLET_PARAM_ID");
		mVdao = new VideoDao(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_layout, container, false);
		mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.video_empty_loading, container, false);
		mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.video_retry_loading, container, false);
		
		mTagId = getArguments().getString("VIEWTEMPLET_PARAM_ID");
		// The order matters: initView passes the listener fields, which are still null before
		// createListener. The adapter hook runs last, after mRefreshGridView has been found.
		createListener();
		initView(view);
		setRefreshGridViewAdapter();
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	
	}

	private void initView(View view) {

		mRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.video_refresh_grid);
		mEmptyViewRl = (RelativeLayout) view.findViewById(R.id.video_refresh_empty_view);
		// Only pull-down refresh is enabled and the footer is hidden; more items are requested
		// through the last-item-visible listener instead.
		mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshGridView.dismissFooterView();
		mRefreshGridView.setOnRefreshListener(mRefreshListener);
		mRefreshGridView.setOnPullEventListener(mPullListener);
		mRefreshGridView.setOnLastItemVisibleListener(mLastItemListener);
		mRefreshGridView.setOnItemClickListener(mItemClickListener);
	}

	private void createListener() {
		mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				getVideoDatas();
			}
		};
		
		mLastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				pullToFoot();
			}
		};
		
		mPullListener = new PullToRefreshBase.OnPullEventListener<GridView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<GridView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				//显示下拉刷新的时间，以及给刷新框加上文字
				if(state.ordinal() == PullToRefreshBase.State.RESET.ordinal()) {
					// If formatting or setting the label throws, the error is printed and the
					// previous label stays.
					try {
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_ABBREV_ALL
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_TIME);
						
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + label);
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else if(state.ordinal() == PullToRefreshBase.State.PULL_TO_REFRESH.ordinal()) {
					refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
				} else if(state.ordinal() == PullToRefreshBase.State.RELEASE_TO_REFRESH.ordinal()) {
					refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_release_label));
				} else if(state.ordinal() == PullToRefreshBase.State.REFRESHING.ordinal()) {
					// A refresh that is running also changes the loading drawable;
					// MANUAL_REFRESHING changes nothing.
					refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_refreshing_label));
					//更改刷新时的加载图
					refreshView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.global_progress_loading));
				} else if(state.ordinal() == PullToRefreshBase.State.MANUAL_REFRESHING.ordinal()) {
				}
			}
		};
		
		mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes every tap straight to the subclass hook with the same arguments.
				setRefreshGridViewItemClick(parent, view, position, id);
			}
		};
	}
	
	/**
	 * Called at the end of onCreateView, after the grid is found and its listeners are set.
	 */
	protected abstract void setRefreshGridViewAdapter();

	protected abstract void setRefreshGridViewItemClick(AdapterView<?> parent, View view, int position, long id);

	/**
	 * Called on each pull-to-refresh.
	 */
	protected abstract void getVideoDatas();
	
	/**
	 * Called each time the grid reports its last item as visible.
	 */
	protected abstract void pullToFoot();
	
	public void onThemeChange() {
		// Only the loading view is restyled. The check skips it when the theme changes before
		// onCreateView has run.
		if (mLoadingView != null) {
			ThemeUtil.setBackGroundResource(R.attr.b_2, mLoadingView);
			ThemeUtil.setTextColor(R.attr.t_2, (TextView) mLoadingView.findViewById(R.id.laoding));
		}
	}
}
