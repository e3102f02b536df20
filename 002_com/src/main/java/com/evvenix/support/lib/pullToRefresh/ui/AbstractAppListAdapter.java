/*
 * Base adapter that serves rows from the list it was given, holding that same list. Counts and
 * lookups tolerate a null list and out-of-range positions (count 0, item null), and an item's id
 * is its position. Subclasses supply getView and must call notifyDataSetChanged after changing the
 * list returned by getList.
 */
package com.evvenix.support.lib.pullToRefresh.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the list bean; subclasses supply getView.
 */
public abstract class AbstractAppListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> bean;

    public AbstractAppListAdapter(Context context, List<T> bean) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.bean = bean;
    }

    public List<T> getList() {
        return bean;
    }

    @Override
    public int getCount() {
        return bean == null ? 0 : bean.size();
    }

    @Override
    public T getItem(int position) {
        return bean == null || position < 0 || position >= bean.size() ? null : bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
