/*
 * One Occupation shape serves every table the class comment lists, so any field a table does not
 * supply stays null. Code reading a row should null-check the optional fields: descs, the kill_
 * pair and role_ids. Ids and role_ids are Strings, so they compare as text and not as numbers. The
 * data list itself is null until setData is called.
 */
package com.evvenix.hs.bean;

import java.util.ArrayList;

/**
 * Rows of a local id/name table (roles in guide/tblrole, also the source, rarity, cost, type and family tables). A role row also carries its hero power text and picture; a family row (guide/tblfamily) the comma-separated ids of its roles.
 */
public class OccupationBean {
	private ArrayList<Occupation> data;

	public ArrayList<Occupation> getData() {
		return data;
	}

	public void setData(ArrayList<Occupation> data) {
		this.data = data;
	}

	public static class Occupation {
		private String id;
		private String name;
		/**
		 * Optional text like the fields below it; this class does not split or interpret it.
		 */
		private String sub;
		private String descs;
		private String kill_description;
		private String kill_pic_ossdata;
		/**
		 * Raw comma-separated text. A caller that needs single role ids has to split it; for rows
		 * of any table other than family it is null.
		 */
		private String role_ids;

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

		public String getDescs() {
			return descs;
		}

		public void setDescs(String descs) {
			this.descs = descs;
		}

		public String getKill_description() {
			return kill_description;
		}

		public void setKill_description(String kill_description) {
			this.kill_description = kill_description;
		}

		public String getKill_pic_ossdata() {
			return kill_pic_ossdata;
		}

		public void setKill_pic_ossdata(String kill_pic_ossdata) {
			this.kill_pic_ossdata = kill_pic_ossdata;
		}

		public String getRole_ids() {
			return role_ids;
		}

		public void setRole_ids(String role_ids) {
			this.role_ids = role_ids;
		}
	}
}
