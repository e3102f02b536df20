/*
 * Holds a list of card records, each a mutable Serializable object with one text field per card
 * attribute, plus an int count and a boolean selection flag. The wrapper starts with an empty
 * ArrayList, so a fresh instance yields an empty list rather than null until setData replaces it.
 * Records are filled and read only through plain getters and setters. No method validates, parses
 * or derives anything, so numeric-looking attributes such as mana, life and attack stay as strings
 * for callers to convert.
 */
package com.evvenix.hs.plug.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 所有卡牌 Bean
 */
public class CardsInfoBean {
    /**
     * Initialised when the wrapper is created, so getData on a new instance returns an empty list,
     * and callers can add to it without creating one first.
     */
    private ArrayList<CardsInfo> data = new ArrayList<CardsInfo>();

    /**
     * Returns the live list, not a copy, so callers that add, remove or sort entries change what
     * every other holder of this wrapper sees.
     */
    public ArrayList<CardsInfo> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as it is; passing null replaces the empty-list default,
     * and later getData calls then return null.
     */
    public void setData(ArrayList<CardsInfo> data) {
        this.data = data;
    }

    /**
     * Every attribute except count and isSelect is a String, including those that hold numbers,
     * and any attribute never set stays null. The class declares no serialVersionUID, so Java
     * serialization derives one from the class shape; adding or removing a field changes it, and
     * older serialized instances then fail to deserialize with InvalidClassException.
     */
    public static class CardsInfo implements Serializable {
        //id
        private String id;
        //卡牌名
        private String name;
        //数据库链接地址
        private String pic_url_ossdata;
        //关联的分解id
        private String decompositiom;
        //关联的合成id
        private String synthesis;
        //稀有度id
        private String rarity_id;
        //卡牌台词
        private String quotations;
        //魔力消耗（费用）
        private String mana;
        //职业定位id
        private String role_id;
        //费用id
        private String cost_id;
        //卡牌类型id
        private String card_type_id;
        /**
         * A second type id stored beside card_type_id; nothing in this class links the two or
         * checks that they agree.
         */
        private String card_type_id2;
        /**
         * Held as a single String; this class neither splits nor parses it, so any structure
         * inside it is up to the code that sets and reads it.
         */
        private String muti_card_type_ids;
        private String family_id;
        //OSS封面图
        private String icon_url_ossdata;
        //生命
        private String life;
        //攻击
        private String attack;
        //嘲讽
        private String taunt;
        //冲锋
        private String charge;
        //法术
        private String spellpower;
        //被沉默
        private String silence;
        //激怒
        private String enrage;
        //亡语
        private String deathrattle;
        //圣盾
        private String divine_shield;
        //奥秘
        private String secret;
        //战吼
        private String battle_cry;
        /**
         * The three *_bell_path fields are plain strings; this class neither checks them nor
         * resolves them to anything.
         */
        private String attack_bell_path;
        private String death_bell_path;

        /**
         * getCard_alias returns null when this field is unset; it does not fall back to name.
         */
        private String card_alias;

        private String on_court_bell_path;
        //激励
        private String incentive;
        //抽牌
        private String draw;
        //潜行
        private String sneak;
        //抉择
        private String choice;
        //二连击
        private String double_hit;
        //召唤
        private String summon;
        //冻结
        private String freeze;
        //发现
        private String discover;
        //风怒
        private String windfury;
        //过载
        private String overload;

        /**
         * Defaults to 1, so a record built without a setCount call counts once. setCount stores
         * any int, including zero or a negative value, without a check.
         */
        private int count = 1;

        private String source_id;//三级分类 获取途径

        /**
         * Stored independently of source_id; setting one never clears or checks the other.
         */
        private String source_detail;// 四级分类 获取途径详情

        /**
         * A primitive, so it starts false on every new record and changes only through
         * setIsSelect.
         */
        private boolean isSelect;


