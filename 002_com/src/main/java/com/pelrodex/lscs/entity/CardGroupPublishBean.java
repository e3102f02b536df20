/*
 * Read-only record of a published card group. Every field is kept as a String as received,
 * including status, mode, creation time and praise count, so callers compare status with "1" as
 * text rather than as a number and must parse hot before doing arithmetic on it.
 */
package com.pelrodex.lscs.entity;

/**
 * A card group the user published: its review status ("1" = approved), topic and praise count.
 */
public class CardGroupPublishBean {

    private String id;
    private String title;
    private String role_id;
    private String group_mode;
    private String create_time;
    private String status;
    private String hot;
    private String topic_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getGroup_mode() {
        return group_mode;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }

    public String getHot() {
        return hot;
    }

    public String getTopic_id() {
        return topic_id;
    }
}
