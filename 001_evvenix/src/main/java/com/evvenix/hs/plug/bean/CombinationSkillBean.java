/*
 * Wraps a list of combination records, each with six card id slots, card_id_1 to card_id_6, plus a
 * role id and description text. The slots are separate string fields rather than a list, so code
 * that walks a combination's cards must call each getter in turn and skip slots left null. The
 * public data field is null until set.
 */
package com.evvenix.hs.plug.bean;

import java.util.List;

public class CombinationSkillBean {
    /**
     * Null until assigned; getData returns whatever reference was last set.
     */
    public List<Combination> data;

    public List<Combination> getData() {
        return data;
    }

    public void setData(List<Combination> data) {
        this.data = data;
    }

    /**
     * All ten fields are strings with no defaults, so any field that was never set reads as null.
     */
    public static class Combination {
        private String id;
        private String name;
        private String card_id_1;
        private String card_id_2;
        private String card_id_3;
        private String card_id_4;
        private String card_id_5;
        private String card_id_6;
        private String role_id;
        private String descs;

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

        /**
         * The slot number is part of each accessor name and nothing here iterates over the slots,
         * so adding another card slot needs a new field, getter and setter.
         */
        public String getCard_id_1() {
            return card_id_1;
        }

        public void setCard_id_1(String card_id_1) {
            this.card_id_1 = card_id_1;
        }

        public String getCard_id_2() {
            return card_id_2;
        }

        public void setCard_id_2(String card_id_2) {
            this.card_id_2 = card_id_2;
        }

        public String getCard_id_3() {
            return card_id_3;
        }

        public void setCard_id_3(String card_id_3) {
            this.card_id_3 = card_id_3;
        }

        public String getCard_id_4() {
            return card_id_4;
        }

        public void setCard_id_4(String card_id_4) {
            this.card_id_4 = card_id_4;
        }

        public String getCard_id_5() {
            return card_id_5;
        }

        public void setCard_id_5(String card_id_5) {
            this.card_id_5 = card_id_5;
        }

        public String getCard_id_6() {
            return card_id_6;
        }

        public void setCard_id_6(String card_id_6) {
            this.card_id_6 = card_id_6;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }
    }
}
