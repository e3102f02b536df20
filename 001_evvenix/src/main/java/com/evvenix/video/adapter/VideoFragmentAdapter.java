/*
 * Base adapter for the video screens: it owns the bean list, a LayoutInflater and the Context, and
 * supplies the count, item and id lookups that subclasses inherit while they override getView.
 * Data enters through setVideoList, which swaps in a new list, or through addVideoList, which
 * appends to the current one, and both call notifyDataSetChanged.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频模块adapter
 *
 */
public class VideoFragmentAdapter<T extends BaseBean> extends BaseAdapter {
    protected List<T> mBean = new ArrayList<T>();
    protected LayoutInflater mInflater;
    protected Context mContext;

    /***
     * 构造函数
     */
    public VideoFragmentAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBean != null ? mBean.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && mBean != null && mBean.size() > 0 && position < mBean.size()) ? mBean.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        if (mBean != null && mBean.size() > 0 && position < mBean.size() && mBean.get(position) != null) {
            try {
                // The id string is parsed as a long, so "123" gives 123 and a null id gives 0,
                // while a non-numeric value such as "abc" throws, is caught, and leaves id at 0.
                id = Long.valueOf(mBean.get(position).getId() == null ? "0" : mBean.get(position).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    public void setVideoList(List<T> bean) {
        // The given list is kept by reference, so later addVideoList calls also append to the
        // caller's list.
        mBean = bean;
        notifyDataSetChanged();
    }

    public void addVideoList(List<T> bean) {
        mBean.addAll(bean);
        notifyDataSetChanged();
    }
}
