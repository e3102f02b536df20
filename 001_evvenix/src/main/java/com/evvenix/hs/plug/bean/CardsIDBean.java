/*
 * Wraps a list of card records. Each CardsBean combines server data, mostly held as strings, with
 * per-card client state: the isSelect and isclick flags and a count that starts at 0. CardsBean is
 * Serializable, so every field it declares must be serializable too; all of them are Strings,
 * booleans, an int or a String array. containsType checks a card's comma-separated type list. On
 * its first call it caches the split result, and later calls reuse that cache.
 */
package com.evvenix.hs.plug.bean;

import com.evvenix.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 卡牌id信息
 */
public class CardsIDBean extends BaseBean {
	/**
	 * The list starts empty instead of null, so getData gives a usable list until setData replaces
	 * it.
	 */
	private ArrayList<CardsBean> data = new ArrayList<CardsBean>();

	public ArrayList<CardsBean> getData() {
		return data;
	}

	public void setData(ArrayList<CardsBean> data) {
		this.data = data;
	}
	
	/**
	 * A Serializable card record; its own fields include the lazily built type-id array, so that
	 * cache is serialized along with the card.
	 */
	public static class CardsBean implements Serializable{
		/**
		 * 卡牌名
		 */
		private String name;
		/**
		 * 卡牌id
		 */
		private String id;
		/**
		 * 稀有度id
		 */
		private String rarity_id;
		/**
		 * 职业id
		 */
		private String role_id;
		/**
		 * 点数
		 */
		private String cost_id;
		/**
		 * 类型id
		 */
		private String card_type_id;
		/**
		 * 类型多id
		 */
		private String muti_card_type_ids;
		/**
		 * 圖片地址
		 */
		private String pic_url_ossdata;
		/**
		 * 是否選中
		 */
		private boolean isSelect;
		/**
		 * 數量
		 */
		private int count = 0;
		/**
		 * source_id and weight are kept as raw strings and only exposed through their getters and
		 * setters.
		 */
		private String source_id;
		private String weight;
		/**
		 * 是否點擊
		 */
		private boolean isclick;
		private String on_court_bell_path;
		private String attack_bell_path;
		private String death_bell_path;
		private String card_alias;
		private String icon_url_ossdata;
		private String family_id;
		private String card_type_id2;
		public String getCard_type_id2() {
			return card_type_id2;
		}
		public void setCard_type_id2(String card_type_id2) {
			this.card_type_id2 = card_type_id2;
		}
		public String getOn_court_bell_path() {
			return on_court_bell_path;
		}
		public void setOn_court_bell_path(String on_court_bell_path) {
			this.on_court_bell_path = on_court_bell_path;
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
		
		public String getIcon_url_ossdata() {
			return icon_url_ossdata;
		}
		public void setIcon_url_ossdata(String icon_url_ossdata) {
			this.icon_url_ossdata = icon_url_ossdata;
		}
		public boolean isSelect() {
			return isSelect;
		}
		/**
		 * The setter is named setIsSelect while the getter is isSelect, so the two do not form a
		 * standard isSelect/setSelect bean property pair.
		 */
		public void setIsSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
		
		public String getWeight() {
			return weight;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}
		public boolean isIsclick() {
			return isclick;
		}
		public void setIsclick(boolean isclick) {
			this.isclick = isclick;
		}
		public String getSource_id() {
			return source_id;
		}
		public void setSource_id(String source_id) {
			this.source_id = source_id;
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
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getRarity_id() {
			return rarity_id;
		}
		public void setRarity_id(String rarity_id) {
			this.rarity_id = rarity_id;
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
		public String getMuti_card_type_ids() {
			return muti_card_type_ids;
		}
		public void setMuti_card_type_ids(String muti_card_type_ids) {
			this.muti_card_type_ids = muti_card_type_ids;
		}
		public int getCount() {
			return count;
		}
		/**
		 * Any int is accepted here, including zero and negative values; no range is enforced.
		 */
		public void setCount(int count) {
			this.count = count;
		}
		public String getFamily_id() {
			return family_id;
		}
		public void setFamily_id(String family_id) {
			this.family_id = family_id;
		}
		
			/**
			 * Cache of the split type ids. It stays null until containsType runs with
			 * muti_card_type_ids set, and it is never rebuilt, so muti_card_type_ids must be set
			 * before the first call for the check to see it.
			 */
			private String[] card_type_id_array;
			// Lazily splits the comma-separated type ids and looks for typeId among them.
			public Boolean containsType(String typeId){
				// Stays false when there are no type ids, so a card with null muti_card_type_ids
				// never contains any type.
				Boolean isContains = false;
				// String.split(",") keeps spaces and drops trailing empty parts: "3,7,12," becomes
				// "3", "7" and "12", while "3, 7" gives " 7", which does not match "7".
				if(this.card_type_id_array == null && this.muti_card_type_ids != null){
					this.card_type_id_array = this.muti_card_type_ids.split(",");
				}
				if(this.card_type_id_array != null){
					for (String id : this.card_type_id_array) {
						// The match is exact and case-sensitive. A null typeId never matches,
						// because equals(null) is false; with ids "3,7,12", a typeId of "7" is
						// found but "1" is not.
						if(id.equals(typeId)){
							isContains = true;
							break;
						}
					}
				}
				// The value is always boxed from a primitive boolean, so callers never receive
				// null.
				return isContains;
			}
		}

}
