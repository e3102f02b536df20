/*
 * Wraps one list, data, of RideDetailBean rows; it is null until set. Every field is a String,
 * prices included, so gold and money must be parsed before any arithmetic. Either may be null or
 * empty. The three pictures are three separate fields and not a list.
 */
package com.evvenix.hs.bean;

import java.util.ArrayList;

/**
 * Mounts of guide/rideListData.json: pictures, background text and price in gold or money.
 */
public class RideBean {
	private ArrayList<RideDetailBean> data;

	public ArrayList<RideDetailBean> getData() {
		return data;
	}

	public void setData(ArrayList<RideDetailBean> data) {
		this.data = data;
	}

	public static class RideDetailBean {
		private String id;
		private String name;
		private String pic1;
		private String pic2;
		private String pic3;
		private String bg;
		/**
		 * Text, not a number. Parsing null or empty text with Integer.parseInt would throw, so
		 * check first.
		 */
		private String gold;
		private String money;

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

		public String getPic1() {
			return pic1;
		}

		public void setPic1(String pic1) {
			this.pic1 = pic1;
		}

		public String getPic2() {
			return pic2;
		}

		public void setPic2(String pic2) {
			this.pic2 = pic2;
		}

		public String getPic3() {
			return pic3;
		}

		public void setPic3(String pic3) {
			this.pic3 = pic3;
		}

		public String getBg() {
			return bg;
		}

		public void setBg(String bg) {
			this.bg = bg;
		}

		public String getGold() {
			return gold;
		}

		public void setGold(String gold) {
			this.gold = gold;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}
	}
}
