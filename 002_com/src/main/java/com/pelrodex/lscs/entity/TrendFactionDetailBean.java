/*
 * Describes one archetype in detail as a tree of plain beans. The top level holds identifying
 * fields, percentages, counts, lists of card details and mulligan entries, and nested structures
 * for match-ups and popular decks. The nested classes are static, so each can be built and filled
 * on its own and then attached through the outer setters, and none refers back to its parent.
 * Every setter stores the given reference unchanged, so lists and nested beans are shared with the
 * caller, not copied. Unset fields stay null, 0 or 0.0, and no setter rejects any value.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also serializes every reachable list element and nested bean.
 * CardDetailBean and MulliganGuideBean entries placed in its lists must therefore be serializable
 * too; the nested classes declared here already implement Serializable.
 */
public class TrendFactionDetailBean implements Serializable {
    private int archetype_id;
    private String archetype_name;
    /**
     * best_match_up and worst_match_up share the MatchUpBean type but nothing ties them together,
     * so either may be null, or both may hold the same instance.
     */
    private MatchUpBean best_match_up;
    private String clazz_icon_url;
    private List<CardDetailBean> core_cards;
    private String hero_poster_url;
    private MatchUpsBean match_ups;
    private List<MulliganGuideBean> mulligan_guide;
    /**
     * pct_of_class and pct_of_total are Strings at this level, while RoleMatchRoundBean holds
     * pct_of_class as a double, so moving a value between them needs parsing or formatting.
     */
    private String pct_of_class;
    private String pct_of_total;
    private List<CardDetailBean> popular_cards;
    private PopularDecksBean popular_decks;
    /**
     * rankRange is the one camelCase field in this class, and its accessors follow that spelling
     * as getRankRange and setRankRange, unlike the underscored names around it.
     */
    private String rankRange;
    private int role_id;
    private String share_url;
    private String tier;
    private String topic_id;
    private int total_games;
    /**
     * win_rate is a String here and in MatchUpBean but a double in HotFactionBean and
     * RoleMatchRoundBean, so code reading a rate must know which level it came from.
     */
    private String win_rate;
    private MatchUpBean worst_match_up;

    public int getArchetype_id() {
        return archetype_id;
    }

    public String getArchetype_name() {
        return archetype_name;
    }

    public MatchUpBean getBest_match_up() {
        return best_match_up;
    }

    public String getClazz_icon_url() {
        return clazz_icon_url;
    }

    /**
     * Returns the stored list itself, so a caller who adds or removes entries changes what this
     * bean reports from then on.
     */
    public List<CardDetailBean> getCore_cards() {
        return core_cards;
    }

    public String getHero_poster_url() {
        return hero_poster_url;
    }

    public MatchUpsBean getMatch_ups() {
        return match_ups;
    }

    public List<MulliganGuideBean> getMulligan_guide() {
        return mulligan_guide;
    }

    public String getPct_of_class() {
        return pct_of_class;
    }

    public String getPct_of_total() {
        return pct_of_total;
    }

    public List<CardDetailBean> getPopular_cards() {
        return popular_cards;
    }

    public PopularDecksBean getPopular_decks() {
        return popular_decks;
    }

    public String getRankRange() {
        return rankRange;
    }

