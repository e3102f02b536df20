/*
 * Shows one ride's details: a three-page image pager, a row of three color tabs linked to it, a
 * background text and a price line. onCreate runs initData, initView and initTabContent in that
 * order, because the views read the detail and image URLs that initData loads from the map
 * GameParser returns. The tabs are added to the layout that initView finds. Each stored picture
 * string can carry its tab label and image URL split by '#'. Clicking a tab moves the pager, and
 * swiping a page clicks the matching tab, so the two stay in step.
 */
package com.evvenix.hs.ui.game;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.custom.widget.ColumnHorizontalScrollView;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.RideBean;
import com.evvenix.hs.ui.game.Tool.GameParser;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

/**
 * 坐骑详情
 */
public class RideDetailActivity extends BaseActivity{
    /**
     * Number of pictures, pages and color tabs. The pager adapter's fixed count of 3 has to match
     * it.
     */
    private final int mPicCount = 3;

    /**
     * Stays null when the intent lacks a title or id, or the parsed map has no entry for the id.
     * initView then shows an empty description and the not-for-sale line.
     */
    private RideBean.RideDetailBean mRideDetail;

    private LinearLayout mTabContentLl;
    private ColumnHorizontalScrollView mTabScroll;
    private ViewPager mRidePicPager;

    private View[] mRideColorIvs;
    /**
     * Index i holds the picture for page i and tab i. After splitting, it holds just the image
     * URL.
     */
    private String[] mRidePicDatas;
    /**
     * Tab labels, starting as the three localized color names. splitRideColor may replace each
     * with a label parsed from its picture string.
     */
    private String[] mRideColors;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
        setActionBar();
        initData();
        initView();
        initTabContent();
    }

    private void initData(){
        Intent intent = getIntent();
        mRidePicDatas = new String[mPicCount];
        mRideColors = new String[] { getString(R.string.ride_detail_white), getString(R.string.ride_detail_blue), getString(R.string.ride_detail_red) };
        // Ride data is loaded only when both a title and an id are passed. Otherwise, or when the
        // parsed map is missing, empty or lacks the id, the detail stays null.
        String title = intent.getStringExtra("VIEWTEMPLET_PARAM_TITLE");
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
            String id = intent.getStringExtra("VIEWTEMPLET_PARAM_ID");
            if(!TextUtils.isEmpty(id)){
                HashMap<String, RideBean.RideDetailBean> map = GameParser.getRideDetailMap();
                if(map == null || map.isEmpty()){
                    return;
                }
                mRideDetail = map.get(id);
                if(mRideDetail == null){
                    return;
                }
                mRidePicDatas[0] = mRideDetail.getPic1();
                mRidePicDatas[1] = mRideDetail.getPic2();
                mRidePicDatas[2] = mRideDetail.getPic3();
                splitRideColor();
            }
        }
    }

    /**
     * 拆分url
     */
    private void splitRideColor(){
        for(int i = 0; i < mRidePicDatas.length; i++){
            String[] array = mRidePicDatas[i].split("#");
            if(array == null || array.length < 3){
                // The first string with fewer parts stops the loop, so it and every later one keep
                // their default label and raw string.
                break;
            }
            mRideColors[i] = array[1];
            mRidePicDatas[i] = array[2];
        }
    }

    private void initView(){
        mTabContentLl = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        mTabScroll = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRidePicPager = (ViewPager) findViewById(R.id.ridedetail_viewpager);

        TextView descriptionTv = (TextView) findViewById(R.id.ridedetail_bg_tv);
        String description = mRideDetail != null ? mRideDetail.getBg() : "";
        description = getResources().getString(R.string.ride_detail_bg) + description;
        ImageView valueIcon = (ImageView) findViewById(R.id.value_icon);
        TextView valueTv = (TextView) findViewById(R.id.value_text);
        // A gold price takes priority over a money price. Each is parsed as a float and shown in
        // that form, so "100" appears as "100.0".
        if(mRideDetail != null && !TextUtils.isEmpty(mRideDetail.getGold())){
            valueIcon.setImageResource(R.drawable.bg_hero_gold);
            try{
                float gold = Float.parseFloat(mRideDetail.getGold());
                valueTv.setText(gold + "");
            }catch (Exception e){

            }
        }else if(mRideDetail != null && !TextUtils.isEmpty(mRideDetail.getMoney())){
            valueIcon.setImageResource(R.drawable.bg_hero_money);
            try{
                float value = Float.parseFloat(mRideDetail.getMoney());
                valueTv.setText(value + "");
            }catch (Exception e){

            }
        }else{
            valueIcon.setVisibility(View.GONE);
            valueTv.setText(getResources().getString(R.string.not_buy));
        }
        SpannableString msp = new SpannableString(description);
        TypedArray typedArray = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        int color1 = typedArray.getColor(4, R.color.t_5);
        int color2 = typedArray.getColor(5, R.color.t_6);
        typedArray.recycle();
        // The first three characters of the description take the first theme color, and the rest
        // take the second. This assumes the text is at least three characters long.
        msp.setSpan(new ForegroundColorSpan(color1), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(color2),3, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTv.setText(msp);

        // All three page views are built once, up front. The adapter adds and removes these same
        // objects rather than inflating new ones.
        mRideColorIvs = new View[mPicCount];
        for(int i = 0; i < mRideColorIvs.length; i++){
            mRideColorIvs[i] = getView(i);
        }
        mRidePicPager.setAdapter(new RideDetailPagerAdapter());
        mRidePicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clicking the tab at the selected position runs the tab's listener, which updates
                // the tab highlight for a swipe.
                View tabView = mTabContentLl.getChildAt(position);
                tabView.performClick();
            }
        });
    }

    public View getView(int index) {
        View view = getLayoutInflater().inflate(R.layout.ride_detail_viewpager_item, null, false);
        final ImageView rideImage = (ImageView) view.findViewById(R.id.ride_image);
        // Image height is the window width divided by 1.92 and truncated. A 1080-pixel-wide window
        // gives 562.
        int mRideHeight =(int)(AndroidApiUtils.getWindowsWidth(this)/1.92);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rideImage.getLayoutParams();
        params.height = mRideHeight;
        rideImage.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(mRidePicDatas[index], rideImage, GlobalDefine.gloablImageWhiteOption, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {
            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Once the image loads, the view's placeholder background is cleared.
                rideImage.setBackgroundResource(0);
            }
            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        return view;
    }

    /**
     * 初始化颜色按钮
     */
    private void initTabContent(){
        mTabContentLl.removeAllViews();
        int width = getResources().getDimensionPixelOffset(R.dimen.ridedetail_lib_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.ridedetail_lib_height);
        // Links the scroll view to the tab row before the tabs are added.
        mTabScroll.setParam(this, mTabContentLl, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.ridedetail_lib_margin);
        params.gravity = Gravity.CENTER_VERTICAL;
        TypedArray typedArray = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        ColorStateList color = typedArray.getColorStateList(122);
        for(int i = 0; i < mPicCount; i++){
            TextView tv = new TextView(this);
            tv.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_topic_horizontal_text));
            tv.setGravity(Gravity.CENTER);
            // The view id equals the tab index 0 to 2. The click handler finds the clicked tab by
            // id and uses that child index as the pager page.
            tv.setId(i);
            tv.setTextColor(color);
            tv.setText(mRideColors[i]);
            if(i == 0){
                // The first tab starts selected to match the pager's initial page 0.
                tv.setSelected(true);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects only the clicked tab, deselects the others and moves the pager to
                    // the clicked tab's page.
                    for(int i = 0; i < mTabContentLl.getChildCount(); i++) {
                        View localView = mTabContentLl.getChildAt(i);
                        TextView tv = (TextView) localView;
                        if (localView.getId() != v.getId()) {
                            tv.setSelected(false);
                        } else {
                            tv.setSelected(true);
                            mRidePicPager.setCurrentItem(i);
                        }
                    }

                }
            });
            // Every tab shares one LayoutParams, so all tabs get the same size, left margin and
            // vertical centering.
            mTabContentLl.addView(tv, i, params);
        }
        typedArray.recycle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home button is handled here, and other items go to the
                // superclass.
                ActivityUtils.goBack(this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public class RideDetailPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for the position and returns it as the page key.
            // isViewFromObject then matches by identity.
            container.addView(mRideColorIvs[position]);
            return mRideColorIvs[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view only. It stays in mRideColorIvs and is added again when the
            // page comes back.
            container.removeView((View)object);
        }
    }
}
