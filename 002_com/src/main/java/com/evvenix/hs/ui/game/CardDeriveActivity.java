/*
 * Shows a card's derived cards as a swipeable image gallery with a row of page indicator images
 * beneath it. The intent supplies a comma-separated id string and a card name. initData looks each
 * id up in the derive data from GameParser, and the matches, in id order, feed both the pager
 * adapter and the indicator row. onCreate's call order matters: ids must be parsed before
 * initData, and views must be found and mList built before initRecycleView uses them.
 */
package com.evvenix.hs.ui.game;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvenix.hs.R;
import com.pelrodex.lscs.simulation.entity.CardDriveCard;
import com.evvenix.hs.ui.game.Tool.GameParser;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CardDeriveActivity extends BaseActivity {
    public static final String CARD_NAME = "card_name";
    public static final String ID = "id";
    private String cardName;
    private String idStr;

    private ViewPager viewPager;
    /**
     * Details to display, in the order their ids appear in the intent; never null after initData,
     * even when nothing matches.
     */
    private List<CardDriveCard.CardDerviceDetail> mList;
    private int pagerWidth;
    /**
     * Pieces of the id extra; stays null when the extra is missing or empty, which makes initData
     * leave mList empty.
     */
    private String[] ids;
    private RelativeLayout mViewPagerContainer;
    private LinearLayout pointLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_card_dervice);
        getExtr();
        initData();
        initView();
        initRecycleView();
    }

    public void getExtr() {
        if (getIntent() != null) {
            idStr = getIntent().getStringExtra(ID);
            cardName = getIntent().getStringExtra(CARD_NAME);
            setTitle(cardName + "的衍生卡");
            if (!TextUtils.isEmpty(idStr)) {
                // String.split drops trailing empty pieces but keeps inner ones, e.g. "12,,34"
                // gives ["12", "", "34"]; initData skips the empty one.
                ids = idStr.split(",");
            }
        }
    }

    public void initData() {
        mList = new ArrayList<>();
        CardDriveCard card = GameParser.getCardDeriveCard();
        // Either missing input returns with mList empty, so the pager and indicator row are
        // created with no pages.
        if (card == null||ids==null) {
            return;
        }else{
            for (String id : ids) {
                if(TextUtils.isEmpty(id)){
                    continue;
                }else{
                    // Takes the first detail whose id equals this one; an id with no match adds
                    // nothing, and a repeated id adds the same detail twice.
                    for(CardDriveCard.CardDerviceDetail cardDerviceDetail:card.getData()){
                        if(cardDerviceDetail!=null&&!TextUtils.isEmpty(cardDerviceDetail.getId())&&id.equals(cardDerviceDetail.getId())){
                            mList.add(cardDerviceDetail);
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.goBack(this);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pointLayout = (LinearLayout) findViewById(R.id.point_layout);
        mViewPagerContainer = (RelativeLayout) findViewById(R.id.content_layout);
    }

    public void initRecycleView() {

        // Keeps every page alive; with an empty list, ViewPager raises a limit below one to its
        // default of one.
        viewPager.setOffscreenPageLimit(mList.size());
        viewPager.setAdapter(new GalleryPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (mViewPagerContainer != null) {
                    // Redraws the surrounding container on every scroll step, not just the pager.
                    mViewPagerContainer.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Exactly one indicator, the one at the selected index, ends up with drawable p
                // and all others get d; this relies on the row having one child per page.
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    ImageView imageView = (ImageView) pointLayout.getChildAt(i);
                    if (i ==  position) {
                        imageView.setImageResource(R.drawable.p);
                    } else {
                        imageView.setImageResource(R.drawable.d);
                    }
                }
            }
        });

        // One indicator per page; the first starts as p to match page 0 being shown first, and a
        // right padding of 4dp converted to pixels spaces them.
        for (int i = 0; i < mList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(0, 0, UiUtils.dip2px(this, 4), 0);
            if (i == 0) {
                imageView.setImageResource(R.drawable.p);
            } else {
                imageView.setImageResource(R.drawable.d);
            }
            pointLayout.addView(imageView);
        }
    }

    private class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = createImageView(mList.get(position).getCard_img_ossdata());
            ViewPager pViewPager = ((ViewPager) container);
            // Adds the view at child index position and returns the view itself as the page key.
            pViewPager.addView(imageView, position);
            return imageView;

        }


        public ImageView createImageView(String url) {
            ImageView imageView = new ImageView(CardDeriveActivity.this);
            ViewGroup.LayoutParams layoutParams;
            // A freshly created ImageView has no layout params yet, so the wrap-content params are
            // built in the else branch.
            if (imageView.getLayoutParams() != null) {
                layoutParams = imageView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Glide loads the image asynchronously, so the view is returned before the picture
            // appears.
            Glide.with(CardDeriveActivity.this).load(url).into(imageView);
            imageView.setLayoutParams(layoutParams);
            return imageView;
        }
    }
}
