package com.pelrodex.lscs.entity;

import java.util.List;

/**
 * One deck type of a hero: its name, description and key cards.
 */
public class RoleGroupBean {

    private String name;
    private String desc;
    private List<CardsBean> cards;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    public static class CardsBean {

        private String id;
        private String pic_url_ossdata;

        public String getId() {
            return id;
        }

        public String getPic_url_ossdata() {
            return pic_url_ossdata;
        }
    }
}
