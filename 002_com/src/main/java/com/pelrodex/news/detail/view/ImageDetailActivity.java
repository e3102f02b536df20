/*
 * Reads the picture list and the start position from the intent built by start. It backs a
 * ViewPager with a PagerAdapter that makes one ImageView for each page as it is needed and removes
 * it when the pager drops it. The page-change listener and the set-up at the end write the same
 * counter text, so the counter is right when the screen opens and after every swipe.
 */
package com.pelrodex.news.detail.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrodex.base.BaseActivity;
import com.pelrodex.news.R;

import java.util.ArrayList;

import lib.common.image.loader.ImageLoader;

/**
 * The pictures of a comment (extra "pic_list", their addresses), one a page, swiped through, starting at
 * "pic_current_position"; the page's number shows below.
 */
public class ImageDetailActivity extends BaseActivity {

    public static void start(Context context, ArrayList<String> images, int position) {
        context.startActivity(new Intent(context, ImageDetailActivity.class)
                .putStringArrayListExtra("pic_list", images).putExtra("pic_current_position", position));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_image_detail);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("pic_list");
        final TextView index = findViewById(R.id.image_index);
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the list, so the pic_list extra has to be present.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object is the ImageView itself, so view and object are compared by
                // identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView picture = new ImageView(container.getContext());
                // grey until the picture is loaded
                picture.setBackgroundColor(Color.DKGRAY);
                picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The view is added to the container here, and the same view is returned as the
                // page's key.
                container.addView(picture);
                ImageLoader.loadImage(images.get(position), picture);
                return picture;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view that instantiateItem added, so only pages near the current one
                // keep a view.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the third picture of five shows 3/5.
                index.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("pic_current_position", 0);
        // false jumps straight to the start picture without a scroll animation.
        pager.setCurrentItem(position, false);
        // Set by hand because onPageSelected does not fire when the pager is already at the start
        // position, for example 0 of 4, which shows 1/4.
        index.setText((position + 1) + "/" + images.size());
    }
}
