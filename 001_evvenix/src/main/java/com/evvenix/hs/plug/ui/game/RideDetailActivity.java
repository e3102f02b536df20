/*
 * Shows one ride's details: a three-page image pager, a row of three colour tabs that matches it,
 * a background text and a price. initData finds the ride in GameParser's detail map by the
 * intent's id and splits each picture entry into a tab label and an image URL. initView and
 * initTabContent then build the pager and the tabs from those arrays, which is why onCreate calls
 * them in that order. Pager and tabs stay in step both ways: selecting a page clicks the tab at
 * that index, and clicking a tab selects it and moves the pager.
 */
package com.evvenix.hs.plug.ui.game;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.custom.widget.ColumnHorizontalScrollView;
import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.RideBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

/**
 * @ClassName: RideDetailActivity 
 * @Description: 坐骑详情
 */
public class RideDetailActivity extends BaseActivity {
    /**
     * Stays null when the intent has no title or id, or the map is null or empty; initView then
     * shows the not-for-sale state and no price.
     */
    private RideBean.RideDetailBean  mRideDetail;
    private ViewPager       mRidePicPager;
    /**
     * Holds the three raw picture strings, which splitRideColor overwrites in place with their URL
     * part.
     */
    private String[]        mRidePicDatas;
    /**
     * One page view per picture, inflated once in initView and handed out again by the adapter
     * each time a page is created.
     */
    private View[]          mRideColorIvs;
    /**
     * Tab labels: they start as the white, blue and red strings and are replaced by names parsed
     * from the picture entries.
     */
    private String[]        mRideColors;
    private LinearLayout    mTabContentLl;
    private ColumnHorizontalScrollView mTabScroll;
    /**
     * Number of pictures, pages and tabs; the arrays, the adapter count and the tab loop all use
     * it.
     */
    private final int       mPicCount = 3;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ride_detail);
        setActionBar();
        // Must run before initView and initTabContent, because page images and tab labels are read
        // from the arrays it fills.
        initData();
        initView();
        initTabContent();
    }

    /**
     * @return void
     * @Title: initData
     * @Description: 初始化数据
     */
    private void initData() {
        Intent data = getIntent();
        mRidePicDatas = new String[mPicCount];
        mRideColors = new String[] {getString(R.string.ride_detail_white), getString(R.string.ride_detail_blue), getString(R.string.ride_detail_red)};
        String title = data.getStringExtra("VIEWTEMPLET_PARAM_TITLE");
        // The id is only looked up when a title is present; with no title, the picture slots stay
        // empty and the default colour labels are kept.
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
            String id = data.getStringExtra("VIEWTEMPLET_PARAM_ID");
            if (!TextUtils.isEmpty(id)) {
                HashMap<String, RideBean.RideDetailBean> mRideDetailMap = GameParser.getRideDetailMap();
                if (mRideDetailMap != null && !mRideDetailMap.isEmpty()) {
                    mRideDetail = mRideDetailMap.get(id);
                    mRidePicDatas[0] = mRideDetail.getPic1();
                    mRidePicDatas[1] = mRideDetail.getPic2();
                    mRidePicDatas[2] = mRideDetail.getPic3();
                    splitRideColor();
                }
            }
        }
    }

    /**
     * @return void 
     * @Title: splitRideColor 
     * @Description: 解析图片类型  
     */
    private void splitRideColor() {

        for (int i = 0; i < mRidePicDatas.length; i++) {
            // Each entry is expected to have at least three '#'-separated parts: part 1 becomes
            // the tab label and part 2 the image URL. Example: "x#Gold#img.png" gives the label
            // "Gold" and the URL "img.png".
            String[] splitDatas = mRidePicDatas[i].split("#");
            if (splitDatas == null || splitDatas.length < 3) {
                // The loop stops at the first entry with fewer than three parts, so that entry and
                // all after it keep their unsplit strings and default labels.
                break;
            }
            mRideColors[i] = splitDatas[1];
            mRidePicDatas[i] = splitDatas[2];
        }
    }

    /**
     * @return void 
     * @Title: initView 
     * @Description: 初始化UI  
     */
    private void initView() {
        mTabContentLl = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        mTabScroll = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);

        mRidePicPager = (ViewPager) findViewById(R.id.ridedetail_viewpager);
        TextView bgTv = (TextView) findViewById(R.id.ridedetail_bg_tv);
        String rideBg = "";
        if (mRideDetail != null) {
            rideBg = mRideDetail.getBg();
        }
        String content = this.getResources().getString(R.string.ride_detail_bg) + rideBg;
        ImageView valueIcon =(ImageView) this.findViewById(R.id.value_icon);
        TextView valueText = (TextView) this.findViewById(R.id.value_text);
        // Gold is chosen over money when both are set. The value is parsed as a float and shown in
        // float form, so "30" becomes "30.0". A value that fails to parse leaves the layout's
        // text, with the icon already changed.
        if (mRideDetail != null && !TextUtils.isEmpty(mRideDetail.getGold())) {
            valueIcon.setImageResource(R.drawable.bg_hero_gold);
            try {
                float a = Float.parseFloat(mRideDetail.getGold());
                valueText.setText(a+"");
            } catch (Exception e) {
            }
        } else if (mRideDetail != null && !TextUtils.isEmpty(mRideDetail.getMoney())){
            valueIcon.setImageResource(R.drawable.bg_hero_money);
            try {
                float a = Float.parseFloat(mRideDetail.getMoney());
                valueText.setText(a+"");
            } catch (Exception e) {
            }
        } else {
            // With no gold or money value, the icon is hidden and the not-for-sale text is shown.
            valueIcon.setVisibility(View.GONE);
            valueText.setText(this.getResources().getString(R.string.not_buy));
        }
        SpannableString ss = new SpannableString(content);
        TypedArray a = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        // Theme attribute indexes 4 and 5 in EvvenixTheme, falling back to the t_5 and t_6
        // colours.
        int t5Color = a.getColor(4, getResources().getColor(R.color.t_5));
        int t6Color = a.getColor(5, getResources().getColor(R.color.t_6));
        a.recycle();
        // The colours split at character 3: the first three characters of the prefix string use t5
        // and the rest, including the ride's background text, uses t6. content therefore needs at
        // least three characters for setSpan to accept the range.
        ss.setSpan(new ForegroundColorSpan(t5Color), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(t6Color), 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bgTv.setText(ss);

        // The page views are built before the adapter is set, because instantiateItem only returns
        // these stored views.
        mRideColorIvs = new View[mPicCount];
        for (int i = 0; i < mPicCount; i++) {
            mRideColorIvs[i] = getView(i);
        }
        mRidePicPager.setAdapter(new RideDetailPagerAdapter());

        mRidePicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            	// Tabs are in the same order as pages, so clicking the child at the page index
            	// updates the tab selection to match the swiped page.
            	mTabContentLl.getChildAt(arg0).performClick();
            }
        });
    }

    /**
     * @return View 
     * @Title: getView 
     * @Description: 加载图片 
     * @param i
     * @return  
     */
    public View getView(int i) {

        View view = getLayoutInflater().inflate(R.layout.ride_detail_viewpager_item, null, false);
        final ImageView rideImage = (ImageView) view.findViewById(R.id.ride_image);

        double mScale = 1.92;
        // The image height follows the screen width at a 1.92 ratio: a 1080 px wide screen gives
        // 1080 / 1.92 = 562.5, truncated to 562. The cast requires the image's parent in the item
        // layout to be a FrameLayout.
        int scaleWid = AndroidApiUtils.getWindowsWidth(this);
        int scaleHei = (int) (scaleWid / mScale);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rideImage.getLayoutParams();
        params.height = scaleHei;
        rideImage.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(mRidePicDatas[i], rideImage,
                GlobalDefine.gloablImageWhiteOption, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Once the bitmap loads, the view's background is cleared; cancelled or
                        // failed loads keep it.
                        rideImage.setBackgroundResource(0);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

        return view;
    }

    /**
     * @return void 
     * @Title: initTabContent 
     * @Description: 初始化标签页  
     */
    private void initTabContent() {
    	// Clears earlier tabs so that building the row again does not add duplicates.
    	mTabContentLl.removeAllViews();
        int libWidth = getResources().getDimensionPixelOffset(R.dimen.ridedetail_lib_width);
        int libHeight = getResources().getDimensionPixelOffset(R.dimen.ridedetail_lib_height);
        //绑定到父控件   
        mTabScroll.setParam(this, mTabContentLl, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(libWidth, libHeight);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.ridedetail_lib_margin);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        TypedArray ta = this.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        // Text colour list taken from attribute index 90 of EvvenixTheme; it follows each tab's
        // selected state, which is set below.
        final ColorStateList colorStateList = ta.getColorStateList(90);

        for (int i = 0; i < mPicCount; i++) {
            TextView libTv = new TextView(this);
            libTv.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            libTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_topic_horizontal_text));
            libTv.setGravity(Gravity.CENTER);
            // Each tab's id equals its index, so onClick can match tabs by id, and j then doubles
            // as the page number.
            libTv.setId(i);
            libTv.setTextColor(colorStateList);
            libTv.setText(mRideColors[i]);

            if (i == 0) {
                // Tab 0 starts selected to match the pager's first page.
                libTv.setSelected(true);
            }
            libTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int j = 0; j < mTabContentLl.getChildCount(); j++) {
                        TextView tempTv = (TextView) mTabContentLl.getChildAt(j);
                        if (tempTv.getId() != v.getId()) {
                            tempTv.setSelected(false);
                        } else {
                            tempTv.setSelected(true);
                            mRidePicPager.setCurrentItem(j);
                        }
                    }
                }
            });
            // All tabs share one LayoutParams instance with fixed width, height, left margin and
            // vertical centring.
            mTabContentLl.addView(libTv, i, layoutParams);
        }
        ta.recycle();
    }

    public class RideDetailPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPicCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for this position and returns the view itself as the key, which
            // isViewFromObject compares by identity; destroyItem only detaches it, so the same
            // view can be added again later.
            container.addView(mRideColorIvs[position]);
            return mRideColorIvs[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /* (非 Javadoc)
     * <p>Title: onOptionsItemSelected</p>
     * <p>Description: 返回键点击事件</p>
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back through ActivityUtils.goBack and counts as handled; other
        // items go to the base class.
        boolean isOver = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            ActivityUtils.goBack(this);
            isOver = true;
            break;
        default:
            isOver =super.onOptionsItemSelected(item);
            break;
        }
        return isOver;
    }
}
