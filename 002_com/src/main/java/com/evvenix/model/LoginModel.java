package com.evvenix.model;

/**
 * Response of a login. Response of the api: code ("200" on success), message, and data.
 */
public class LoginModel {

	private String code;
	private String message;
	private LoginMasterModel data;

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

	public LoginMasterModel getData() {
		return data;
	}

	public void setData(LoginMasterModel data) {
		this.data = data;
	}

	/** The signed-in user; nickEnable tells whether the wished name is free (third-party login). */
	public static class LoginMasterModel {

		private String userid;
		private String nickname;
		private String token;
		private String avatar;
		private boolean nickEnable;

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
