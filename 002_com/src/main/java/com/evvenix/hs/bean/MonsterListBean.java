/*
 * Wraps one list, data, of MonsterBean rows; it is null until setData runs. Each row holds an int
 * id and six Strings: name, picture, description, refresh, drop and tips text. Nothing here parses
 * or checks the values.
 */
package com.evvenix.hs.bean;

import java.util.ArrayList;

/**
 * Monsters of guide/monsterListData.json.
 */
public class MonsterListBean {
	private ArrayList<MonsterBean> data;

	public ArrayList<MonsterBean> getData() {
		return data;
	}

	public void setData(ArrayList<MonsterBean> data) {
		this.data = data;
	}

	/**
	 * Only id is numeric. refresh and drop are free text like the rest and may be null if the
	 * source leaves them out.
	 */
	public static class MonsterBean {
		private int id;
		private String name;
		private String pic;
		private String desc;
		private String refresh;
		private String drop;
		private String tips;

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

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getRefresh() {
			return refresh;
		}

		public void setRefresh(String refresh) {
			this.refresh = refresh;
		}

		public String getDrop() {
			return drop;
		}

		public void setDrop(String drop) {
			this.drop = drop;
		}

		public String getTips() {
			return tips;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}
	}
}
