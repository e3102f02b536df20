/*
 * Binds ApiModel's data to a single AppVersionMasterModel rather than a list.
 */
package com.evvenix.model;

/**
 * The latest release of the app. Response of the api: code ("200" on success), message, and data.
 */
public class AppVersionModel extends ApiModel<AppVersionModel.AppVersionMasterModel> {

	/** One release: its version code and name, and the address of its download. */
	public static class AppVersionMasterModel {

		/**
		 * An int, unlike most numbers in these models, so it can be compared with another version
		 * code directly; it is 0 when never set.
		 */
		private int version_code;
		private String version_name;
		private String url;

		public int getVersion_code() {
			return version_code;
		}

		public void setVersion_code(int version_code) {
			this.version_code = version_code;
		}

		public String getVersion_name() {
			return version_name;
		}

		public void setVersion_name(String version_name) {
			this.version_name = version_name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
