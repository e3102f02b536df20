package com.evvenix.model;

import java.util.ArrayList;

/**
 * Last update time of each video album. Response of the api: code ("200" on success), message, and data.
 */
public class VideoUpdateModel {

	private String code;
	private String message;
	private ArrayList<VideoUpdateMasterModel> data;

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

	public ArrayList<VideoUpdateMasterModel> getData() {
		return data;
	}

	public void setData(ArrayList<VideoUpdateMasterModel> data) {
		this.data = data;
	}

	/** One album. */
	public static class VideoUpdateMasterModel {

		private String id;
		private String updated;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUpdated() {
			return updated;
		}

		public void setUpdated(String updated) {
			this.updated = updated;
		}
	}
}
