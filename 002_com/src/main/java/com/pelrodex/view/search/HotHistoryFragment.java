package com.pelrodex.view.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * History with the server's hot searches ("热门搜索") above it.
 */
public abstract class HotHistoryFragment extends HistoryFragment {

    private List<HotSearchBean.HotSearchDetailBean> hotList;
    private LinearLayout hotLayout;

    public void setHotList(List<HotSearchBean.HotSearchDetailBean> hotList) {
        this.hotList = hotList;
        showHotList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        hotLayout = new LinearLayout(inflater.getContext());
        hotLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(hotLayout, 0);
        showHotList();
        return view;
    }

    private void showHotList() {
        if (hotLayout == null) {
            return;
        }
        hotLayout.removeAllViews();
        if (hotList == null || hotList.isEmpty()) {
            return;
        }
        hotLayout.addView(newText(getContext(), "热门搜索", 15, Color.parseColor("#333333")));
        for (HotSearchBean.HotSearchDetailBean hot : hotList) {
            if (hot != null && hot.getContent() != null) {
                hotLayout.addView(newKeywordView(hot.getContent()));
            }
        }
    }
}
