/*
 * Wraps a list of CardsBean records. Each record is a serializable card with string ids, resource
 * paths, two boolean flags and an int count. The only logic is containsType. It splits the
 * comma-separated muti_card_type_ids string once, keeps the pieces on the record, and checks for
 * an exact match. Everything else is stored and returned unchanged.
 */
package com.evvenix.hs.bean;

import com.evvenix.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardsIDBean extends BaseBean {

	
	/**
	 * The list starts empty, so getData returns non-null until setData replaces it, possibly with
	 * null.
	 */
	private ArrayList <CardsBean> data= new ArrayList<CardsBean>();

	
	public ArrayList<CardsBean> getData() {
		return data;
	}


	public void setData(ArrayList<CardsBean> data) {
		this.data = data;
	}


	/**
	 * The cached type array is not transient, so Java serialization writes it together with the
	 * other fields.
	 */
	public static class CardsBean implements Serializable{
		private String derive;//是否派生卡牌
		private String card_type_id2;
		private String on_court_bell_path;
		private String attack_bell_path;
		private String death_bell_path;
		private String card_alias;
		private String icon_url_ossdata;
		private boolean isSelect;
	


 		private String card_hide;
 		private String  weight;//权重
 		private String  source_id;//包的种类
 		private String  name;//卡牌名称
 		private String  pic_url_ossdata;//图片地址
 		private String  id;//卡牌ID
 		private String  rarity_id;//稀有度id
 		private String  role_id;//职业id
 		private String  cost_id;//消耗id
 	    private String   card_type_id;//卡牌类型ID
 	    private String   muti_card_type_ids;//卡牌类型ID
 	    /**
 	     * This starts at 0 for each new record.
 	     */
 	    private int count = 0;//收藏数量
 	    private boolean isclick;
 	    private String
 	    family_id;//类别
 	    /**
 	     * This cache is filled by containsType from muti_card_type_ids and stays null until a call
 	     * finds that string set.
 	     */
 	    private String   card_type_id_array[];//卡牌类型ID数组
		

 		public String getDerive() {
 			return derive;
 		}


 		public void setDerive(String derive) {
 			this.derive = derive;
 		}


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
 		 * Splits on commas only once and reuses the pieces afterwards, so a later
 		 * setMuti_card_type_ids does not change the result once the array exists. Matching is
 		 * exact and untrimmed. With "3,7,12", containsType("7") is true. With "3, 7", the piece is
 		 * " 7", so containsType("7") is false. A null typeId or a null ids string gives false.
 		 */
 		public Boolean containsType(String typeId) {
 			if(card_type_id_array==null){
 				// While the ids string is null nothing is cached, so a later call tries the split
 				// again once the string is set.
 				if(muti_card_type_ids!=null){
 					card_type_id_array=muti_card_type_ids.split(",");
 				}
 			}
 			if(card_type_id_array!=null){
 				for(String id:card_type_id_array){
 					if(id.equals(typeId)){
 						return true;
 					}
 				}
 			}
 			// The result is a boxed Boolean and is never null on any path here.
 			return false;
 		}


		public String getCard_hide() {
			return card_hide;
		}


		public void setCard_hide(String card_hide) {
			this.card_hide = card_hide;
		}

 	}
}
