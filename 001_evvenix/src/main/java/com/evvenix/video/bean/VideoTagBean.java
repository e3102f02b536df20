/*
 * A tab name plus the is_parent flag. The flag stays a string, so the test is for the text "1"
 * rather than a number. Both fields are null until set.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

/**
 * One tab of the video page (supersubject.getheaderbyalias). is_parent "1" marks a tag whose
 * videos are grouped in sub-collections.
 */
public class VideoTagBean extends BaseBean {

    private String name;
    private String is_parent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_parent() {
        return is_parent;
    }

    public void setIs_parent(String is_parent) {
        this.is_parent = is_parent;
    }
}
