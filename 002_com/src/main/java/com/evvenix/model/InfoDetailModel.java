/*
 * Binds ApiModel's data to one InfoDetailMasterModel. InfoItemModel reuses that same class for
 * each entry of its lists, so a field added here shows up there too.
 */
package com.evvenix.model;

/**
 * Detail of one news/guide item. Response of the api: code ("200" on success), message, and data.
 */
public class InfoDetailModel extends ApiModel<InfoDetailModel.InfoDetailMasterModel> {

	/** The item. */
	public static class InfoDetailMasterModel {

		private String id;
		private String title;
		private String desc;
		/**
		 * published is kept as a plain string, with no date parsing.
		 */
		private String published;
		private String pic_url;
		private String video_url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}

		public String getVideo_url() {
			return video_url;
		}

		public void setVideo_url(String video_url) {
			this.video_url = video_url;
		}
	}
}
