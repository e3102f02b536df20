/*
 * Login data extends the registration user (userid, nickname, token) with an avatar and the
 * nickEnable flag, so code written for RegisterMasterModel also accepts a logged-in user.
 */
package com.evvenix.model;

/**
 * Response of a login. Response of the api: code ("200" on success), message, and data.
 */
public class LoginModel extends ApiModel<LoginModel.LoginMasterModel> {

	/** The signed-in user; nickEnable tells whether the wished name is free (third-party login). */
	public static class LoginMasterModel extends RegisterModel.RegisterMasterModel {

		private String avatar;
		private boolean nickEnable;

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public boolean getNickEnable() {
			return nickEnable;
		}

		public void setNickEnable(boolean nickEnable) {
			this.nickEnable = nickEnable;
		}
	}
}