        public String getFamily_id() {
            return family_id;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public String getMuti_card_type_ids() {
            return muti_card_type_ids;
        }

        public void setMuti_card_type_ids(String muti_card_type_ids) {
            this.muti_card_type_ids = muti_card_type_ids;
        }

        public String getCard_type_id2() {
            return card_type_id2;
        }

        public void setCard_type_id2(String card_type_id2) {
            this.card_type_id2 = card_type_id2;
        }

        public String getAttack_bell_path() {
            return attack_bell_path;
        }

        public void setAttack_bell_path(String attack_bell_path) {
            this.attack_bell_path = attack_bell_path;
        }

        public String getDeath_bell_path() {
            return death_bell_path;
        }

        public void setDeath_bell_path(String death_bell_path) {
            this.death_bell_path = death_bell_path;
        }

        public String getCard_alias() {
            return card_alias;
        }

        public void setCard_alias(String card_alias) {
            this.card_alias = card_alias;
        }

        public String getOn_court_bell_path() {
            return on_court_bell_path;
        }

        public void setOn_court_bell_path(String on_court_bell_path) {
            this.on_court_bell_path = on_court_bell_path;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Stores the flag without touching count or any other field.
         */
        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getSource_detail() {
            return source_detail;
        }

        public void setSource_detail(String source_detail) {
            this.source_detail = source_detail;
        }

        /**
         * Card ids are Strings while ChapterBoss uses an int id, so card ids must be compared with
         * equals, not ==.
         */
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

        public String getPic_url_ossdata() {
            return pic_url_ossdata;
        }

        public void setPic_url_ossdata(String pic_url_ossdata) {
            this.pic_url_ossdata = pic_url_ossdata;
        }

        public String getDecompositiom() {
            return decompositiom;
        }

        public void setDecompositiom(String decompositiom) {
            this.decompositiom = decompositiom;
        }

        public String getSynthesis() {
            return synthesis;
        }

        public void setSynthesis(String synthesis) {
            this.synthesis = synthesis;
        }

        public String getRarity_id() {
            return rarity_id;
        }

        public void setRarity_id(String rarity_id) {
            this.rarity_id = rarity_id;
        }

        public String getQuotations() {
            return quotations;
        }

        public void setQuotations(String quotations) {
            this.quotations = quotations;
        }

        /**
         * Returns the stored string unparsed and possibly null. Callers comparing costs
         * numerically must convert it first; Integer.parseInt("3") gives 3, but it throws on null
         * or non-digit text.
         */
        public String getMana() {
            return mana;
        }

        public void setMana(String mana) {
            this.mana = mana;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getCost_id() {
            return cost_id;
        }

        public void setCost_id(String cost_id) {
            this.cost_id = cost_id;
        }

        public String getCard_type_id() {
            return card_type_id;
        }

        public void setCard_type_id(String card_type_id) {
            this.card_type_id = card_type_id;
        }

        public String getIcon_url_ossdata() {
            return icon_url_ossdata;
        }

        public void setIcon_url_ossdata(String icon_url_ossdata) {
            this.icon_url_ossdata = icon_url_ossdata;
        }

        /**
         * Like mana, life comes back as text, for example "5", and needs parsing before any
         * arithmetic.
         */
        public String getLife() {
            return life;
        }

        public void setLife(String life) {
            this.life = life;
        }

        public String getAttack() {
            return attack;
        }

        public void setAttack(String attack) {
            this.attack = attack;
        }

        public String getTaunt() {
            return taunt;
        }

        public void setTaunt(String taunt) {
            this.taunt = taunt;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getSpellpower() {
            return spellpower;
        }

        public void setSpellpower(String spellpower) {
            this.spellpower = spellpower;
        }

        public String getSilence() {
            return silence;
        }

        public void setSilence(String silence) {
            this.silence = silence;
        }

        public String getEnrage() {
            return enrage;
        }

        public void setEnrage(String enrage) {
            this.enrage = enrage;
        }

        public String getDeathrattle() {
            return deathrattle;
        }

        public void setDeathrattle(String deathrattle) {
            this.deathrattle = deathrattle;
        }

        public String getDivine_shield() {
            return divine_shield;
        }

        public void setDivine_shield(String divine_shield) {
            this.divine_shield = divine_shield;
        }

        public String getIncentive() {
            return incentive;
        }

        public void setIncentive(String incentive) {
            this.incentive = incentive;
        }

        public String getDraw() {
            return draw;
        }

        public void setDraw(String draw) {
            this.draw = draw;
        }

        public String getSneak() {
            return sneak;
        }

        public void setSneak(String sneak) {
            this.sneak = sneak;
        }

        public String getChoice() {
            return choice;
        }

        public void setChoice(String choice) {
            this.choice = choice;
        }

        public String getDouble_hit() {
            return double_hit;
        }

        public void setDouble_hit(String double_hit) {
            this.double_hit = double_hit;
        }

        public String getSummon() {
            return summon;
        }

        public void setSummon(String summon) {
            this.summon = summon;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public String getBattle_cry() {
            return battle_cry;
        }

        public void setBattle_cry(String battle_cry) {
            this.battle_cry = battle_cry;
        }

        public String getFreeze() {
            return freeze;
        }

        public void setFreeze(String freeze) {
            this.freeze = freeze;
        }

        public String getDiscover() {
            return discover;
        }

        public void setDiscover(String discover) {
            this.discover = discover;
        }

        public String getWindfury() {
            return windfury;
        }

        public void setWindfury(String windfury) {
            this.windfury = windfury;
        }

        public String getOverload() {
            return overload;
        }

        public void setOverload(String overload) {
            this.overload = overload;
        }

        /**
         * Returns 1 unless setCount has changed it.
         */
        public int getCount() {
            return count;
        }

        /**
         * Overwrites the default of 1 with no bounds check.
         */
        public void setCount(int count) {
            this.count = count;
        }
    }
}
