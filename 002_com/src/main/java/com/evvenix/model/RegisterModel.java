/*
 * Binds ApiModel's data to one RegisterMasterModel, the class LoginModel's user extends.
 */
package com.evvenix.model;

/**
 * Response of a registration. Response of the api: code ("200" on success), message, and data.
 */
public class RegisterModel extends ApiModel<RegisterModel.RegisterMasterModel> {

	/** The new user. */
	public static class RegisterMasterModel {

		private String userid;
		private String nickname;
		/**
		 * token is kept as a plain string next to the user id; this class does nothing else with
		 * it.
		 */
		private String token;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}
}
