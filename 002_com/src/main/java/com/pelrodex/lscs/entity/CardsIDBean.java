/*
 * Holds a list of card records and the value types a card refers to: derived cards, recommended
 * decks and time-series points. CardsIDBean wraps an ArrayList of CardsBean, and each CardsBean
 * keeps its own lists of DeriveBean, RecommendDecksBean and TimeBean. Apart from accessors, the
 * only logic is CardsBean.containsType. It splits the comma-separated muti_card_type_ids once into
 * card_type_id_array, then answers membership tests from that cached array. The nested types
 * implement Serializable; the outer wrapper does not.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Container whose only state is the card list. It does not implement Serializable, unlike its
 * nested types, so the CardsBean elements can go through Java serialization on their own but the
 * wrapper cannot.
 */
public class CardsIDBean {
    /**
     * Starts as an empty list, so getData returns a non-null list unless setData has been given
     * null.
     */
    private ArrayList<CardsBean> data = new ArrayList<>();

    public ArrayList<CardsBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as is, without copying. Later changes the caller makes to
     * that list show up through getData, and the reverse also holds.
     */
    public void setData(ArrayList<CardsBean> data) {
        this.data = data;
    }

    /**
     * One card record. Apart from collected, count and isSelect, every value is held as a String
     * or a list, so values such as cost_id and life are stored and compared as text. Several
     * fields, attack and battle_cry among them, have a getter but no setter in this class. Being a
     * static nested class, it carries no hidden reference to a CardsIDBean, so instances can be
     * created and serialized on their own.
     */
    public static class CardsBean implements Serializable {
        private String attack;
        private String attack_bell_path;
        private String battle_cry;
        private String card_alias;
        private String card_hide;
        private String card_type_id;
        private String card_type_id2;
        /**
         * Cache of muti_card_type_ids split on commas. No setter writes it, and within this class
         * only containsType fills it, so it stays null until containsType runs while
         * muti_card_type_ids is non-null.
         */
        private String[] card_type_id_array;
        private String card_type_name;
        private String charge;
        private String choice;
        private boolean collected;
        private String cost_id;
        /**
         * Starts at 0 explicitly and changes only through setCount.
         */
        private int count = 0;
        private String death_bell_path;
        private String deathrattle;
        private String decompositiom;
        /**
         * The list fields derive, popularity_over_time, recommend_decks and winrates_over_time
         * start as null, not empty, so callers must check for null before iterating them.
         */
        private List<DeriveBean> derive;
        private String discover;
        private String divine_shield;
        private String double_hit;
        private String draw;
        private String enrage;
        private String evolution;
        private String family_id;
        private String freeze;
        private String hero;
        private String icon_url_ossdata;
        private String id;
        private String incentive;
        /**
         * Read through isSelect() and written through setIsSelect(boolean). It defaults to false.
         */
        private boolean isSelect;
        private String item_id;
        private String life;
        private String magnetism;
        private String muti_card_type_ids; // comma-separated type ids
        private String name;
        private String on_court_bell_path;
        private String overload;
        private String pic_url_ossdata;
        private List<TimeBean> popularity_over_time;
        private String quotations;
        private String rankpoison;
        private String rarity_id;
        private String rarity_name;
        private String rarity_pic;
        private List<RecommendDecksBean> recommend_decks;
        private String recruit;
        private String resound;
        private String role_id;
        private String role_img_url;
        private String role_name;
        private String secret;
        private String silence;
        private String sneak;
        private String source_detail;
        private String source_id;
        private String spellpower;
        private String strike;
        private String suckblood;
        private String summon;
        private String synthesis;
        private String task;
        private String taunt;
        private String weight;
        private String windfury;
        private List<TimeBean> winrates_over_time;

        /**
         * Reports whether id is one of the entries of muti_card_type_ids. The first call that
         * finds muti_card_type_ids non-null splits it and keeps the result in card_type_id_array.
         * Later calls reuse that array, so a value set through setMuti_card_type_ids after that
         * point does not change the answer. Matching is exact String equality with no trimming:
         * for "3,5,12", containsType("5") is true and containsType("1") is false, while "3, 5"
         * does not match "5" because of the space. The result is a boxed TRUE or FALSE, never
         * null.
         */
        public Boolean containsType(String id) {
            // Builds the array only when none exists yet. If muti_card_type_ids is still null, the
            // array stays null and the next call tries again.
            if (card_type_id_array == null) {
               if (muti_card_type_ids != null) {
                   // String.split drops trailing empty entries, so "3,5," yields two elements.
                   // Empty entries in the middle, as in "3,,5", are kept as empty strings.
                   card_type_id_array = muti_card_type_ids.split(",");
               }
            }
            // Skipped when both the array and muti_card_type_ids were null, which falls through to
            // false.
            if (card_type_id_array != null) {
                int length = card_type_id_array.length;
                for (int i = 0; i < length; i++) {
                    // The array element is the receiver, and elements produced by split are never
                    // null. A null id therefore simply fails equals rather than throwing.
                    if (card_type_id_array[i].equals(id)) {
                        return true;
                    }
                }
            }

            return false;
        }

