/*
 * Shows a swipeable gallery of the derived cards of one card. The intent supplies the card name
 * and a comma-separated id string, and those ids are looked up in GameParser's derived-card data
 * to fill mList. mList then drives both the ViewPager pages and a row of indicator dots. onCreate
 * reads the extras before the lookup, and finds the views before wiring the pager, because each
 * step reads fields that the step before it sets.
 */
package com.evvenix.hs.plug.ui.game;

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

import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardDriveCard;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CardDeriveActivity extends BaseActivity {

    private String cardName;        //卡牌名称

    /**
     * Filled from idStr by splitting on commas; it stays null when the extra is missing or empty,
     * which leaves mList empty.
     */
    private String[] ids;           //衍生卡id

    private String idStr;

    /**
     * Matched details in the order of ids; filled once in initData and then read by the adapter
     * and the dot row.
     */
    private List<CardDriveCard.CardDerviceDetail> mList;

    private ViewPager viewPager;

    private LinearLayout pointLayout;

    private RelativeLayout mViewPagerContainer;

    private int pagerWidth;

    public static final String CARD_NAME = "card_name";

    public static final String ID = "id";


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
                // For example "12,34" yields {"12","34"}, and "12,,34" yields an empty middle
                // entry that initData skips.
                ids = idStr.split(",");
            }
        }
    }


    /**
     * Without derived-card data or ids the list stays empty, and the activity shows no pages and
     * no dots.
     */
    public void initData() {
        mList = new ArrayList<>();
        CardDriveCard parser = GameParser.getCardDeriveCard();
        if (parser == null) {
            return;
        }
        if (ids == null) {
            return;
        }

        // Each id takes the first detail with an equal id. Duplicate ids therefore add the same
        // detail twice, and unknown ids are dropped: for {"12","99","12"}, where only 12 exists,
        // mList holds that detail twice.
        for (String itemId : ids) {
            if (TextUtils.isEmpty(itemId)) {
                continue;
            }
            for (CardDriveCard.CardDerviceDetail detail : parser.getData()) {
                if (detail == null || TextUtils.isEmpty(detail.getId())) {
                    continue;
                }
                if (itemId.equals(detail.getId())) {
                    mList.add(detail);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow returns through ActivityUtils.goBack and reports the item as
                // handled.
                ActivityUtils.goBack(this);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pointLayout = (LinearLayout) findViewById(R.id.point_layout);
        mViewPagerContainer = (RelativeLayout) findViewById(R.id.content_layout);
    }

    public void initRecycleView() {
        // Keeps every created page alive so swiping back does not rebuild it; with an empty list,
        // ViewPager raises the limit to its minimum of one.
        viewPager.setOffscreenPageLimit(mList.size());

        viewPager.setAdapter(new GalleryPagerAdapter());

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (mViewPagerContainer != null) {
                    mViewPagerContainer.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 更新圆点
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    ImageView iv = (ImageView) pointLayout.getChildAt(i);
                    if (i == position) {
                        iv.setImageResource(R.drawable.p);
                    } else {
                        iv.setImageResource(R.drawable.d);
                    }
                }
            }
        });

        // The first dot starts highlighted because the pager opens on page 0 without calling
        // onPageSelected for it; the 4 dp right padding spaces the dots apart.
        for (int i = 0; i < mList.size(); i++) {
            ImageView point = new ImageView(this);
            point.setPadding(0, 0, UiUtils.dip2px(this, 4), 0);
            if (i == 0) {
                point.setImageResource(R.drawable.p);
            } else {
                point.setImageResource(R.drawable.d);
            }
            pointLayout.addView(point);
        }
    }

    private class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        /**
         * 初始化每个滑动的图片
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = createImageView(mList.get(position).getCard_img_ossdata());
            container.addView(imageView, position);
            return imageView;
        }

        /**
         * 为viewPager创建图片
         */
        public ImageView createImageView(String url) {
            ImageView iv = new ImageView(CardDeriveActivity.this);

            //对layoutParams动态设置
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Glide loads the URL asynchronously, so the view is returned before its image
            // appears.
            Glide.with(CardDeriveActivity.this).load(url).into(iv);

            iv.setLayoutParams(params);

            return iv;
        }

    }


}
