/*
 * Groups deck archetype entries into ten lists, one per class-named field, each with a getter and
 * setter. GenresBean holds the figures for one archetype: its name, ids, trend value, dust cost,
 * game count and win rate.
 */
package com.pelrodex.lscs.entity;

import java.util.List;

public class CardDataGroupBean {

    /**
     * Field names are uppercase and the accessors keep that spelling (getWARRIOR, setWARRIOR), so
     * any mapping by name must use the same spelling. Each list is null until set.
     */
    private List<GenresBean> WARRIOR;
    private List<GenresBean> SHAMAN;
    private List<GenresBean> DRUID;
    private List<GenresBean> PALADIN;
    private List<GenresBean> PRIEST;
    private List<GenresBean> HUNTER;
    private List<GenresBean> WARLOCK;
    private List<GenresBean> DEMONHUNTER;
    private List<GenresBean> ROGUE;
    private List<GenresBean> MAGE;

    public List<GenresBean> getWARRIOR() {
        return WARRIOR;
    }

    public void setWARRIOR(List<GenresBean> WARRIOR) {
        this.WARRIOR = WARRIOR;
    }

    public List<GenresBean> getSHAMAN() {
        return SHAMAN;
    }

    public void setSHAMAN(List<GenresBean> SHAMAN) {
        this.SHAMAN = SHAMAN;
    }

    public List<GenresBean> getDRUID() {
        return DRUID;
    }

    public void setDRUID(List<GenresBean> DRUID) {
        this.DRUID = DRUID;
    }

    public List<GenresBean> getPALADIN() {
        return PALADIN;
    }

    public void setPALADIN(List<GenresBean> PALADIN) {
        this.PALADIN = PALADIN;
    }

    public List<GenresBean> getPRIEST() {
        return PRIEST;
    }

    public void setPRIEST(List<GenresBean> PRIEST) {
        this.PRIEST = PRIEST;
    }

    public List<GenresBean> getHUNTER() {
        return HUNTER;
    }

    public void setHUNTER(List<GenresBean> HUNTER) {
        this.HUNTER = HUNTER;
    }

    public List<GenresBean> getWARLOCK() {
        return WARLOCK;
    }

    public void setWARLOCK(List<GenresBean> WARLOCK) {
        this.WARLOCK = WARLOCK;
    }

    public List<GenresBean> getDEMONHUNTER() {
        return DEMONHUNTER;
    }

    public void setDEMONHUNTER(List<GenresBean> DEMONHUNTER) {
        this.DEMONHUNTER = DEMONHUNTER;
    }

    public List<GenresBean> getROGUE() {
        return ROGUE;
    }

    public void setROGUE(List<GenresBean> ROGUE) {
        this.ROGUE = ROGUE;
    }

    public List<GenresBean> getMAGE() {
        return MAGE;
    }

    public void setMAGE(List<GenresBean> MAGE) {
        this.MAGE = MAGE;
    }

    /**
     * Static nested, so it can be created without an enclosing CardDataGroupBean, unlike the inner
     * classes in BasicCardBean.
     */
    public static class GenresBean {

        private String archetype_name;//卡组名字
        /**
         * The numeric fields are primitives and read as 0 (or 0.0) when never set, so zero cannot
         * tell a missing value from a real zero.
         */
        private int archetype_id;
        private int trending;
        private int dust_cost;//卡组尘
        private int total_games;
        private double win_rate;//卡组胜率
        /**
         * Kept as a String, while archetype_id is an int.
         */
        private String deck_id;

        public int getArchetype_id() {
            return archetype_id;
        }

        public String getArchetype_name() {
            return archetype_name;
        }

        public String getDeck_id() {
            return deck_id;
        }

        public int getDust_cost() {
            return dust_cost;
        }

        public int getTotal_games() {
            return total_games;
        }

        public int getTrending() {
            return trending;
        }

        public double getWin_rate() {
            return win_rate;
        }

        public void setArchetype_id(int archetype_id) {
            this.archetype_id = archetype_id;
        }

        public void setArchetype_name(String archetype_name) {
            this.archetype_name = archetype_name;
        }

        public void setDeck_id(String deck_id) {
            this.deck_id = deck_id;
        }

        public void setDust_cost(int dust_cost) {
            this.dust_cost = dust_cost;
        }

        public void setTotal_games(int total_games) {
            this.total_games = total_games;
        }

        public void setTrending(int trending) {
            this.trending = trending;
        }

        public void setWin_rate(double win_rate) {
            this.win_rate = win_rate;
        }
    }
}
