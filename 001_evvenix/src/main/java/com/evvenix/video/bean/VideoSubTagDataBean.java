/*
 * Holds the sub-collections of one parent tag in data, in the order received; the list is null
 * until set.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * Reply of supersubject.getsub: the collections of one parent tag.
 */
public class VideoSubTagDataBean extends BaseBean {

    private List<VideoSubTagBean> data;

    public List<VideoSubTagBean> getData() {
        return data;
    }

    public void setData(List<VideoSubTagBean> data) {
        this.data = data;
    }
}
