/*
 * Wraps one list, data, of Chapter rows that is null until set. A Chapter has an int id, and its
 * name, bosses and box_bonus are Strings. Nothing here parses the bosses or bonus text.
 */
package com.evvenix.hs.bean;

import java.util.ArrayList;

/**
 * Chapters of one dungeon: name, the boss ids as a comma-separated list and the box bonus card ids.
 */
public class ChapterBean {
	private ArrayList<Chapter> data;

	public ArrayList<Chapter> getData() {
		return data;
	}

	public void setData(ArrayList<Chapter> data) {
		this.data = data;
	}

	public static class Chapter {
		private int id;
		private String name;
		/**
		 * Kept as the raw comma-separated text; a caller that needs single boss ids has to split
		 * and parse it.
		 */
		private String bosses;
		/**
		 * A String like bosses, with no parsing or checking.
		 */
		private String box_bonus;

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

		public String getBosses() {
			return bosses;
		}

		public void setBosses(String bosses) {
			this.bosses = bosses;
		}

		public String getBox_bonus() {
			return box_bonus;
		}

		public void setBox_bonus(String box_bonus) {
			this.box_bonus = box_bonus;
		}
	}
}
