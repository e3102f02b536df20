/*
 * Binds ApiModel's data to a list of RingMasterModel, each an id, a name and a path_url, all
 * strings.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * A page of ring tones. Response of the api: code ("200" on success), message, and data.
 */
public class RingModel extends ApiModel<ArrayList<RingModel.RingMasterModel>> {

	/** One ring tone. */
	public static class RingMasterModel {

		private String id;
		private String name;
		/**
		 * path_url is the tone's address; fetching or playing it is left to the code that uses the
		 * model.
		 */
		private String path_url;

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

		public String getPath_url() {
			return path_url;
		}

		public void setPath_url(String path_url) {
			this.path_url = path_url;
		}
	}
}
