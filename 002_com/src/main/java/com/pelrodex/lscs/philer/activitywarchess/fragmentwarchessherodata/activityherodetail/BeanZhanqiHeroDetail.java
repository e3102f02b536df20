/*
 * Holds the hero detail response that ActivityHeroDetail loads by hero id. It carries the hero
 * power text and coin cost for the top item, plus a list of compositions with their own minion
 * cards. Each composition feeds one CompositionAdapter row, and its minions list feeds that row's
 * horizontal card list.
 */
package com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata.activityherodetail;

import com.pelrodex.lscs.philer.activitywarchess.fragmentcards.BeanDataCards;

import java.io.Serializable;
import java.util.List;

public class BeanZhanqiHeroDetail implements Serializable {

    private int hero_dbf_id;
    private String hero_power;
    /**
     * Kept as a String and shown as-is in the hero power cost view.
     */
    private String hero_power_coin_cost;
    private int update_time;
    /**
     * One entry per row below the hero power item; the list is passed straight to
     * CompositionAdapter.setData.
     */
    private List<CompositionsBean> compositions;

    public List<CompositionsBean> getCompositions() {
        return compositions;
    }

    public int getHero_dbf_id() {
        return hero_dbf_id;
    }

    public String getHero_power() {
        return hero_power;
    }

    public String getHero_power_coin_cost() {
        return hero_power_coin_cost;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setCompositions(List<CompositionsBean> compositions) {
        this.compositions = compositions;
    }

    public void setHero_dbf_id(int hero_dbf_id) {
        this.hero_dbf_id = hero_dbf_id;
    }

    public void setHero_power(String hero_power) {
        this.hero_power = hero_power;
    }

    public void setHero_power_coin_cost(String hero_power_coin_cost) {
        this.hero_power_coin_cost = hero_power_coin_cost;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public static class CompositionsBean implements Serializable {

        private String hero_affinity;
        private String name;
        /**
         * Shown with a percent sign appended, next to hero_affinity, on the second line of the
         * composition row.
         */
        private String popularity;
        /**
         * Card beans shown left to right in the row's horizontal list. Tapping one opens its card
         * detail dialog.
         */
        private List<BeanDataCards> minions;

        public String getHero_affinity() {
            return hero_affinity;
        }

        public List<BeanDataCards> getMinions() {
            return minions;
        }

        public String getName() {
            return name;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setHero_affinity(String hero_affinity) {
            this.hero_affinity = hero_affinity;
        }

        public void setMinions(List<BeanDataCards> minions) {
            this.minions = minions;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

    }
}