        public String getAttack() {
            return attack;
        }

        public String getAttack_bell_path() {
            return attack_bell_path;
        }

        public String getBattle_cry() {
            return battle_cry;
        }

        public String getCard_alias() {
            return card_alias;
        }

        public String getCard_hide() {
            return card_hide;
        }

        public String getCard_type_id() {
            return card_type_id;
        }

        public String getCard_type_id2() {
            return card_type_id2;
        }

        /**
         * Returns the cached array itself, not a copy, and null until containsType has filled it.
         * Writing into the returned array changes what containsType reports afterwards.
         */
        public String[] getCard_type_id_array() {
            return card_type_id_array;
        }

        public String getCard_type_name() {
            return card_type_name;
        }

        public String getCharge() {
            return charge;
        }

        public String getChoice() {
            return choice;
        }

        public boolean isCollected() {
            return collected;
        }

        public String getCost_id() {
            return cost_id;
        }

        public int getCount() {
            return count;
        }

        public String getDeath_bell_path() {
            return death_bell_path;
        }

        public String getDeathrattle() {
            return deathrattle;
        }

        public String getDecompositiom() {
            return decompositiom;
        }

        public List<DeriveBean> getDerive() {
            return derive;
        }

        public String getDiscover() {
            return discover;
        }

        public String getDivine_shield() {
            return divine_shield;
        }

        public String getDouble_hit() {
            return double_hit;
        }

        public String getDraw() {
            return draw;
        }

        public String getEnrage() {
            return enrage;
        }

        public String getEvolution() {
            return evolution;
        }

        public String getFamily_id() {
            return family_id;
        }

        public String getFreeze() {
            return freeze;
        }

        public String getHero() {
            return hero;
        }

        public String getIcon_url_ossdata() {
            return icon_url_ossdata;
        }


        public String getId() {
            return id;
        }

