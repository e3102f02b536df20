/*
 * Pairs a collection's name with its extra info. exinfo carries the picture, the update time and
 * the description, and it is null until set, so a reader must check it before reaching into it.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

/**
 * A collection under a parent tag (supersubject.getsub), also the data of supersubject.info.
 */
public class VideoSubTagBean extends BaseBean {

    private String name;
    private VideoSubTagExinfoBean exinfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VideoSubTagExinfoBean getExinfo() {
        return exinfo;
    }

    public void setExinfo(VideoSubTagExinfoBean exinfo) {
        this.exinfo = exinfo;
    }
}
