/*
 * Models card detail as a list of CardsInfo records, each a serializable set of fields for one
 * card. Every field except isSelect and count is a string, including the cost, life, attack and
 * mana values and all the keyword fields. Callers must therefore parse or compare text, and handle
 * null for any field the source left out. There is no logic beyond the getter and setter pairs;
 * each value is returned exactly as stored.
 */
package com.evvenix.hs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardsInfoBean {
	
	/**
	 * The list starts empty, so getData returns non-null until setData passes something else, such
	 * as null.
	 */
	private ArrayList <CardsInfo> data= new ArrayList<CardsInfo>();

	
	public ArrayList<CardsInfo> getData() {
		return data;
	}


	public void setData(ArrayList<CardsInfo> data) {
		this.data = data;
	}


	/**
	 * Only the inner record is Serializable; the outer CardsInfoBean does not implement it, so
	 * records can be serialized one by one but the wrapper cannot.
	 */
	public static class CardsInfo implements Serializable {
		private String card_hide;
		private String card_alias;
		private String on_court_bell_path;
		private String quotations;
		private String decompositiom;
		/**
		 * This flag has no matching source value among the other fields. It defaults to false, is
		 * read through isSelect and is written through setIsSelect.
		 */
		private boolean isSelect;
		private String death_bell_path;
		private String attack_bell_path;
		/**
		 * These four fields, like the keyword fields further down, are free text; nothing in this
		 * class limits or checks their values.
		 */
		private String draw;
		private String secret;
		private String task;
		private String hero;  
 		private String  source_id;//包的种类
 		private String  source_detail;
 		private String  name;//卡牌名称
 		private String  card_type_id2;
 		private String  pic_url_ossdata;//图片地址
 		private String  id;//卡牌ID
 		private String  rarity_id;//稀有度id
 		private String  role_id;//职业id
 		private String  cost_id;//消耗id
 		/**
 		 * Life, attack and mana are text. A value such as "5" must go through Integer.parseInt
 		 * before any comparison, and the null left by an absent field must be checked before
 		 * parsing.
 		 */
 		private String  life;//生命值
 		private String  attack;//攻击力
 	    private String  mana;//魔法值
 	    private String   card_type_id;//卡牌类型ID
 	    /**
 	     * This record has no containsType helper and no cached split, unlike
 	     * CardsIDBean.CardsBean, so callers must split this comma-separated string themselves.
 	     */
 	    private String   muti_card_type_ids;//卡牌类型ID
 	    private String   icon_url_ossdata;
 	    private String family_id;//类别
 	    private String   synthesis;//合成
		
		
 		/**
 		 * From taunt to recruit, each keyword is a plain string with a getter and setter and no
 		 * default, so an unset keyword reads as null rather than an empty string.
 		 */
 		private String   taunt;//嘲讽
 		private String   charge;//冲锋
 		private String   spellpower;//法术伤害
 		private String   silence;//沉默
 		private String   enrage;//激怒
 		private String   deathrattle;//亡语
 		private String   divine_shield;//圣盾
 		private String   incentive;
 		private String   sneak;//潜行
 		private String   choice;//择一
 		private String   double_hit;//双重攻击
 		private String   summon;//召唤
 		private String   battle_cry;//战吼
 		private String   freeze;//冻结
 		private String   discover;//发现
 		private String   windfury;//风怒
 		private String   overload;//过载
 		private String   suckblood;//吸血
 		private String   rankpoison;//剧毒
 		private String   strike;//重击
 		private String   evolution;//进化
 		private String   resound;//共鸣
 		private String   magnetism;//磁力
 		private String   recruit;//招募
 		/**
 		 * This starts at 1, while CardsIDBean.CardsBean starts its count at 0. A freshly built
 		 * record of each kind therefore reports a different count until setCount is called.
 		 */
 		private int count = 1;//收藏数量
 		
 		private String   derive;//是否派生卡牌
		
		public String getDerive() {
			return derive;
		}
		public void setDerive(String derive) {
			this.derive = derive;
		}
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
		/**
		 * The getter, setter and field all use the spelling decompositiom, so any code that looks
		 * this value up by name must use that spelling.
		 */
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
		 * Returns the stored text, or null when the value was never set.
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
		 * Returns the stored text unparsed, so "0" and null are different answers that callers
		 * must tell apart.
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
		public String getSuckblood() {
			return suckblood;
		}
		public void setSuckblood(String suckblood) {
			this.suckblood = suckblood;
		}
		public String getRankpoison() {
			return rankpoison;
		}
		public void setRankpoison(String rankpoison) {
			this.rankpoison = rankpoison;
		}
		/**
		 * This is free text like the others; nothing in the class reads it to hide or filter a
		 * record.
		 */
		public String getCard_hide() {
			return card_hide;
		}
		public void setCard_hide(String card_hide) {
			this.card_hide = card_hide;
		}
		public String getStrike() {
			return strike;
		}
		public void setStrike(String strike) {
			this.strike = strike;
		}
		public String getTask() {
			return task;
		}
		public void setTask(String task) {
			this.task = task;
		}
		public String getEvolution() {
			return evolution;
		}
		public void setEvolution(String evolution) {
			this.evolution = evolution;
		}
		public String getResound() {
			return resound;
		}
		public void setResound(String resound) {
			this.resound = resound;
		}
		public String getMagnetism() {
			return magnetism;
		}
		public void setMagnetism(String magnetism) {
			this.magnetism = magnetism;
		}
		public String getRecruit() {
			return recruit;
		}
		public void setRecruit(String recruit) {
			this.recruit = recruit;
		}
		public String getHero() {
			return hero;
		}
		public void setHero(String hero) {
			this.hero = hero;
		}
		/**
		 * Starts at 1 for a new record. No bounds are enforced, so setCount accepts any int,
		 * including 0 and negative values.
		 */
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
}
 		
}
