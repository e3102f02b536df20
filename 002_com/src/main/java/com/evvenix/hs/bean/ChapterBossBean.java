/*
 * Holds a list of ChapterBoss records, each a serializable set of fields for one boss. The id is
 * an int; the name, quotation, image links, life values, point values and bonus cards are all
 * strings. Nothing here converts or checks them, so the life and point values stay text until the
 * caller parses them.
 */
package com.evvenix.hs.bean;

import java.io.Serializable;
import java.util.List;

public class ChapterBossBean {

	/**
	 * This field is public and is also reachable through getData and setData. It has no initial
	 * value, so it stays null until something assigns it.
	 */
	public List<ChapterBoss> data;

	public List<ChapterBoss> getData() {
		return data;
	}

	public void setData(List<ChapterBoss> data) {
		this.data = data;
	}

	 public static class ChapterBoss implements Serializable{
		
		/**
		 * This is the only numeric field in the record, and it defaults to 0 when unset.
		 */
		private int id;
		private String name;
		private String quotation;
		private String image_url_ossdata;//立绘url
		private String icon_url_ossdata;//icon url
		/**
		 * This is stored as text, so a value such as "30" needs parsing before use in arithmetic,
		 * and an absent value stays null.
		 */
		private String normal_life;//普通关卡血量
		private String hero_life	;//英雄关卡血量
		private String chapter_normal_point;//普通关卡通关卡牌点数
		private String chapter_hero_point;//英雄通关卡牌点数
		/**
		 * This is kept as one string; splitting it into individual cards is left to the caller.
		 */
		private String bonus_cards;//首通卡牌
	
		
		
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getQuotation() {
			return quotation;
		}
		public void setQuotation(String quotation) {
			this.quotation = quotation;
		}
		public String getImage_url_ossdata() {
			return image_url_ossdata;
		}
		public void setImage_url_ossdata(String image_url_ossdata) {
			this.image_url_ossdata = image_url_ossdata;
		}
		public String getIcon_url_ossdata() {
			return icon_url_ossdata;
		}
		public void setIcon_url_ossdata(String icon_url_ossdata) {
			this.icon_url_ossdata = icon_url_ossdata;
		}
		public String getNormal_life() {
			return normal_life;
		}
		public void setNormal_life(String normal_life) {
			this.normal_life = normal_life;
		}
		public String getHero_life() {
			return hero_life;
		}
		public void setHero_life(String hero_life) {
			this.hero_life = hero_life;
		}
		public String getChapter_normal_point() {
			return chapter_normal_point;
		}
		public void setChapter_normal_point(String chapter_normal_point) {
			this.chapter_normal_point = chapter_normal_point;
		}
		public String getChapter_hero_point() {
			return chapter_hero_point;
		}
		public void setChapter_hero_point(String chapter_hero_point) {
			this.chapter_hero_point = chapter_hero_point;
		}
		public String getBonus_cards() {
			return bonus_cards;
		}
		public void setBonus_cards(String bonus_cards) {
			this.bonus_cards = bonus_cards;
		}
		 
		
	}
}