        public String getIncentive() {
            return incentive;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getLife() {
            return life;
        }

        public String getMagnetism() {
            return magnetism;
        }

        public String getMuti_card_type_ids() {
            return muti_card_type_ids;
        }

        public String getName() {
            return name;
        }

        public String getOn_court_bell_path() {
            return on_court_bell_path;
        }

        public String getOverload() {
            return overload;
        }


        public String getPic_url_ossdata() {
            return pic_url_ossdata;
        }

        public List<TimeBean> getPopularity_over_time() {
            return popularity_over_time;
        }

        public String getQuotations() {
            return quotations;
        }

        public String getRankpoison() {
            return rankpoison;
        }

        public String getRarity_id() {
            return rarity_id;
        }

        public String getRarity_name() {
            return rarity_name;
        }

        public String getRarity_pic() {
            return rarity_pic;
        }

        public List<RecommendDecksBean> getRecommend_decks() {
            return recommend_decks;
        }

        public String getRecruit() {
            return recruit;
        }

        public String getResound() {
            return resound;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getRole_img_url() {
            return role_img_url;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getSecret() {
            return secret;
        }

        public String getSilence() {
            return silence;
        }

        public String getSneak() {
            return sneak;
        }

        public String getSource_detail() {
            return source_detail;
        }

        public String getSource_id() {
            return source_id;
        }

        public String getSpellpower() {
            return spellpower;
        }

        public String getStrike() {
            return strike;
        }

        public String getSuckblood() {
            return suckblood;
        }

        public String getSummon() {
            return summon;
        }

        public String getSynthesis() {
            return synthesis;
        }

        public String getTask() {
            return task;
        }

        public String getTaunt() {
            return taunt;
        }

        public String getWeight() {
            return weight;
        }

        public String getWindfury() {
            return windfury;
        }

        public List<TimeBean> getWinrates_over_time() {
            return winrates_over_time;
        }

        /**
         * Setters exist only for a subset of the fields. The remaining fields can be read here but
         * cannot be assigned through this class's methods.
         */
        public void setAttack_bell_path(String attack_bell_path) {
            this.attack_bell_path = attack_bell_path;
        }

        public void setCard_alias(String card_alias) {
            this.card_alias = card_alias;
        }

        public void setCard_hide(String card_hide) {
            this.card_hide = card_hide;
        }

        public void setCard_type_id(String card_type_id) {
            this.card_type_id = card_type_id;
        }

        public void setCard_type_id2(String card_type_id2) {
            this.card_type_id2 = card_type_id2;
        }

        public void setCollected(boolean collected) {
            this.collected = collected;
        }

        public void setCost_id(String cost_id) {
            this.cost_id = cost_id;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDeath_bell_path(String death_bell_path) {
            this.death_bell_path = death_bell_path;
        }

        /**
         * Stores the given list reference without copying, as the other list setters below also
         * do.
         */
        public void setDerive(List<DeriveBean> derive) {
            this.derive = derive;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public void setIcon_url_ossdata(String icon_url_ossdata) {
            this.icon_url_ossdata = icon_url_ossdata;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsSelect(boolean select) {
            isSelect = select;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public void setMuti_card_type_ids(String muti_card_type_ids) {
            this.muti_card_type_ids = muti_card_type_ids;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOn_court_bell_path(String on_court_bell_path) {
            this.on_court_bell_path = on_court_bell_path;
        }

        public void setPic_url_ossdata(String pic_url_ossdata) {
            this.pic_url_ossdata = pic_url_ossdata;
        }

        public void setPopularity_over_time(List<TimeBean> popularity_over_time) {
            this.popularity_over_time = popularity_over_time;
        }

        public void setRarity_id(String rarity_id) {
            this.rarity_id = rarity_id;
        }

        public void setRecommend_decks(List<RecommendDecksBean> recommend_decks) {
            this.recommend_decks = recommend_decks;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public void setSource_detail(String source_detail) {
            this.source_detail = source_detail;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setWinrates_over_time(List<TimeBean> winrates_over_time) {
            this.winrates_over_time = winrates_over_time;
        }
    }

    /**
     * Summary of one recommended deck attached to a card. Unlike the String fields of CardsBean,
     * its counts and rate are primitives, so an unset value reads as 0 or 0.0 rather than null.
     */
    public static class RecommendDecksBean implements Serializable {
        private int archetype_id;
        private String clazz_icon_url;
        private String deck_id;
        private String deck_name;
        private int dust_cost;
        private int role_id;
        private int total_games;
        /**
         * Held as a double, whereas GameTrendFactionBean keeps its win_rate as a String. Moving a
         * value between the two needs parsing or formatting.
         */
        private double win_rate;

        public int getArchetype_id() {
            return archetype_id;
        }

        public String getClazz_icon_url() {
            return clazz_icon_url;
        }

        public String getDeck_id() {
            return deck_id;
        }

        public String getDeck_name() {
            return deck_name;
        }

        public int getDust_cost() {
            return dust_cost;
        }

        public int getRole_id() {
            return role_id;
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

        public void setClazz_icon_url(String clazz_icon_url) {
            this.clazz_icon_url = clazz_icon_url;
        }

        public void setDeck_id(String deck_id) {
            this.deck_id = deck_id;
        }

        public void setDeck_name(String deck_name) {
            this.deck_name = deck_name;
        }

        public void setDust_cost(int dust_cost) {
            this.dust_cost = dust_cost;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public void setTotal_games(int total_games) {
            this.total_games = total_games;
        }

        public void setWin_rate(double win_rate) {
            this.win_rate = win_rate;
        }
    }

    /**
     * Single point of a series, used for both popularity_over_time and winrates_over_time in
     * CardsBean. x is kept as a String and y as a double, which reads 0.0 when never set.
     */
    public static class TimeBean implements Serializable {
        private String x;
        private double y;

        public String getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }
    }

    /**
     * Minimal record of a card listed in CardsBean.derive: an id, a card_name and a
     * card_img_ossdata. All three are Strings that start as null.
     */
    public static class DeriveBean implements Serializable{
        private String card_img_ossdata;
        private String card_name;
        private String id;

        public String getCard_img_ossdata() {
            return card_img_ossdata;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getId() {
            return id;
        }

        public void setCard_img_ossdata(String card_img_ossdata) {
            this.card_img_ossdata = card_img_ossdata;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
