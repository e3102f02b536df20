/*
 * Keeps one growing list of VideoListBean across pages. addNewData puts a fresh page in front and
 * addOldData appends an older page, while the ListBean accessors all read that same list.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of supersubject.list and supersubject.search: one page of items; list_size is the total.
 */
public class VideoListDataBean extends ListBean<VideoListBean, VideoListDataBean> {

    private List<VideoListBean> data;

    public List<VideoListBean> getData() {
        return data;
    }

    public void setData(List<VideoListBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        // The size is 0 while no page has arrived.
        return data == null ? 0 : data.size();
    }

    @Override
    public VideoListBean getItem(int index) {
        // Needs a page loaded and an index from 0 to getSize() - 1.
        return data.get(index);
    }

    @Override
    public List<VideoListBean> getItemList() {
        return data;
    }

    @Override
    public void addNewData(VideoListDataBean bean) {
        if (bean != null && bean.getData() != null) {
            if (data == null) {
                data = new ArrayList<>();
            }
            // Inserting at 0 keeps the new page ahead of the existing items in its own order: [c,
            // d] plus [a, b] gives [a, b, c, d].
            data.addAll(0, bean.getData());
        }
    }

    @Override
    public void addOldData(VideoListDataBean bean) {
        if (bean != null && bean.getData() != null) {
            if (data == null) {
                data = new ArrayList<>();
            }
            // Appends at the end: [a, b] plus [c, d] gives [a, b, c, d]. A null bean or a null
            // page leaves the list as it is.
            data.addAll(bean.getData());
        }
    }
}
