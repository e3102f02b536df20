/*
 * Plain data holder for the open-sdk reply: the outer bean adds one data field to the common reply
 * fields, and the nested bean carries the id, the token and the allowed property names.
 */
package com.evvenix.base;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * Reply of the open-sdk id request: the open id and token handed to a calling app, and the user
 * properties that app may read.
 */
public class OpenSdkBean extends BaseBean {

	private OpenSdkDataBean data;

	public OpenSdkDataBean getData() {
		return data;
	}

	public void setData(OpenSdkDataBean data) {
		this.data = data;
	}

	public static class OpenSdkDataBean {

		private String appOpenId;
		private String appOpenToken;
		/**
		 * Starts as an empty list, so a reply without this field still gives an empty list rather
		 * than null, unless null is set explicitly.
		 */
		private ArrayList<String> allowProperties = new ArrayList<String>();

		public String getAppOpenId() {
			return appOpenId;
		}

		public void setAppOpenId(String appOpenId) {
			this.appOpenId = appOpenId;
		}

		public String getAppOpenToken() {
			return appOpenToken;
		}

		public void setAppOpenToken(String appOpenToken) {
			this.appOpenToken = appOpenToken;
		}

		public ArrayList<String> getAllowProperties() {
			return allowProperties;
		}

		public void setAllowProperties(ArrayList<String> allowProperties) {
			this.allowProperties = allowProperties;
		}
	}
}
