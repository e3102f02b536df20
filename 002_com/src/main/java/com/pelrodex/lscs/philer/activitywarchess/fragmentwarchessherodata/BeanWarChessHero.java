/*
 * Holds the hero list response: an outer list of tiers, each an inner list of hero rows, plus an
 * update note. FragmentWarChessHeroData turns the tiers into one flat list with a title string
 * before each non-empty tier. A tapped DataBean is passed as a Serializable intent extra to
 * ActivityHeroDetail, so both classes implement Serializable.
 */
package com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata;

import java.io.Serializable;
import java.util.List;

public class BeanWarChessHero implements Serializable {

    /**
     * The outer index is the tier position: the fragment labels index 0 as "T1梯队", index 1 as
     * "T2梯队", and so on.
     */
    private List<List<DataBean>> list;
    private String update_desc;

    public List<List<DataBean>> getData() {
        return list;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setData(List<List<DataBean>> list) {
        this.list = list;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    /**
     * One hero row. An avg_final_placement of exactly 0 is shown as "无数据" in the list, and
     * hero_dbf_id is sent as a string to request the detail screen.
     */
    public static class DataBean implements Serializable{

        private double avg_final_placement;
        private String composition_name;
        private String hero_badge_url;
        private int hero_dbf_id;
        private String hero_name;
        private double pick_rate;

        public double getAvg_final_placement() {
            return avg_final_placement;
        }

        public String getComposition_name() {
            return composition_name;
        }

        public String getHero_badge_url() {
            return hero_badge_url;
        }

        public int getHero_dbf_id() {
            return hero_dbf_id;
        }

        public String getHero_name() {
            return hero_name;
        }

        public double getPick_rate() {
            return pick_rate;
        }

        public void setAvg_final_placement(double avg_final_placement) {
            this.avg_final_placement = avg_final_placement;
        }

        public void setComposition_name(String composition_name) {
            this.composition_name = composition_name;
        }

        public void setHero_badge_url(String hero_badge_url) {
            this.hero_badge_url = hero_badge_url;
        }

        public void setHero_dbf_id(int hero_dbf_id) {
            this.hero_dbf_id = hero_dbf_id;
        }

        public void setHero_name(String hero_name) {
            this.hero_name = hero_name;
        }

        public void setPick_rate(double pick_rate) {
            this.pick_rate = pick_rate;
        }
    }
}
