/*
 * Wraps a list of rarity entries, each an id, a name and an image URL, with plain accessors and no
 * validation.
 */
package com.pelrodex.lscs.simulation.entity;

import java.util.ArrayList;

public class RarityInfoBean {

    private ArrayList<RarityInfo> data;

    public ArrayList<RarityInfo> getData() {
        return data;
    }

    public void setData(ArrayList<RarityInfo> data) {
        this.data = data;
    }

    public static class RarityInfo {
        private String id;
        private String name;
        /**
         * It may be null or empty; check it before passing it to an image loader.
         */
        private String pic_url_ossdata;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic_url_ossdata() {
            return pic_url_ossdata;
        }

        public void setPic_url_ossdata(String pic_url_ossdata) {
            this.pic_url_ossdata = pic_url_ossdata;
        }
    }
}
