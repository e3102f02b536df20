/*
 * A plain data holder for one card library record: id, title, role and topic ids, creation time,
 * group mode, total cost, win rate, a hot value and three per-level card counts. It has only
 * getters and setters, and no validation, defaults or derived values.
 */
package com.pelrodex.lscs.cards.entity;

public class CardLibraryBean {
    /**
     * Every field, including the counts and the rate, is a String that stays null until set.
     * Callers doing arithmetic must parse the value themselves and handle null or non-numeric
     * text.
     */
    private String create_time;
    private String hot;
    private String role_id;
    private String card_level_4_num;
    private String id;
    private String total_cost;
    private String topic_id;
    private String win_rate;
    private String card_level_5_num;
    private String group_mode;
    private String title;
    private String card_level_3_num;

    /**
     * Getters return the stored string as is, with no conversion or fallback.
     */
    public String getCard_level_3_num() {
        return card_level_3_num;
    }

    public String getCard_level_4_num() {
        return card_level_4_num;
    }

    public String getCard_level_5_num() {
        return card_level_5_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGroup_mode() {
        return group_mode;
    }

    public String getHot() {
        return hot;
    }

    public String getId() {
        return id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public String getWin_rate() {
        return win_rate;
    }

    /**
     * Setters accept any string, including null or empty, without checks.
     */
    public void setCard_level_3_num(String card_level_3_num) {
        this.card_level_3_num = card_level_3_num;
    }

    public void setCard_level_4_num(String card_level_4_num) {
        this.card_level_4_num = card_level_4_num;
    }

    public void setCard_level_5_num(String card_level_5_num) {
        this.card_level_5_num = card_level_5_num;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGroup_mode(String group_mode) {
        this.group_mode = group_mode;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
}
