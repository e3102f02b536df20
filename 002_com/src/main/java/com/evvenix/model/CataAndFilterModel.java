/*
 * Two-level data: a list of categories, each holding its albums as a list of
 * CataAndFilterSlaveModel.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * Video categories with their albums. Response of the api: code ("200" on success), message, and data.
 */
public class CataAndFilterModel extends ApiModel<ArrayList<CataAndFilterModel.CataAndFilterMasterModel>> {

	/** One category and its albums. */
	public static class CataAndFilterMasterModel {

		private String id;
		private String name;
		/**
		 * catword_id holds whole album objects, each with id, name, desc and pic_url, and not just
		 * ids; it is null if never set.
		 */
		private ArrayList<CataAndFilterSlaveModel> catword_id;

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

		public ArrayList<CataAndFilterSlaveModel> getCatword_id() {
			return catword_id;
		}

		public void setCatword_id(ArrayList<CataAndFilterSlaveModel> catword_id) {
			this.catword_id = catword_id;
		}
	}

	/** One album. */
	public static class CataAndFilterSlaveModel {

		private String id;
		private String name;
		private String desc;
		/**
		 * pic_url is the album's picture address, kept as a plain string.
		 */
		private String pic_url;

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

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}
	}
}
