/*
 * Wraps one card group description in a single data field, so a caller reaches the content through
 * getData() and then the inner bean's getters. The inner bean holds descriptive text fields and
 * two lists of the same entry type, one general list and one for important cards, and each entry
 * carries an id, an important_id and a count. All three types are plain holders with no logic, and
 * no constructor here creates the nested object or the lists.
 */
package com.pelrodex.lscs.entity;

import java.util.List;

public class CardGroupDataBean {



    /**
     * Null until setData is called, so callers must check it before reaching the inner bean's
     * fields.
     */
    private CardGroupInfoBean data;

    public CardGroupInfoBean getData() {
        return data;
    }

    public void setData(CardGroupInfoBean data) {
        this.data = data;
    }

    public static class CardGroupInfoBean {

        private String cards_explain;
        private String cards_name;
        private String info_price;
        private String info_speed;
        private String info_type;
        private String info_way;
        private String modeltype;
        /**
         * Both lists hold CardIdInfo, so code that reads one can read the other the same way; they
         * are separate references and either may be null on its own.
         */
        private List<CardIdInfo> data_info;
        private List<CardIdInfo> important_cards_data;

        public String getCards_explain() {
            return cards_explain;
        }

        public String getCards_name() {
            return cards_name;
        }

        public List<CardIdInfo> getData_info() {
            return data_info;
        }

        public List<CardIdInfo> getImportant_cards_data() {
            return important_cards_data;
        }

        public String getInfo_price() {
            return info_price;
        }

        public String getInfo_speed() {
            return info_speed;
        }

        public String getInfo_type() {
            return info_type;
        }

        public String getInfo_way() {
            return info_way;
        }

        public String getModeltype() {
            return modeltype;
        }

        public void setCards_explain(String cards_explain) {
            this.cards_explain = cards_explain;
        }

        public void setCards_name(String cards_name) {
            this.cards_name = cards_name;
        }

        public void setData_info(List<CardIdInfo> data_info) {
            this.data_info = data_info;
        }

        public void setImportant_cards_data(List<CardIdInfo> important_cards_data) {
            this.important_cards_data = important_cards_data;
        }

        public void setInfo_price(String info_price) {
            this.info_price = info_price;
        }

        public void setInfo_speed(String info_speed) {
            this.info_speed = info_speed;
        }

        public void setInfo_type(String info_type) {
            this.info_type = info_type;
        }

        public void setInfo_way(String info_way) {
            this.info_way = info_way;
        }

        public void setModeltype(String modeltype) {
            this.modeltype = modeltype;
        }
    }

    public static class CardIdInfo {

        /**
         * An int defaults to 0, so an entry built without setCount reads as 0, the same as an
         * explicit count of zero.
         */
        private int count;
        private String id;
        private String important_id;

        public int getCount() {
            return count;
        }

        public String getId() {
            return id;
        }

        public String getImportant_id() {
            return important_id;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImportant_id(String important_id) {
            this.important_id = important_id;
        }
    }
}
