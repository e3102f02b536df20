/*
 * Holds one value with no setter, so only code that writes the private field can fill it.
 */
package com.pelrodex.moments.detail.entity;

/**
 * Answer of a video upload: the id the uploaded video is referred to by.
 */
public class UploadVideoResultBean {

    private String video_id;

    public String getVideo_id() {
        return video_id;
    }
}
