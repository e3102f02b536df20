package com.evvenix.model;

/**
 * Response of a registration. Response of the api: code ("200" on success), message, and data.
 */
public class RegisterModel {

	private String code;
	private String message;
	private RegisterMasterModel data;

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

	public RegisterMasterModel getData() {
		return data;
	}

	public void setData(RegisterMasterModel data) {
		this.data = data;
	}

	/** The new user. */
	public static class RegisterMasterModel {

		private String userid;
		private String nickname;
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
