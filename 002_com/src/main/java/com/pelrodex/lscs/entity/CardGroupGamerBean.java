/*
 * Holds one deck record linked to a user: the user's id, name and avatar, the deck's title, tags
 * and their colours, its total cost, per-level card counts and win rate. The class only stores and
 * returns values through getter and setter pairs, with no validation or conversion. Almost every
 * value, numeric-looking ones included, is a String, so callers must parse them before any
 * arithmetic; only is_vip and userLogoFrameId are ints.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;

/**
 * No constructor is declared. A new instance has null in every String field and 0 in is_vip and
 * userLogoFrameId until set. With no serialVersionUID declared, the JVM-computed one changes
 * whenever the fields change.
 */
public class CardGroupGamerBean implements Serializable {

    private String id;
    private String cards_model;
    private String user_id;
    private String user_name;
    private String avatar_url;
    private String role_id;
    private String group_type;
    private String title;
    private String topic_id;
    /**
     * A String here, while CardGroupDataDetailBean keeps hot as a boolean behind isHot()/setHot.
     * Copying between them needs an explicit conversion, e.g. Boolean.parseBoolean, which yields
     * false for null or any text other than true in any letter case.
     */
    private String hot;
    private String total_cost;
    /**
     * Five separate counts, each a String; nothing ties them to each other or to total_cost, so a
     * sum must be parsed and computed by the caller.
     */
    private String card_level_1_num;
    private String card_level_2_num;
    private String card_level_3_num;
    private String card_level_4_num;
    private String card_level_5_num;
    private String rank_tag;
    private String speed_tag;
    /**
     * Held as text with no date parsing or format check here, so sorting by it gives text order
     * unless callers parse it first.
     */
    private String create_time;
    private String group_type_color;
    private String speed_tag_color;
    private String group_mode;
    /**
     * A String here but a double in CardGroupDataDetailBean, so moving a value between the two
     * needs parsing or formatting.
     */
    private String win_rate;
    /**
     * 0 until set, so an unset value reads the same as a stored 0.
     */
    private int is_vip;
    /**
     * The only camelCase field in the class; any name-based mapping sees userLogoFrameId rather
     * than a snake_case key.
     */
    private int userLogoFrameId;

    public String getId() {
        return id;
    }

    public String getCards_model() {
        return cards_model;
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

    public String getRole_id() {
        return role_id;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getHot() {
        return hot;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public String getCard_level_1_num() {
        return card_level_1_num;
    }

    public String getCard_level_2_num() {
        return card_level_2_num;
    }

    public String getCard_level_3_num() {
        return card_level_3_num;
    }

    public String getCard_level_4_num() {
        return card_level_4_num;
    }

    public String getCard_level_5_num() {
        return card_level_5_num;
    }

    public String getRank_tag() {
        return rank_tag;
    }

    public String getSpeed_tag() {
        return speed_tag;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGroup_type_color() {
        return group_type_color;
    }

    public String getSpeed_tag_color() {
        return speed_tag_color;
    }

    public String getGroup_mode() {
        return group_mode;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getUserLogoFrameId() {
        return userLogoFrameId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCards_model(String cards_model) {
        this.cards_model = cards_model;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public void setCard_level_1_num(String card_level_1_num) {
        this.card_level_1_num = card_level_1_num;
    }

    public void setCard_level_2_num(String card_level_2_num) {
        this.card_level_2_num = card_level_2_num;
    }

    public void setCard_level_3_num(String card_level_3_num) {
        this.card_level_3_num = card_level_3_num;
    }

    public void setCard_level_4_num(String card_level_4_num) {
        this.card_level_4_num = card_level_4_num;
    }

    public void setCard_level_5_num(String card_level_5_num) {
        this.card_level_5_num = card_level_5_num;
    }

    public void setRank_tag(String rank_tag) {
        this.rank_tag = rank_tag;
    }

    public void setSpeed_tag(String speed_tag) {
        this.speed_tag = speed_tag;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGroup_type_color(String group_type_color) {
        this.group_type_color = group_type_color;
    }

    public void setSpeed_tag_color(String speed_tag_color) {
        this.speed_tag_color = speed_tag_color;
    }

    public void setGroup_mode(String group_mode) {
        this.group_mode = group_mode;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setUserLogoFrameId(int userLogoFrameId) {
        this.userLogoFrameId = userLogoFrameId;
    }
}
