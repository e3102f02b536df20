/*
 * Read-only page data: a hero's description, the picture and text of its power, and a list of
 * CardsBean entries. Each entry is just an id, a name and a picture address.
 */
package com.pelrodex.lscs.entity;

import java.util.List;

/**
 * A hero (role) page: hero power, description and the hero's signature cards.
 */
public class RoleDetailBean {

    private String desc;
    private String skill_pic;
    private String skill_description;
    private List<CardsBean> cards;

    public String getDesc() {
        return desc;
    }

    public String getSkill_pic() {
        return skill_pic;
    }

    public String getSkill_description() {
        return skill_description;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    /**
     * This card entry is shared with RoleGroupBean, whose CardsBean subclasses it, so adding or
     * changing a field here changes both lists.
     */
    public static class CardsBean {

        private String id;
        private String name;
        private String pic_url_ossdata;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic_url_ossdata() {
            return pic_url_ossdata;
        }
    }
}
