/*
 * Shows a tabbed video screen whose tabs and pages are built from a tag list fetched when the
 * screen starts. onCreate creates the listeners before the views, then sends two requests through
 * VideoDao: code 100 for tags and 101 for the hot search word, with this activity as the listener
 * for both. A successful tag response rebuilds the row of tabs and the ViewPager fragments, and
 * the two stay in step: selecting a page clicks the tab at the same index, and clicking a tab sets
 * the pager's item. The hot search word is shown in the search box and handed on to the search
 * screen. Theme changes are forwarded to the page fragments kept in the shared fragments list.
 */
package com.evvenix.video.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.ColumnHorizontalScrollView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.video.R;
import com.evvenix.video.adapter.FragmentPagerAdapter;
import com.evvenix.video.bean.VideoHotSearchBean;
import com.evvenix.video.bean.VideoTagBean;
import com.evvenix.video.bean.VideoTagDataBean;
import com.evvenix.video.dao.VideoDao;
import com.evvenix.video.fragment.CollectionVideoFragment;
import com.evvenix.video.fragment.SingleVideoFragment;
import com.evvenix.video.fragment.VideoRefreshFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity implements IRequestStatusListener {

	private String tag = "VideoActivity";
	private ViewPager mViewPager;
	private ColumnHorizontalScrollView mTabScroll;
	private LinearLayout mTabLinear;
	private RelativeLayout mRetryRl, mLoadingRl;

	private OnPageChangeListener mPagerListener;
	private OnClickListener mClickListener;

	private List<VideoTagBean> mTagList;
	private int mTabCount = 0;
	private int mVideoType = 1;

	private TextView mSearchTv;
	private String mSearchCommand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_layout);

		hiddenAcitonBar();

		// Must run before initView, which attaches mPagerListener and mClickListener to views; in
		// the reverse order those fields would still be null when attached.
		initListener();

		initView();
		ThemeNight();
		getVideoActivityData();

	}

	/**
	 * Only switches to the night background; the day look comes from the layout. onThemeChange
	 * handles both themes on later switches.
	 */
	private void ThemeNight() {
		if (ThemeUtil.isNight()) {
			mSearchTv.setBackgroundResource(R.drawable.search_bg_night);
		}
	}

	private void initView() {
		mTabScroll = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mTabLinear = (LinearLayout) findViewById(R.id.mRadioGroup_content);

		mRetryRl = (RelativeLayout) findViewById(R.id.global_retry_loading);
		mLoadingRl = (RelativeLayout) findViewById(R.id.global_loading);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mSearchTv = (TextView) findViewById(R.id.video_search_tv);

		mViewPager.setOnPageChangeListener(mPagerListener);
		mSearchTv.setOnClickListener(mClickListener);
		findViewById(R.id.banner_title_tv).setOnClickListener(mClickListener);
		findViewById(R.id.banner_title).setOnClickListener(mClickListener);
		FontGradientHelper.setFontGradient((TextView) findViewById(R.id.banner_title),0);
		mRetryRl.setOnClickListener(mClickListener);
	}

	private void initListener() {

		mPagerListener = new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Clicks the tab at the same index so its highlight and scroll follow a swipe.
				// This relies on tab i having view id i and matching page i. The click then calls
				// setCurrentItem with the page that is already current.
				mTabLinear.getChildAt(position).performClick();
			}
		};

		mClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.video_search_tv) {
					Intent intent = new Intent();
					intent.setClass(VideoActivity.this, VideoSearchActivity.class);
					// mSearchCommand stays null until request 101 succeeds; the search screen uses
					// this value as its hint.
					intent.putExtra("VIEWTEMPLET_PARAM_TITLE", mSearchCommand);
					ActivityUtils.next(VideoActivity.this, intent);
				} else if (v.getId() == R.id.banner_title_tv) {
					AppEngine.getInstance().getDownloadHelper().gotoPage(VideoActivity.this, 0, null);
				} else if(v.getId() == R.id.banner_title) {
					ActivityUtils.goBack(VideoActivity.this);
				} else if (v.getId() == R.id.global_retry_loading) {
					// A tap on the retry layout resends both the tag and the hot-word requests.
					getVideoActivityData();
				}
			}
		};
	}

	/**
	 * Clears the row and adds one TextView tab for each of the first mTabCount entries of
	 * mTagList. Each tab's view id is its index, and the shared click listener uses that id as
	 * both the pager position and the scroll multiplier.
	 */
	private void initHorizontalTab() {
		Resources res = getResources();
		mTabLinear.removeAllViews();
		int tvWidth = res.getDimensionPixelOffset(R.dimen.video_tab_width);
		int tvPadding = res.getDimensionPixelOffset(R.dimen.video_tab_padding);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = res.getDimensionPixelOffset(R.dimen.margin_left);
		params.gravity = Gravity.CENTER_VERTICAL;

		ColorStateList colorList = ThemeUtil.getColorStateList(this, R.color.video_tag_text_selector);
		ThemeUtil.getColorStateList(this, R.color.video_tag_text_selector);

		OnClickListener tabListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				int tabTvId = v.getId();

				for (int i = 0; i < mTabLinear.getChildCount(); i++) {
					TextView tempTv = (TextView) mTabLinear.getChildAt(i);
					if (tempTv.getId() == tabTvId) {
						tempTv.setSelected(true);
					} else {
						tempTv.setSelected(false);
					}
				}

				// Assumes every tab is as wide as the clicked one: a width of 120 px and id 3 give
				// scrollX 360.
				int scrollX = v.getWidth() * tabTvId;
				mTabScroll.scrollTo(scrollX, 0);
				mViewPager.setCurrentItem(tabTvId);
			}
		};

		for (int i = 0; i < mTabCount; i++) {
			TextView tabTv = new TextView(this);
			tabTv.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			tabTv.setGravity(Gravity.CENTER);
			tabTv.setPadding(0, 0, tvPadding, 0);
			tabTv.setMinWidth(tvWidth);
			// The id equals the index, which the tab listener and onPageSelected depend on.
			tabTv.setId(i);

			tabTv.setTextColor(colorList);

			VideoTagBean detailTag = mTagList.get(i);
			// A null entry still gets a tab, with no text, so tab indices stay aligned with page
			// indices.
			if (detailTag != null) {
				tabTv.setText(detailTag.getName());
			}
			tabTv.setOnClickListener(tabListener);
			if (i == 0) {
				tabTv.setSelected(true);
			}
			mTabLinear.addView(tabTv, i, params);
			mTabScroll.setParam(this, mTabLinear, null);

		}

	}
	/**
	 * Filled by initViewPager and walked by onThemeChange. It is cleared before each rebuild, so
	 * it only holds the current pages.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private void initViewPager() {
		fragments.clear();
		// Declared outside the loop, so a null entry reuses the type of the entry before it. A
		// null first entry leaves tagType null and gets a SingleVideoFragment.
		String tagType = null;
		for (int i = 0; i < mTabCount; i++) {
			VideoTagBean detailTag = mTagList.get(i);
			Bundle bundle = new Bundle();
			if (detailTag != null) {
				bundle.putString("VIEWTEMPLET_PARAM_ID", detailTag.getId());
				tagType = detailTag.getIs_parent();
			}

			// An is_parent value of "1" selects a collection page; any other value, including
			// null, selects a single-video page.
			if ("1".equals(tagType)) {
				CollectionVideoFragment fragment = new CollectionVideoFragment();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else {
				SingleVideoFragment fragment = new SingleVideoFragment();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}
		}
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));

	}

	/*
	 * 获取Tag及热门搜索词
	 */
	private void getVideoActivityData() {

		VideoDao mVdao = new VideoDao(VideoActivity.this);
		mVdao.setListener(this);
		// Code 100 fetches the tags and 101 the hot word. onSuccess tells the responses apart by
		// these codes; onStart and onError react only to 100.
		mVdao.getVideoHeadertag(100, tag, false);
		mVdao.getVideoHotSearch(101, tag, true);

	}

	@Override
	public void onSuccess(int requestCode, BaseBean baseBean) {
		switch (requestCode) {
		case 100:
			mLoadingRl.setVisibility(View.GONE);
			if (baseBean != null) {
				VideoTagDataBean tagBean = (VideoTagDataBean) baseBean;
				mTagList = tagBean.getData();
				// With no tags the retry layout is shown instead, and mTabCount, the tabs and the
				// pages keep their previous values.
				if (mTagList == null || mTagList.size() == 0) {
					mRetryRl.setVisibility(View.VISIBLE);
				} else {
					mRetryRl.setVisibility(View.GONE);
					// Set before building because the tab loop and the page loop both run to
					// mTabCount.
					mTabCount = mTagList.size();
					initHorizontalTab();
					initViewPager();
				}
			} else {
				mRetryRl.setVisibility(View.VISIBLE);
			}

			break;
		case 101:
			if (baseBean != null) {
				// The cast assumes that the response to code 101 is always a VideoHotSearchBean.
				VideoHotSearchBean searchBean = (VideoHotSearchBean) baseBean;
				mSearchCommand = searchBean.getData();
				mSearchTv.setText(mSearchCommand);
			}

			break;
		}

	}

	@Override
	public void onStart(int requestCode) {
		// Only the tag request drives the loading and retry layouts. A failed hot-word request
		// leaves the screen unchanged.
		switch (requestCode) {
		case 100:
			mRetryRl.setVisibility(View.GONE);
			mLoadingRl.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		switch (requestCode) {
		case 100:
			mLoadingRl.setVisibility(View.GONE);
			mRetryRl.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityUtils.goBack(this);
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onThemeChange() {
		super.onThemeChange();
		ThemeUtil.setBackGroundColor(R.attr.b_3, findViewById(R.id.video_layout_root));
		ThemeUtil.setBackGroundColor(R.attr.b_10, findViewById(R.id.video_search_rl));
		ThemeUtil.setBackGroundColor(R.attr.b_2, findViewById(R.id.tabIndicator));
		// Casts each page fragment to VideoRefreshFragment in order to forward the theme change.
		for(Fragment f:fragments) {
			((VideoRefreshFragment) f).onThemeChange();
		}
		if (ThemeUtil.isNight()) {
			mSearchTv.setBackgroundResource(R.drawable.search_bg_night);
		} else {
			mSearchTv.setBackgroundResource(R.drawable.search_bg);
		}
	}

}
