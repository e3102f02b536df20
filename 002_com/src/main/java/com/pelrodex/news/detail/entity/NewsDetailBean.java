/*
 * Read-only reply of NewsNetService.getNewsInfo. It carries the identifying texts, the share
 * picture address, the user's three state flags and three counters.
 */
package com.pelrodex.news.detail.entity;

/**
 * The detail of a news topic with the user's up/down/favourite state and its counts.
 */
public class NewsDetailBean {

    private String id;
    private String title;
    private String title_long;
    private String description;
    private String share_icon_url;
    /**
     * The flags and counts are primitives, so any that are never set read false or 0 rather than
     * null.
     */
    private boolean is_up;
    private boolean is_down;
    private boolean is_fav;
    private int good_count;
    private int down_count;
    private int comment_count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_long() {
        return title_long;
    }

    public String getDescription() {
        return description;
    }

    public String getShare_icon_url() {
        return share_icon_url;
    }

    public boolean isIs_up() {
        return is_up;
    }

    public boolean isIs_down() {
        return is_down;
    }

    public boolean isIs_fav() {
        return is_fav;
    }

    public int getGood_count() {
        return good_count;
    }

    public int getDown_count() {
        return down_count;
    }

    public int getComment_count() {
        return comment_count;
    }
}
