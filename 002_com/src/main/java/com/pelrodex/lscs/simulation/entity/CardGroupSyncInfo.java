/*
 * Mutable holder with a getter and setter for every field, so it can be filled from a server reply
 * and also built or edited locally before it is sent. Unlike the published-group record, status is
 * an int and create_time a long, so numeric checks need no parsing.
 */
package com.pelrodex.lscs.simulation.entity;

/**
 * One deck as the server keeps it for syncing: card ids and core ids are joined strings, tags a
 * JSON string.
 */
public class CardGroupSyncInfo {
    private String id;
    private String title;
    private String role_id;
    private String cardsgrouptype2_id;
    /**
     * Primitive field, so it reads 0 until it is set.
     */
    private int status;
    private long create_time;
    private String description;
    /**
     * Kept as one string rather than a list. Callers split and join it themselves and must use the
     * same separator in both directions.
     */
    private String cards_ids;
    private String core_ids;
    /**
     * Stays raw JSON text; this class never parses or checks it, so any reader must parse it
     * itself.
     */
    private String tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getCardsgrouptype2_id() {
        return cardsgrouptype2_id;
    }

    public void setCardsgrouptype2_id(String cardsgrouptype2_id) {
        this.cardsgrouptype2_id = cardsgrouptype2_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCards_ids() {
        return cards_ids;
    }

    public void setCards_ids(String cards_ids) {
        this.cards_ids = cards_ids;
    }

    public String getCore_ids() {
        return core_ids;
    }

    public void setCore_ids(String core_ids) {
        this.core_ids = core_ids;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
