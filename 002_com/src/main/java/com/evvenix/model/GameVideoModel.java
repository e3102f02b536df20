/*
 * Binds ApiModel's data to a list of GameVideoMasterModel, each with its own item_id, text fields
 * and two addresses, all strings.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * A page of game videos. Response of the api: code ("200" on success), message, and data.
 */
public class GameVideoModel extends ApiModel<ArrayList<GameVideoModel.GameVideoMasterModel>> {

	/** One video; also kept by the offline download list. */
	public static class GameVideoMasterModel {

		/**
		 * Named item_id, not id as in the other item models, so code moving data between them must
		 * use the matching getter.
		 */
		private String item_id;
		private String title;
		private String desc;
		private String published;
		/**
		 * video_url and pic_url are separate: one for the video itself, one for its picture.
		 */
		private String video_url;
		private String pic_url;

		public String getItem_id() {
			return item_id;
		}

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getPublished() {
			return published;
		}

		public void setPublished(String published) {
			this.published = published;
		}

		public String getVideo_url() {
			return video_url;
		}

		public void setVideo_url(String video_url) {
			this.video_url = video_url;
		}

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}
	}
}
