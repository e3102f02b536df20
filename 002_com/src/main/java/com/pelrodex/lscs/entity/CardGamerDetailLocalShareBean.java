/*
 * Holds one shared deck record as plain data: text fields, a list of tag strings, a list of card
 * entries and three nested objects for tags, verification state and statistics. Every member is a
 * field with a matching getter and setter, and no method checks, converts or derives anything, so
 * each value reads back exactly as it was set. The class and its two nested types implement
 * Serializable, so an instance can be written as one object graph with Java serialization when the
 * list and nested values it holds are serializable too.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts as null and stays null until its setter runs, so callers reading a partly
 * filled record must handle null for strings, lists and nested objects alike.
 */
public class CardGamerDetailLocalShareBean implements Serializable {

    /**
     * Snake_case field names are paired with accessors such as getCards_info, whose JavaBeans
     * property names keep the underscore, so reflection-based binding sees the same names as the
     * fields.
     */
    private String author;
    private String avatar;
    private String create_time;
    private String publish_time;
    /**
     * The two deck-code fields are set independently and the class never derives one from the
     * other, so code that reads both must write both.
     */
    private String deckcode;
    private String deckcode_str;
    private String role_id;
    /**
     * share_url and new_share_url are likewise separate fields with no fallback between them;
     * neither getter looks at the other field.
     */
    private String share_url;
    private String nickname;
    private String group_type_color;
    /**
     * Held as a single string; this class does not split it into separate ids.
     */
    private String core_cards_ids;
    private String id;
    private String title;
    private String desc;
    private String new_share_url;
    private String cards_model;
    private String format;
    private String group_type;
    private String user_id;
    private Tag4appBean tag4app;
    private VerifyStatBean verify_stat;
    private StatsBean statistic;
    private List<String> tag;
    private List<CardDetailBean> cards_info;

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the list object stored in the field, not a copy, so adding or removing entries
     * through the result changes this bean.
     */
    public List<CardDetailBean> getCards_info() {
        return cards_info;
    }

    public String getCards_model() {
        return cards_model;
    }

    public String getCore_cards_ids() {
        return core_cards_ids;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDeckcode() {
        return deckcode;
    }

    public String getDeckcode_str() {
        return deckcode_str;
    }

    public String getDesc() {
        return desc;
    }

    public String getFormat() {
        return format;
    }

    public String getGroup_type() {
        return group_type;
    }

    public String getGroup_type_color() {
        return group_type_color;
    }

    public String getId() {
        return id;
    }

    public String getNew_share_url() {
        return new_share_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public StatsBean getStatistic() {
        return statistic;
    }

    /**
     * Like getCards_info, this hands back the stored list itself, and it is null if setTag was
     * never called.
     */
    public List<String> getTag() {
        return tag;
    }

    public Tag4appBean getTag4app() {
        return tag4app;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public VerifyStatBean getVerify_stat() {
        return verify_stat;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getCards_info.
     */
    public void setCards_info(List<CardDetailBean> cards_info) {
        this.cards_info = cards_info;
    }

    public void setCards_model(String cards_model) {
        this.cards_model = cards_model;
    }

    public void setCore_cards_ids(String core_cards_ids) {
        this.core_cards_ids = core_cards_ids;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDeckcode(String deckcode) {
        this.deckcode = deckcode;
    }

    public void setDeckcode_str(String deckcode_str) {
        this.deckcode_str = deckcode_str;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public void setGroup_type_color(String group_type_color) {
        this.group_type_color = group_type_color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNew_share_url(String new_share_url) {
        this.new_share_url = new_share_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setStatistic(StatsBean statistic) {
        this.statistic = statistic;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setTag4app(Tag4appBean tag4app) {
        this.tag4app = tag4app;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVerify_stat(VerifyStatBean verify_stat) {
        this.verify_stat = verify_stat;
    }

    /**
     * Groups the tag fields; the _str and _color variants sit beside their base tags as separate
     * values, and nothing here links them or computes one from another.
     */
    public static class Tag4appBean implements Serializable {
        private String play_tag;
        private String rank_tag;
        private String rank_tag_str;
        private String speed_tag;
        private String speed_tag_str;
        private String speed_tag_color;
        private String type_tag;
        private String value_tag;

        public String getPlay_tag() {
            return play_tag;
        }

        public String getRank_tag() {
            return rank_tag;
        }

        public String getRank_tag_str() {
            return rank_tag_str;
        }

        public String getSpeed_tag() {
            return speed_tag;
        }

        public String getSpeed_tag_color() {
            return speed_tag_color;
        }

        public String getSpeed_tag_str() {
            return speed_tag_str;
        }

        public String getType_tag() {
            return type_tag;
        }

        public String getValue_tag() {
            return value_tag;
        }

        public void setPlay_tag(String play_tag) {
            this.play_tag = play_tag;
        }

        public void setRank_tag(String rank_tag) {
            this.rank_tag = rank_tag;
        }

        public void setRank_tag_str(String rank_tag_str) {
            this.rank_tag_str = rank_tag_str;
        }

        public void setSpeed_tag(String speed_tag) {
            this.speed_tag = speed_tag;
        }

        public void setSpeed_tag_color(String speed_tag_color) {
            this.speed_tag_color = speed_tag_color;
        }

        public void setSpeed_tag_str(String speed_tag_str) {
            this.speed_tag_str = speed_tag_str;
        }

        public void setType_tag(String type_tag) {
            this.type_tag = type_tag;
        }

        public void setValue_tag(String value_tag) {
            this.value_tag = value_tag;
        }
    }

    /**
     * Carries verification state as three free strings; status is not limited to any set of
     * values, and refuse_reason and analysis may be set or null whatever status holds.
     */
    public static class VerifyStatBean implements Serializable {

        private String analysis;
        private String refuse_reason;
        private String status;

        public String getAnalysis() {
            return analysis;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public String getStatus() {
            return status;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setRefuse_reason(String refuse_reason) {
            this.refuse_reason = refuse_reason;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
