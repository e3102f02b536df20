package com.evvenix.hs.bean;

import java.util.ArrayList;

/**
 * Card type (or cost) table rows: id, name and the sub-types as one "#"-joined string.
 */
public class Card_typeBean {
	private ArrayList<Card_type> data;

	public ArrayList<Card_type> getData() {
		return data;
	}

	public void setData(ArrayList<Card_type> data) {
		this.data = data;
	}

	public static class Card_type {
		private String id;
		private String name;
		private String sub;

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

		public String getSub() {
			return sub;
		}

		public void setSub(String sub) {
			this.sub = sub;
		}
	}
}
