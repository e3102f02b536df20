/*
 * Wraps a list of card source entries, each an id, a name and an out flag, with every value kept
 * as a String.
 */
package com.pelrodex.lscs.simulation.entity;

import java.util.ArrayList;

public class Card_sourceBean {

    private ArrayList<Card_source> data;

    public ArrayList<Card_source> getData() {
        return data;
    }

    public void setData(ArrayList<Card_source> data) {
        this.data = data;
    }

    public static class Card_source {
        private String id;
        private String name;
        /**
         * Kept as text rather than boolean, so callers must compare the exact string value
         * themselves.
         */
        private String is_out;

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

        public String getIs_out() {
            return is_out;
        }

        public void setIs_out(String is_out) {
            this.is_out = is_out;
        }
    }
}
