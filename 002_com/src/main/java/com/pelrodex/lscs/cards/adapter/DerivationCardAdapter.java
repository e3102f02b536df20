/*
 * A ViewPager adapter that shows one image page for each detail entry, with the image loaded by
 * Glide from that entry's image URL. instantiateItem builds a new ImageView for the position, adds
 * it to the container and returns it as the page key. Because of that, isViewFromObject compares
 * by identity and destroyItem removes that same view. A null list gives zero pages.
 */
package com.pelrodex.lscs.cards.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrodex.lscs.cards.entity.DerivationCardBean;

import java.util.List;

@Deprecated
public class DerivationCardAdapter extends PagerAdapter {
    private Context context;

    private List<DerivationCardBean.DerivationCardDetail> details;

    public DerivationCardAdapter(Context context, List<DerivationCardBean.DerivationCardDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(layoutParams);

        // A null entry still yields an empty ImageView that is added and returned, so the page
        // count from getCount stays consistent with the pages created.
        DerivationCardBean.DerivationCardDetail detail = details.get(position);
        if (detail != null) {
            String cardImgUrl = detail.getCard_img_ossdata();
            // A null or empty URL skips loading and leaves the page blank rather than failing.
            if (!TextUtils.isEmpty(cardImgUrl)) {
                Glide.with(context)
                        .load(cardImgUrl)
                        .into(imageView);
            }
        }

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (details == null) ? 0 : details.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
