/*
 * Holds a role list and a set of grouped tag lists, all read through getters. RoleBean, AllTagBean
 * and TagBean are inner, non-static classes, so creating one in code needs an enclosing
 * BasicCardBean, as in outer.new TagBean(). Fields without setters are filled only by direct field
 * access such as reflection.
 */
package com.pelrodex.lscs.entity;

import com.pelrodex.lscs.cards.entity.CardFilterDetail;

import java.util.List;

public class BasicCardBean {

    private List<RoleBean> roles;
    private AllTagBean tag;

    public List<RoleBean> getRoles() {
        return roles;
    }

    public AllTagBean getTag() {
        return tag;
    }

    /**
     * Adds image, text and class fields to those inherited from CardFilterDetail; only clazz_id
     * and clazz_alias can be changed through setters.
     */
    public class RoleBean extends CardFilterDetail{

        private String img_url;
        private String introduction;
        private String skill_pic;
        private String skill_description;
        private String desc;
        private String clazz_id;
        private String clazz_alias;

        /**
         * Three separate image URLs, each with its own getter and no setter.
         */
        private String card_top_img;
        private String card_group_img;
        private String card_list_img;

        public String getCard_top_img() {
            return card_top_img;
        }

        public String getCard_group_img() {
            return card_group_img;
        }

        public String getCard_list_img() {
            return card_list_img;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getSkill_pic() {
            return skill_pic;
        }

        public String getSkill_description() {
            return skill_description;
        }

        public String getDesc() {
            return desc;
        }

        public String getClazz_id() {
            return clazz_id;
        }

        public void setClazz_id(String clazz_id) {
            this.clazz_id = clazz_id;
        }

        public String getClazz_alias() {
            return clazz_alias;
        }

        public void setClazz_alias(String clazz_alias) {
            this.clazz_alias = clazz_alias;
        }
    }

    /**
     * Seven tag lists, each of TagBean id and name pairs; any list not filled stays null.
     */
    public class AllTagBean{
        private List<TagBean> group_type;
        private List<TagBean> speed_tag;
        private List<TagBean> rank_tag;
        private List<TagBean> type_tag;
        private List<TagBean> value_tag;
        private List<TagBean> range_tag;
        private List<TagBean> play_tag;

        public List<TagBean> getGroup_type() {
            return group_type;
        }

        public void setGroup_type(List<TagBean> group_type) {
            this.group_type = group_type;
        }

        public List<TagBean> getSpeed_tag() {
            return speed_tag;
        }

        public void setSpeed_tag(List<TagBean> speed_tag) {
            this.speed_tag = speed_tag;
        }

        public List<TagBean> getRank_tag() {
            return rank_tag;
        }

        public void setRank_tag(List<TagBean> rank_tag) {
            this.rank_tag = rank_tag;
        }

        public List<TagBean> getType_tag() {
            return type_tag;
        }

        public void setType_tag(List<TagBean> type_tag) {
            this.type_tag = type_tag;
        }

        public List<TagBean> getValue_tag() {
            return value_tag;
        }

        public void setValue_tag(List<TagBean> value_tag) {
            this.value_tag = value_tag;
        }

        public List<TagBean> getRange_tag() {
            return range_tag;
        }

        public void setRange_tag(List<TagBean> range_tag) {
            this.range_tag = range_tag;
        }

        public List<TagBean> getPlay_tag() {
            return play_tag;
        }

        public void setPlay_tag(List<TagBean> play_tag) {
            this.play_tag = play_tag;
        }
    }

    /**
     * A read-only pair; id and name stay null unless set by field access.
     */
    public class TagBean{
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

}
