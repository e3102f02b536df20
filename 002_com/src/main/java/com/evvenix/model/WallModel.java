/*
 * Describes one page of wallpapers: data is an ArrayList of entries, each holding an id and two
 * picture addresses as strings.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * A page of wallpapers. Response of the api: code ("200" on success), message, and data.
 */
public class WallModel extends ApiModel<ArrayList<WallModel.WallMasterModel>> {

	/** One wallpaper. */
	public static class WallMasterModel {

		private String id;
		private String pic_url;
		/**
		 * A second address beside pic_url; the getters never fall back from one to the other.
		 */
		private String pic_thumb_url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}

		public String getPic_thumb_url() {
			return pic_thumb_url;
		}

		public void setPic_thumb_url(String pic_thumb_url) {
			this.pic_thumb_url = pic_thumb_url;
		}
	}
}
