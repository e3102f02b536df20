/*
 * A plain bean: every value is a string, including the counts, the times and the has_video flag.
 * Callers parse a value before any arithmetic or comparison. Each field is null until set, so a
 * reply that lacks a key leaves that field null. videos holds the attached videos, whose covers
 * are read through VideoListImgBean.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * One item of a video list or search result. type "1" is a topic, "2" a news item; times are Unix
 * seconds, counts are strings.
 */
public class VideoListBean extends BaseBean {

    private String title;
    private String title_long;
    private String type;
    private String comment_count;
    private String good_count;
    private String has_video;
    /**
     * Both times are Unix seconds kept as text; after parsing, multiply by 1000 to get Java
     * milliseconds.
     */
    private String create_time;
    private String publish_time;
    /**
     * Null until set; an item without videos has no cover to show from this list.
     */
    private List<VideoListImgBean> videos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_long() {
        return title_long;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public List<VideoListImgBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoListImgBean> videos) {
        this.videos = videos;
    }
}
