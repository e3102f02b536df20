/*
 * Only a write side exists: the nested item has setters but no getters. Values set here cannot be
 * read back through this class.
 */
package com.evvenix.bean;

/**
 * The face packages the user can use. Only EmotionHelper's built-in package is made, and nothing
 * reads it, so a package holds what it is given.
 */
public class FacePackageListBean {

	/**
	 * One package: name, md5 of its archive, icon, whether the user owns it (1) and whether it is
	 * the built-in one.
	 */
	public static class FacePackageItemBean {

		private String pkg_name;
		private String pkg_md5;
		private String icon_url;
		private int user_have;
		/**
		 * Set through setDefault.
		 */
		private boolean isDefault;

		public void setPkg_name(String pkg_name) {
			this.pkg_name = pkg_name;
		}

		public void setPkg_md5(String pkg_md5) {
			this.pkg_md5 = pkg_md5;
		}

		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}

		public void setUser_have(int user_have) {
			this.user_have = user_have;
		}

		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}
	}
}
