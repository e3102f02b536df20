/*
 * Holds a list of derived-card entries, each with an image URL, a name and an id kept as a String.
 * The nested type is a plain holder, filled through its setters or by a mapper that sets the
 * fields by name.
 */
package com.pelrodex.lscs.simulation.entity;

import java.util.List;

public class CardDriveCard {
    private List<CardDerviceDetail> data;

    public List<CardDerviceDetail> getData() {
        return data;
    }

    public void setData(List<CardDerviceDetail> data) {
        this.data = data;
    }

    /**
     * Name kept as spelled. It is nested static, so it can be created without an outer
     * CardDriveCard.
     */
    public static class CardDerviceDetail {
        private String card_img_ossdata;
        private String card_name;
        private String id;

        public String getCard_img_ossdata() {
            return card_img_ossdata;
        }

        public void setCard_img_ossdata(String card_img_ossdata) {
            this.card_img_ossdata = card_img_ossdata;
        }

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
