/*
 * Wraps one list, data, that stays null until setData is called. Each CardType keeps its id as a
 * String, so ids compare as text, and keeps sub unsplit, so a reader must split it itself.
 */
package com.evvenix.hs.bean;

import java.util.ArrayList;

/**
 * Card types of guide/tblcardtype: id, name and the sub-types as one "#"-joined string.
 */
public class CardTypeBean {
	private ArrayList<CardType> data;

	public ArrayList<CardType> getData() {
		return data;
	}

	public void setData(ArrayList<CardType> data) {
		this.data = data;
	}

	/**
	 * All three fields are Strings and are null until set.
	 */
	public static class CardType {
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
