package com.evvenix.model;

import java.util.ArrayList;

/**
 * A page of news/guide items (lists and searches). Response of the api: code ("200" on success), message, and data.
 */
public class InfoItemModel {

	private String code;
	private String message;
	private ArrayList<InfoItemMasterModel> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<InfoItemMasterModel> getData() {
		return data;
	}

	public void setData(ArrayList<InfoItemMasterModel> data) {
		this.data = data;
	}

	/** One item of a list. */
	public static class InfoItemMasterModel {

		private String id;
		private String title;
		private String desc;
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
