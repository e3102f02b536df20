/*
 * One string, url, the picture address; it is null until set.
 */
package com.evvenix.advert.bean;

/**
 * A picture of an advert feed.
 */
public class ImageDetailBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
