/*
 * Holds the tab list in data, which is null until set, so a page built from it has to cope with
 * having no tabs.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * Reply of supersubject.getheaderbyalias: the tabs of the video page in order.
 */
public class VideoTagDataBean extends BaseBean {

    private List<VideoTagBean> data;

    public List<VideoTagBean> getData() {
        return data;
    }

    public void setData(List<VideoTagBean> data) {
        this.data = data;
    }
}
