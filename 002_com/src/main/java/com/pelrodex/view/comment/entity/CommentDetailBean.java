/*
 * Carries one comment and, recursively, its replies as the same type, all in snake_case fields.
 * The class is Serializable, so the whole reply tree can travel in an Intent or Bundle. Only the
 * praise state (good_count, is_up) and the local is_blur_show flag have setters; the other fields
 * have getters only.
 */
package com.pelrodex.view.comment.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment as the server returns it (comment lists of cards and news).
 */
public class CommentDetailBean implements Serializable {

    private String id;
    private String user_id;
    private String user_name;
    private String avatar_url;
    private String content;
    private String publish_time;
    private String certification_title;
    private int good_count;
    private boolean is_up;
    private boolean is_blacked;
    // local only: the blurred (blacked) content is shown anyway
    private boolean is_blur_show;
    // addresses of the comment's pictures
    private ArrayList<String> images;
    // the replies to the comment (comment.info)
    private List<CommentDetailBean> replies;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContent() {
        return content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getCertification_title() {
        return certification_title;
    }

    public int getGood_count() {
        return good_count;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public boolean isIs_up() {
        return is_up;
    }

    public void setIs_up(boolean is_up) {
        this.is_up = is_up;
    }

    public boolean isIs_blacked() {
        return is_blacked;
    }

    public boolean isIs_blur_show() {
        return is_blur_show;
    }

    public void setIs_blur_show(boolean is_blur_show) {
        this.is_blur_show = is_blur_show;
    }

    /**
     * Never returns null. A missing list gives a new empty list each call, and items added to that
     * list are not kept in the bean.
     */
    public ArrayList<String> getImages() {
        return images == null ? new ArrayList<String>() : images;
    }

    /**
     * Same null rule as getImages. When replies exist the bean's own list is returned, so changes
     * made to it change the bean.
     */
    public List<CommentDetailBean> getReplies() {
        return replies == null ? new ArrayList<CommentDetailBean>() : replies;
    }
}
