/*
 * Wraps a single VideoSubTagBean in data, so the collection's name is data.getName() and its
 * picture and description come through data.getExinfo().
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of supersubject.info: name, picture and description of one collection.
 */
public class VideoInfoDataBean extends BaseBean {

    private VideoSubTagBean data;

    public VideoSubTagBean getData() {
        return data;
    }

    public void setData(VideoSubTagBean data) {
        this.data = data;
    }
}
