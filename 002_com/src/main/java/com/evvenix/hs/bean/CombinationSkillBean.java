/*
 * Holds a list of card combinations (招式组合); each Combination names up to six card ids in separate
 * fields card_id_1 to card_id_6, plus a role_id, a name and a description text. Every field, ids
 * included, is a String, so any numeric use needs a parse first. data is public and also has
 * accessors, and it is null until assigned.
 */
package com.evvenix.hs.bean;

import java.util.List;

/**
 * 招式组合
 */

public class CombinationSkillBean {


    public List<Combination> data;

    public List<Combination> getData() {
        return data;
    }

    public void setData(List<Combination> data) {
        this.data = data;
    }

    /**
     * The six card slots are independent fields rather than an array, so code that walks a
     * combination must read getCard_id_1 through getCard_id_6 one by one; a slot that was never
     * set stays null.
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
