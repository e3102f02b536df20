/*
 * Holds one string, data, the hot search word; it is null until set.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of video.hotsearch: the hot search word.
 */
public class VideoHotSearchBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