    public int getRole_id() {
        return role_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTier() {
        return tier;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public int getTotal_games() {
        return total_games;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public MatchUpBean getWorst_match_up() {
        return worst_match_up;
    }

    public void setArchetype_id(int archetype_id) {
        this.archetype_id = archetype_id;
    }

    public void setArchetype_name(String archetype_name) {
        this.archetype_name = archetype_name;
    }

    public void setBest_match_up(MatchUpBean best_match_up) {
        this.best_match_up = best_match_up;
    }

    public void setClazz_icon_url(String clazz_icon_url) {
        this.clazz_icon_url = clazz_icon_url;
    }

    /**
     * Keeps the caller's list by reference; clearing that list later also empties core_cards here.
     * setPopular_cards and setMulligan_guide behave the same way.
     */
    public void setCore_cards(List<CardDetailBean> core_cards) {
        this.core_cards = core_cards;
    }

    public void setHero_poster_url(String hero_poster_url) {
        this.hero_poster_url = hero_poster_url;
    }

    public void setMatch_ups(MatchUpsBean match_ups) {
        this.match_ups = match_ups;
    }

    public void setMulligan_guide(List<MulliganGuideBean> mulligan_guide) {
        this.mulligan_guide = mulligan_guide;
    }

    public void setPct_of_class(String pct_of_class) {
        this.pct_of_class = pct_of_class;
    }

    public void setPct_of_total(String pct_of_total) {
        this.pct_of_total = pct_of_total;
    }

    public void setPopular_cards(List<CardDetailBean> popular_cards) {
        this.popular_cards = popular_cards;
    }

    public void setPopular_decks(PopularDecksBean popular_decks) {
        this.popular_decks = popular_decks;
    }

    public void setRankRange(String rankRange) {
        this.rankRange = rankRange;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTotal_games(int total_games) {
        this.total_games = total_games;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public void setWorst_match_up(MatchUpBean worst_match_up) {
        this.worst_match_up = worst_match_up;
    }

    /**
     * Pairs an archetype name and id with a game count and a String win rate. total_games and
     * win_rate are declared after the methods, but they are ordinary instance fields like the
     * rest.
     */
    public static class MatchUpBean implements Serializable {
        private String archetype_name;
        private int id;

        public String getArchetype_name() {
            return archetype_name;
        }

        public int getId() {
            return id;
        }

        public int getTotal_games() {
            return total_games;
        }

        public String getWin_rate() {
            return win_rate;
        }

        public void setArchetype_name(String archetype_name) {
            this.archetype_name = archetype_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTotal_games(int total_games) {
            this.total_games = total_games;
        }

        public void setWin_rate(String win_rate) {
            this.win_rate = win_rate;
        }

        private int total_games;
        private String win_rate;
    }

    /**
     * Offers four independent slots, each holding a HotFactionBean. Any slot may be null, and one
     * object may fill several slots if it is passed to more than one setter.
     */
    public static class PopularDecksBean implements Serializable {
        private HotFactionBean highest_winrate;
        private HotFactionBean least_dust_cost;
        private HotFactionBean most_games;
        private HotFactionBean shortest_game_length;

        public HotFactionBean getHighest_winrate() {
            return highest_winrate;
        }

        public HotFactionBean getLeast_dust_cost() {
            return least_dust_cost;
        }

        public HotFactionBean getMost_games() {
            return most_games;
        }

        public HotFactionBean getShortest_game_length() {
            return shortest_game_length;
        }

        public void setHighest_winrate(HotFactionBean highest_winrate) {
            this.highest_winrate = highest_winrate;
        }

        public void setLeast_dust_cost(HotFactionBean least_dust_cost) {
            this.least_dust_cost = least_dust_cost;
        }

        public void setMost_games(HotFactionBean most_games) {
            this.most_games = most_games;
        }

        public void setShortest_game_length(HotFactionBean shortest_game_length) {
            this.shortest_game_length = shortest_game_length;
        }

        /**
         * Nested two levels deep, so outside code names it
         * TrendFactionDetailBean.PopularDecksBean.HotFactionBean. Its win_rate is a double, unlike
         * the String win_rate of the outer class.
         */
        public static class HotFactionBean implements Serializable {
            private int archetype_id;
            private String archetype_name;
            private String clazz_icon_url;

            public int getArchetype_id() {
                return archetype_id;
            }

            public String getArchetype_name() {
                return archetype_name;
            }

            public String getClazz_icon_url() {
                return clazz_icon_url;
            }

            public String getDeck_id() {
                return deck_id;
            }

            public String getFeature_str() {
                return feature_str;
            }

            /**
             * Returns 0.0 when never set, which cannot be told apart from a stored zero rate.
             */
            public double getWin_rate() {
                return win_rate;
            }

            public void setArchetype_id(int archetype_id) {
                this.archetype_id = archetype_id;
            }

            public void setArchetype_name(String archetype_name) {
                this.archetype_name = archetype_name;
            }

            public void setClazz_icon_url(String clazz_icon_url) {
                this.clazz_icon_url = clazz_icon_url;
            }

            public void setDeck_id(String deck_id) {
                this.deck_id = deck_id;
            }

            public void setFeature_str(String feature_str) {
                this.feature_str = feature_str;
            }

            public void setWin_rate(double win_rate) {
                this.win_rate = win_rate;
            }

            private String deck_id;
            private String feature_str;
            private double win_rate;
        }
    }

    /**
     * Keeps ten separate lists, one per uppercase field from DEMONHUNTER to WARRIOR. Each list is
     * independent and stays null until set. Because the keys are fixed fields, a new key needs its
     * own field, getter and setter.
     */
    public static class MatchUpsBean implements Serializable {
        private List<RoleMatchRoundBean> DEMONHUNTER;
        private List<RoleMatchRoundBean> DRUID;
        private List<RoleMatchRoundBean> HUNTER;
        private List<RoleMatchRoundBean> MAGE;
        private List<RoleMatchRoundBean> PALADIN;
        private List<RoleMatchRoundBean> PRIEST;
        private List<RoleMatchRoundBean> ROGUE;
        private List<RoleMatchRoundBean> SHAMAN;
        private List<RoleMatchRoundBean> WARLOCK;
        private List<RoleMatchRoundBean> WARRIOR;

        /**
         * The accessors keep the fields' uppercase spelling, so a list is reached as
         * getDEMONHUNTER() and not under a camelCase name.
         */
        public List<RoleMatchRoundBean> getDEMONHUNTER() {
            return DEMONHUNTER;
        }

        public List<RoleMatchRoundBean> getDRUID() {
            return DRUID;
        }

        public List<RoleMatchRoundBean> getHUNTER() {
            return HUNTER;
        }

        public List<RoleMatchRoundBean> getMAGE() {
            return MAGE;
        }

        public List<RoleMatchRoundBean> getPALADIN() {
            return PALADIN;
        }

        public List<RoleMatchRoundBean> getPRIEST() {
            return PRIEST;
        }

        public List<RoleMatchRoundBean> getROGUE() {
            return ROGUE;
        }

        public List<RoleMatchRoundBean> getSHAMAN() {
            return SHAMAN;
        }

        public List<RoleMatchRoundBean> getWARLOCK() {
            return WARLOCK;
        }

        public List<RoleMatchRoundBean> getWARRIOR() {
            return WARRIOR;
        }

        /**
         * Stores the caller's list as is; every setter in this class works this way, so the same
         * list object may be shared by several keys.
         */
        public void setDEMONHUNTER(List<RoleMatchRoundBean> DEMONHUNTER) {
            this.DEMONHUNTER = DEMONHUNTER;
        }

        public void setDRUID(List<RoleMatchRoundBean> DRUID) {
            this.DRUID = DRUID;
        }

        public void setHUNTER(List<RoleMatchRoundBean> HUNTER) {
            this.HUNTER = HUNTER;
        }

        public void setMAGE(List<RoleMatchRoundBean> MAGE) {
            this.MAGE = MAGE;
        }

        public void setPALADIN(List<RoleMatchRoundBean> PALADIN) {
            this.PALADIN = PALADIN;
        }

        public void setPRIEST(List<RoleMatchRoundBean> PRIEST) {
            this.PRIEST = PRIEST;
        }

        public void setROGUE(List<RoleMatchRoundBean> ROGUE) {
            this.ROGUE = ROGUE;
        }

        public void setSHAMAN(List<RoleMatchRoundBean> SHAMAN) {
            this.SHAMAN = SHAMAN;
        }

        public void setWARLOCK(List<RoleMatchRoundBean> WARLOCK) {
            this.WARLOCK = WARLOCK;
        }

        public void setWARRIOR(List<RoleMatchRoundBean> WARRIOR) {
            this.WARRIOR = WARRIOR;
        }

        /**
         * One row inside a MatchUpsBean list: an archetype id and name plus numeric pct_of_class,
         * total_games and win_rate. The two rates are doubles that default to 0.0.
         */
        public static class RoleMatchRoundBean implements Serializable {
            private int archetype_id;
            private String archetype_name;

            public int getArchetype_id() {
                return archetype_id;
            }

            public String getArchetype_name() {
                return archetype_name;
            }

            /**
             * Returns 0.0 when never set, which cannot be told apart from a real zero share.
             */
            public double getPct_of_class() {
                return pct_of_class;
            }

            public int getTotal_games() {
                return total_games;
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

            public void setPct_of_class(double pct_of_class) {
                this.pct_of_class = pct_of_class;
            }

            public void setTotal_games(int total_games) {
                this.total_games = total_games;
            }

            public void setWin_rate(double win_rate) {
                this.win_rate = win_rate;
            }

            /**
             * These three fields come after the methods but are plain instance fields; their
             * position has no effect on behaviour or serialization.
             */
            private double pct_of_class;
            private int total_games;
            private double win_rate;
        }
    }
}
