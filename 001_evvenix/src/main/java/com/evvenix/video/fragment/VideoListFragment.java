/*
 * Shows a pull-to-refresh list of video items for one subject id, under a header with the
 * subject's picture, a blurred copy of that picture as background, a title and a description.
 * onCreate reads the id, title and picture from the arguments and asks VideoDao for header info
 * with request code 102. onViewCreated sets the adapter, adds the header and scroll listener, and
 * requests the first page with code 100; later pages use code 101 and pass the last loaded id. All
 * three answers come back through onSuccess, keyed by request code. While the header is visible,
 * its scroll offset sets the alpha of the hosting VideoDetailActivity's action bar.
 */
package com.evvenix.video.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.AppEngine;
import com.evvenix.base.BlurHelper;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.video.R;
import com.evvenix.video.activity.VideoDetailActivity;
import com.evvenix.video.adapter.VideoListFragmentAdapter;
import com.evvenix.video.bean.VideoInfoDataBean;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListDataBean;
import com.evvenix.video.dao.VideoDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListFragment extends AbstractListFragment implements IRequestStatusListener {
	/**
	 * Compared with each item's getType in listViewItemClick: "1" opens helper page 0 and "2"
	 * opens page 3.
	 */
	public static final String TYPE_TOPIC = "1";
	public static final String TYPE_NEWS = "2";
	
	private String tag = "VideoListFragment";
	private Activity mActivity;
	private VideoDao mVdao;
	private VideoListDataBean mListDataBean;
	/**
	 * Sent as params[subId] in all three requests; onCreate replaces the default with the argument
	 * value.
	 */
	private String mTagId = "0";
	private String mTitle = "";
	private String mDesc = "";
	private String mPic = "";
	/**
	 * Id of the last item loaded so far; loadMoreData sends it as params[lastId], and each
	 * successful page with items updates it.
	 */
	private String mLastId = "0";
	/**
	 * One list instance is shared with the adapter; a first-page answer replaces it and a
	 * next-page answer appends to it.
	 */
	private List<VideoListBean> mListBean = new ArrayList<VideoListBean>();
	private VideoListFragmentAdapter mAdapter;
	private RelativeLayout mHeader;
	private DisplayImageOptions mOptions;
	private ImageView headerImageBg;
	private int mStatusBarHeight = 0;
	/**
	 * Set to true once the action bar has been made fully opaque, so 255 is sent only once. It
	 * goes back to false whenever the first visible item is 0 or 1.
	 */
	private boolean isSetAlpha = true; //是否将当前actionbar设置为透明
	
	@Override
	protected void buildListAdapter() {	
		mAdapter = new VideoListFragmentAdapter(mActivity, mListBean);
		mPullRefreshListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mTagId = bundle.getString("VIEWTEMPLET_PARAM_ID");
			mTitle = bundle.getString("VIEWTEMPLET_PARAM_TITLE");
			mPic = bundle.getString("VIEWTEMPLET_PARAM_PIC");
		}
		
		mActivity = getActivity();
		mVdao = new VideoDao(mActivity);		
		mVdao.setListener(this);
		
		loadHeaderData();
	}
	
	private void loadHeaderData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[subId]", mTagId);
		// Code 102 is matched by the header case in onSuccess; onStart and onError have no case
		// for it.
		mVdao.getVideoInfo(102, params, tag, false);
	}
	
	private void loadData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[subId]", mTagId);
		// A first-page request always starts from lastId "0", whatever mLastId holds.
		params.put("params[lastId]", "0");
		mVdao.getVideoList(100, params, tag, false);
	}
	
	// 获取更多
	private void loadMoreData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[subId]", mTagId);
		params.put("params[lastId]", mLastId);
		mVdao.getVideoList(101, params, tag, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Only the load-more retry acts: it requests the next page again with the current mLastId.
		mPullRefreshListView.setOnPullRefreshRetryListener(new IPullToRefreshRetryListener() {
			
			@Override
			public void onRequestRetry() {				
			}
			
			@Override
			public void onRequestLoadMoreRetry() {
				loadMoreData();
			}
		});
		
		// The header's views are used by setHeaderInfo and onListScroll, so addListHeader must run
		// before any header answer or scroll event reaches them.
		buildListAdapter();
		addListHeader();
		loadNewMsg();
	}
	
	private void addListHeader() {
		mHeader = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.video_detail_header, null);
		mPullRefreshListView.getRefreshableView().addHeaderView(mHeader);
		setHeaderInfo();
		initScrollList();
	}

	/**
	 * 设置头部信息
	 */
	private void setHeaderInfo() {
		headerImageBg = (ImageView) mHeader.findViewById(R.id.img_bg);
		ImageView img = (ImageView) mHeader.findViewById(R.id.img);
		TextView title = (TextView) mHeader.findViewById(R.id.title);
		TextView desc = (TextView) mHeader.findViewById(R.id.desc);
		
		// The options are built on the first call and reused when the header-info answer runs
		// setHeaderInfo again.
		if (mOptions == null) {
			mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.showImageForEmptyUri(R.drawable.img_placeholder_small).showImageOnLoading(R.drawable.img_placeholder_small)
					.showImageOnFail(R.drawable.img_placeholder_small).displayer(new RoundedBitmapDisplayer(10)).build();
		}
		//加载图片
		ImageLoader.getInstance().displayImage(mPic, img, mOptions);
		//背景虚化
		new BlurHeaderBgTask().execute();
		//设置标题内容
		title.setText(mTitle);
		desc.setText(mDesc);
	}
	
	private void initScrollList() {
		try {
			// Reads the platform's status_bar_height dimen. If the lookup throws, it falls back to
			// 25dp converted to pixels.
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			mStatusBarHeight = UiUtils.dip2px(getActivity(), 25);
		}
		
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//当显示滚动到第二栏是将header设置为白色
				if (firstVisibleItem > 1) {
					// When the first visible item is past 1, the bar is set opaque only once. Back
					// at item 0 or 1, the alpha follows the header's position again.
					if (!isSetAlpha) {
						isSetAlpha = true;
						VideoDetailActivity activity = (VideoDetailActivity) getActivity();
						activity.updateActionBarBg(255, mTitle);
					}
				} else {
					isSetAlpha = false;
					onListScroll();
				}
			}
		});
	}
	
	/**
	 * 判断划动上划动的距离
	 */
	private void onListScroll() {
		try {
			int[] location = new int[2];
			mHeader.getLocationOnScreen(location);
			// A header top below the screen top clamps to 0, giving alpha 0. Above the top, the
			// scrolled distance plus twice the status bar height is used: with header height 600,
			// status bar 50 and y of -200, y becomes 300 and alpha is 300*255/600 = 127.
			int y = location[1];
			if (y > 0) {
				y = 0;
			} else if (y < 0) {
				y = Math.abs(y) + mStatusBarHeight*2;
			}
			int h = mHeader.getHeight();
			int alpha = 0;
			// A header not yet laid out has height 0; the guard avoids dividing by zero and keeps
			// alpha at 0.
			if (h > 0) {
				alpha = y * 255 / h;
			}
			VideoDetailActivity activity = (VideoDetailActivity) getActivity();
			activity.updateActionBarBg(alpha, mTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ListBean<VideoListBean, VideoListDataBean> getList() {
		// Null until a first page succeeds; after that, it is the most recent first-page bean.
		return mListDataBean;
	}

	@Override
	protected void initTitle(View view) {
		
	}

	@Override
	protected void loadNewMsg() {
		loadData();
	}

	@Override
	protected void loadOldMsg() {
		loadMoreData();
	}

	@Override
	protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
		TopicHelper helper = AppEngine.getInstance().getTopicHelper();
		Bundle bundle = new Bundle();
		// Returns early when the position is past the list or the item is null.
		if (mListBean == null || position >= mListBean.size() || mListBean.get(position) == null) {
			return;
		}
		bundle.putString("topic_id", mListBean.get(position).getId());
		// Items of any other type do nothing.
		if (TYPE_TOPIC.equals(mListBean.get(position).getType())) {
			helper.gotoPage(mActivity, 0, bundle);
		} else if (TYPE_NEWS.equals(mListBean.get(position).getType())) {
			helper.gotoPage(mActivity, 3, bundle);
		}
	}

	@Override
	public void onSuccess(int requestCode, BaseBean baseBean) {
		// The refresh indicator is stopped for every successful answer, including header and
		// next-page answers.
		mPullRefreshListView.onRefreshComplete();
		switch (requestCode) {
		case 100:
			if (baseBean != null) {
				// Assumes code 100 always delivers a VideoListDataBean.
				mListDataBean = (VideoListDataBean) baseBean;
				mListBean = mListDataBean.getData();
				if (mListBean != null && mListBean.size() != 0) {
					mLastId = mListBean.get(mListBean.size() - 1).getId();				
				}
				mAdapter.setDataList(mListBean);
				mAdapter.notifyDataSetChanged();
				
				
				// Compares the page's item count with getList_size. With list_size 20 and 12
				// items, the no-more footer is shown; with 20 items, the load-fail footer is
				// shown.
				int listSize = mListDataBean.getList_size();
				if (null != mListBean && mListBean.size() < listSize) {
					mPullRefreshListView.showNoMoreFooterView();
				} else {
					mPullRefreshListView.showLoadFailFooterView();
				}
			} else {
				Toast.makeText(mActivity, "failed", Toast.LENGTH_SHORT).show();
			}
			break;
		case 101:
			if (baseBean != null) {
				VideoListDataBean listBean = (VideoListDataBean) baseBean;
				List<VideoListBean> addBeans = listBean.getData();
				// An empty or missing page shows the no-more footer and leaves mLastId unchanged.
				if (addBeans == null || addBeans.size() == 0) {
					mPullRefreshListView.showNoMoreFooterView();
					break;
				}
				mLastId = addBeans.get(addBeans.size() - 1).getId();
				// mListBean can be null here if the first page came back without data, so it is
				// recreated before appending.
				if (mListBean == null) {
					mListBean = new ArrayList<VideoListBean>();
				}
				mListBean.addAll(addBeans);
				mAdapter.setDataList(mListBean);
				mAdapter.notifyDataSetChanged();
				
				int listSize = listBean.getList_size();
				// Applies the same footer rule as the first page, but counts only this page's
				// items, not the whole list.
				if (null != addBeans && addBeans.size() < listSize) {
					mPullRefreshListView.showNoMoreFooterView();
				} else {
					mPullRefreshListView.showLoadFailFooterView();
				}
			} else {
				mPullRefreshListView.showNoMoreFooterView();
			}
			break;
		case 102:
			if (baseBean != null) {
				VideoInfoDataBean videoInfoDataBean = (VideoInfoDataBean) baseBean;
				// The server values overwrite the argument title and picture. setHeaderInfo then
				// reloads the image and starts a new blur task, and later action-bar updates use
				// the new mTitle.
				mDesc = videoInfoDataBean.getData().getExinfo().getDesc();
				mTitle = videoInfoDataBean.getData().getName();
				mPic = videoInfoDataBean.getData().getExinfo().getPic();
				setHeaderInfo();
				
			}
			
			break;
		}
	}

	@Override
	public void onStart(int requestCode) {
		// Only a next-page request shows the loading footer when it starts.
		switch (requestCode) {
		case 101:
			mPullRefreshListView.showFooterView();
			break;
		case 100:
			
			break;
		}
	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		// Code 102 matches no case, so a failed header request leaves the header with the argument
		// values.
		switch (requestCode) {
		case 101:
			// A failed next page shows the no-more footer. A failed first page ends the refresh.
			mPullRefreshListView.showNoMoreFooterView();
			break;
		case 100:
			mPullRefreshListView.onRefreshComplete();
			break;
		}
		
	}
	
	@Override
	public void onThemeChange() {
		// The adapter redraws its rows for the new theme before the base class handles the change.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onThemeChange();
	}
	
	/**
	 * 请求图片进行模糊处理
	 *
	 */
	private class BlurHeaderBgTask extends AsyncTask<Void, Drawable, Void> {
		/**
		 * Stays null if the image cannot be loaded; setImageDrawable(null) then clears the
		 * background image.
		 */
		private Drawable drawable;

		@Override
		protected Void doInBackground(Void... params) {
			// loadImageSync blocks until the image is loaded, so it runs here off the UI thread.
			// It reads mPic at run time, so the picture from the latest header answer is used.
			Bitmap newbitmap = ImageLoader.getInstance().loadImageSync(mPic);
			if (newbitmap != null) {
				drawable = BlurHelper.BoxBlurFilter(newbitmap);				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Runs on the UI thread, so the background view can be updated here.
			headerImageBg.setImageDrawable(drawable);				
		}
	}
}
