/*
 * Builds its whole view in code as a single full-size ImageView, then loads into it the picture
 * whose address arrives in the fragment's arguments.
 */
package com.pelrodex.lscs.cards.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrodex.base.BaseFragment;

import lib.common.image.loader.ImageLoader;

/**
 * One page of DerivationCardActivity: the picture of a derived card, its url in "params_data".
 */
public class DerivationCardFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole card visible with its aspect ratio, leaving empty bands at
        // the sides or ends of the page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bundle bundle = getArguments();
        // Without arguments the image stays blank instead of failing. A missing "params_data" key
        // gives getString null, and that null is passed on to the loader.
        if (bundle != null) {
            ImageLoader.loadImage(imageView, bundle.getString("params_data"));
        }
        return imageView;
    }
}
