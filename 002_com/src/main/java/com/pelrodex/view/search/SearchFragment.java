package com.pelrodex.view.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelrodex.base.BaseFragment;
import com.pelrodex.base.mvp.Presenter;

/**
 * The result part of a SearchActivity; onSearch gets each keyword the user searches for, also
 * before the view exists (rootView is null until onViewCreated).
 */
public abstract class SearchFragment<T extends Presenter> extends BaseFragment<T> {

    protected View rootView;

    public abstract void onSearch(String keyword);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
}
