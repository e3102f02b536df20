/*
 * Holds a single string, image_url, the cover picture address of one attached video; it is null
 * until set.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

/**
 * One video attached to a list item; only its cover image url is read.
 */
public class VideoListImgBean extends BaseBean {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
