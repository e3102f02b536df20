/*
 * Describes the answer listing albums with their update marks: data is an ArrayList of entries
 * pairing an album id with an updated value, both strings passed on exactly as parsed, with no
 * date parsing here.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * Last update time of each video album. Response of the api: code ("200" on success), message, and data.
 */
public class VideoUpdateModel extends ApiModel<ArrayList<VideoUpdateModel.VideoUpdateMasterModel>> {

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
