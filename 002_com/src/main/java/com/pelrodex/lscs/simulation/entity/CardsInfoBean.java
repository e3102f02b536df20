/*
 * Wraps a list of CardsInfo records, each a flat card description with about fifty fields and
 * plain getters and setters. Almost every value is kept as a String, even the numeric-looking
 * ones, so callers parse or compare them as text. Two fields hold client-side state: count starts
 * at 1 and isSelect starts false. CardsInfo is Serializable, so a record can travel in a Bundle or
 * Intent.
 */
package com.pelrodex.lscs.simulation.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CardsInfoBean {

    /**
     * Starts as an empty list, so getData returns non-null until setData is given null.
     */
    private ArrayList<CardsInfo> data = new ArrayList<CardsInfo>();

    public ArrayList<CardsInfo> getData() {
        return data;
    }

    public void setData(ArrayList<CardsInfo> data) {
        this.data = data;
    }

    /**
     * Serializable lets instances, or an ArrayList of them, be put into a Bundle; every field is a
     * String, int or boolean, so nothing blocks serialization.
     */
    public static class CardsInfo implements Serializable {
        /**
         * Numeric stats such as this one are Strings; compare or parse them as text, for example
         * with Integer.parseInt, and handle null or non-digit values.
         */
        private String attack;
        private String attack_bell_path;
        private String battle_cry;
        private String card_alias;
        private String card_hide;
        /**
         * Two separate type fields plus muti_card_type_ids hold type ids independently; nothing
         * here keeps them consistent.
         */
        private String card_type_id;
        private String card_type_id2;
        private String charge;
        private String choice;
        /**
         * Cost kept as text like the other stats; sorting it as a String would put "10" before
         * "2".
         */
        private String cost_id;
        /**
         * The only int field. Each new instance starts at 1, not 0, so a freshly built record
         * already counts as one copy.
         */
        private int count = 1;
        private String death_bell_path;
        private String deathrattle;
        /**
         * Name kept as spelled; the getter and setter share the same spelling, so any mapping by
         * name must use it too.
         */
        private String decompositiom;
        private String derive;
        private String discover;
        private String divine_shield;
        private String double_hit;
        private String draw;//抽牌
        private String enrage;
        private String evolution;
        private String family_id;
        private String freeze;
        private String hero;
        /**
         * One of two separate image URLs; this one and pic_url_ossdata are independent and either
         * may be null or empty.
         */
        private String icon_url_ossdata;
        private String id;
        private String incentive;
        /**
         * Selection flag, false by default. Its accessors are isSelect and setIsSelect, so
         * anything mapping by name must use those names.
         */
        private boolean isSelect;
        private String life;
        private String magnetism;
        private String mana;//法力值
        private String muti_card_type_ids;
        private String name;
        private String on_court_bell_path;
        private String overload;
        private String pic_url_ossdata;
        private String quotations;
        private String rankpoison;
        /**
         * Rarity is an id as text; checks on it must use string equality, not ==.
         */
        private String rarity_id;
        private String recruit;
        private String resound;
        /**
         * Role and family are single String ids, with no list structure.
         */
        private String role_id;
        private String secret;
        private String silence;
        private String sneak;
        /**
         * source_detail and source_id are independent text fields; neither is checked against the
         * other.
         */
        private String source_detail;
        private String source_id;
        private String spellpower;
        private String strike;
        private String suckblood;
        private String summon;
        private String synthesis;
        private String task;
        private String taunt;
        private String windfury;

        /**
         * Every accessor from here on returns its field exactly as stored, with no default,
         * trimming or conversion, so null is possible for any String field.
         */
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

        public String getCharge() {
            return charge;
        }

        public String getChoice() {
            return choice;
        }

        public String getCost_id() {
            return cost_id;
        }

        /**
         * Returns the raw count; it is 1 unless setCount changed it.
         */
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

        public String getDerive() {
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

        public String getLife() {
            return life;
        }

        public String getMagnetism() {
            return magnetism;
        }

        public String getMana() {
            return mana;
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

        public String getQuotations() {
            return quotations;
        }

        public String getRankpoison() {
            return rankpoison;
        }

        public String getRarity_id() {
            return rarity_id;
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

        public String getWindfury() {
            return windfury;
        }

        /**
         * Boolean getter named for the field itself; it pairs with setIsSelect below, not with a
         * setSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Setters store the argument as given, with no checks: null, empty or non-numeric text is
         * accepted for every String field.
         */
        public void setAttack(String attack) {
            this.attack = attack;
        }

        public void setAttack_bell_path(String attack_bell_path) {
            this.attack_bell_path = attack_bell_path;
        }

        public void setBattle_cry(String battle_cry) {
            this.battle_cry = battle_cry;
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

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public void setChoice(String choice) {
            this.choice = choice;
        }

        public void setCost_id(String cost_id) {
            this.cost_id = cost_id;
        }

        /**
         * No bounds check: zero or a negative count is stored as is, so code that totals counts
         * must guard against it.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setDeath_bell_path(String death_bell_path) {
            this.death_bell_path = death_bell_path;
        }

        public void setDeathrattle(String deathrattle) {
            this.deathrattle = deathrattle;
        }

        public void setDecompositiom(String decompositiom) {
            this.decompositiom = decompositiom;
        }

        public void setDerive(String derive) {
            this.derive = derive;
        }

        public void setDiscover(String discover) {
            this.discover = discover;
        }

        public void setDivine_shield(String divine_shield) {
            this.divine_shield = divine_shield;
        }

        public void setDouble_hit(String double_hit) {
            this.double_hit = double_hit;
        }

        public void setDraw(String draw) {
            this.draw = draw;
        }

        public void setEnrage(String enrage) {
            this.enrage = enrage;
        }

        public void setEvolution(String evolution) {
            this.evolution = evolution;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public void setFreeze(String freeze) {
            this.freeze = freeze;
        }

        public void setHero(String hero) {
            this.hero = hero;
        }

        public void setIcon_url_ossdata(String icon_url_ossdata) {
            this.icon_url_ossdata = icon_url_ossdata;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIncentive(String incentive) {
            this.incentive = incentive;
        }

        /**
         * Setter name differs from the getter's isSelect; change both together if either is
         * renamed.
         */
        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void setLife(String life) {
            this.life = life;
        }

        public void setMagnetism(String magnetism) {
            this.magnetism = magnetism;
        }

        public void setMana(String mana) {
            this.mana = mana;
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

        public void setOverload(String overload) {
            this.overload = overload;
        }

        public void setPic_url_ossdata(String pic_url_ossdata) {
            this.pic_url_ossdata = pic_url_ossdata;
        }

        public void setQuotations(String quotations) {
            this.quotations = quotations;
        }

        public void setRankpoison(String rankpoison) {
            this.rankpoison = rankpoison;
        }

        /**
         * Stores the rarity text unchanged; comparisons elsewhere rely on the exact string, so any
         * leading zero or space matters.
         */
        public void setRarity_id(String rarity_id) {
            this.rarity_id = rarity_id;
        }

        public void setRecruit(String recruit) {
            this.recruit = recruit;
        }

        public void setResound(String resound) {
            this.resound = resound;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setSilence(String silence) {
            this.silence = silence;
        }

        public void setSneak(String sneak) {
            this.sneak = sneak;
        }

        public void setSource_detail(String source_detail) {
            this.source_detail = source_detail;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public void setSpellpower(String spellpower) {
            this.spellpower = spellpower;
        }

        public void setStrike(String strike) {
            this.strike = strike;
        }

        public void setSuckblood(String suckblood) {
            this.suckblood = suckblood;
        }

        public void setSummon(String summon) {
            this.summon = summon;
        }

        public void setSynthesis(String synthesis) {
            this.synthesis = synthesis;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public void setTaunt(String taunt) {
            this.taunt = taunt;
        }

        /**
         * Last setter; like the others it overwrites the field with no side effects on any other
         * field.
         */
        public void setWindfury(String windfury) {
            this.windfury = windfury;
        }
    }
}
