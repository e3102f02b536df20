package com.evvenix.bean;

import java.util.List;

/**
 * The face packages the user can use.
 */
public class FacePackageListBean extends BaseBean {

	private List<FacePackageItemBean> data;

	public List<FacePackageItemBean> getData() {
		return data;
	}

	public void setData(List<FacePackageItemBean> data) {
		this.data = data;
	}

	/**
	 * One package: name, md5 of its archive, icon, whether the user owns it (1) and whether it is
	 * the built-in one.
	 */
	public static class FacePackageItemBean {

		private String pkg_name;
		private String pkg_md5;
		private String icon_url;
		private int user_have;
		private boolean isDefault;

		public String getPkg_name() {
			return pkg_name;
		}

		public void setPkg_name(String pkg_name) {
			this.pkg_name = pkg_name;
		}

		public String getPkg_md5() {
			return pkg_md5;
		}

		public void setPkg_md5(String pkg_md5) {
			this.pkg_md5 = pkg_md5;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}

		public int getUser_have() {
			return user_have;
		}

		public void setUser_have(int user_have) {
			this.user_have = user_have;
		}

		public boolean isDefault() {
			return isDefault;
		}

		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}
	}
}
