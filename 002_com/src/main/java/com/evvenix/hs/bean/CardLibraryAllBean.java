/*
 * Carries a list of CardLibraryBean entries and an is_matched value, and exposes single entries
 * through the ListBean item accessor. Each entry is a plain set of string fields with no checks or
 * conversions. Numeric-looking values such as the level counts, total_cost and win_rate therefore
 * arrive as text, and the caller must parse them. Any field the source leaves out stays null.
 */
package com.evvenix.hs.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;

import java.util.List;

public class CardLibraryAllBean extends ListBean<CardLibraryAllBean.CardLibraryBean,CardLibraryAllBean> {

    /**
     * This is null until setData is called, and getItem needs it to be set.
     */
    private List<CardLibraryBean> data;
    /**
     * This is kept as raw text with no parsing or validation.
     */
    private String is_matched;


    public List<CardLibraryBean> getData() {
        return data;
    }

    public void setData(List<CardLibraryBean> data) {
        this.data = data;
    }

    public String getIs_matched() {
        return is_matched;
    }

    public void setIs_matched(String is_matched) {
        this.is_matched = is_matched;
    }

    @Override
    public int getSize() {
        return 0;
    }

    /**
     * Returns null when the list is empty and otherwise the element at index. If setData was never
     * called, the null list throws NullPointerException. An index outside 0..size-1 throws
     * IndexOutOfBoundsException; for example, index 2 on a two-element list throws, while index 1
     * returns the second entry.
     */
    @Override
    public CardLibraryBean getItem(int index) {
        return data.size() > 0 ? data.get(index) : null;
    }

    @Override
    public List<CardLibraryBean> getItemList() {
        return null;
    }

    @Override
    public void addNewData(CardLibraryAllBean bean) {
    }

    @Override
    public void addOldData(CardLibraryAllBean bean) {
    }


    /**
     * Describes one entry of the list. All eleven fields are strings that default to null. The
     * three card_level counts, total_cost and win_rate need parsing before any arithmetic.
     */
    public static class CardLibraryBean extends BaseBean {

        private String topic_id;
        private String card_level_3_num;
        private String card_level_4_num;
        private String card_level_5_num;
        private String create_time;
        private String group_mode;
        private String hot;
        private String role_id;
        private String title;
        private String total_cost;
        private String win_rate;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getCard_level_3_num() {
            return card_level_3_num;
        }

        public void setCard_level_3_num(String card_level_3_num) {
            this.card_level_3_num = card_level_3_num;
        }

        public String getCard_level_4_num() {
            return card_level_4_num;
        }

        public void setCard_level_4_num(String card_level_4_num) {
            this.card_level_4_num = card_level_4_num;
        }

        public String getCard_level_5_num() {
            return card_level_5_num;
        }

        public void setCard_level_5_num(String card_level_5_num) {
            this.card_level_5_num = card_level_5_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGroup_mode() {
            return group_mode;
        }

        public void setGroup_mode(String group_mode) {
            this.group_mode = group_mode;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The value comes back exactly as stored, so "30" must pass through Integer.parseInt
         * before it can be summed, and null must be checked first.
         */
        public String getTotal_cost() {
            return total_cost;
        }

        public void setTotal_cost(String total_cost) {
            this.total_cost = total_cost;
        }

        public String getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(String win_rate) {
            this.win_rate = win_rate;
        }
    }
}
