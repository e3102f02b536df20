/*
 * Only the inner Dungeon is Serializable; the outer DungeonBean and its list are not. So a single
 * Dungeon, not the whole wrapper, is what can be put in an extra. All Dungeon fields are plain
 * values: two ints and two Strings.
 */
package com.evvenix.hs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dungeons of the adventure mode. A Dungeon travels between pages as a Serializable extra.
 */
public class DungeonBean {
	private ArrayList<Dungeon> data;

	public ArrayList<Dungeon> getData() {
		return data;
	}

	public void setData(ArrayList<Dungeon> data) {
		this.data = data;
	}

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
	 * changing fields makes an instance serialized by the old shape fail to read back.
	 */
	public static class Dungeon implements Serializable {
		private int id;
		private String name;
		private String image_url_ossdata;
		private int tag_id;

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

		public String getImage_url_ossdata() {
			return image_url_ossdata;
		}

		public void setImage_url_ossdata(String image_url_ossdata) {
			this.image_url_ossdata = image_url_ossdata;
		}

		public int getTag_id() {
			return tag_id;
		}

		public void setTag_id(int tag_id) {
			this.tag_id = tag_id;
		}
	}
}
