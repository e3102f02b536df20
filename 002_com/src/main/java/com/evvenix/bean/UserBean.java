/*
 * Reply wrapper for the user api: the common reply fields plus one UserMasterBean with the user's
 * profile and credentials.
 */
package com.evvenix.bean;

import java.io.Serializable;

/**
 * The signed-in user as the user api returns it.
 */
public class UserBean extends BaseBean {

	/**
	 * BaseBean makes UserBean Serializable, so this field's type has to be Serializable too, or
	 * Java serialization of a UserBean throws NotSerializableException.
	 */
	private UserMasterBean data;

	public UserMasterBean getData() {
		return data;
	}

	public void setData(UserMasterBean data) {
		this.data = data;
	}

	/**
	 * is_super and normal_user_del are "1" for a manager and for a user allowed to delete.
	 */
	public static class UserMasterBean implements Serializable {

		/**
		 * Field names follow the reply's snake-case keys, and UserManager stores the bean through
		 * these accessors as JSON text, so renaming a getter or setter changes the stored and
		 * parsed keys.
		 */
		private String user_id;
		private String token;
		private String nickname;
		private String avatar;
		private String avatar_small;
		private String phone;
		private String qq;
		private int sex;
		private String emoji;
		/**
		 * Kept as text rather than boolean. UserManager compares it with "1", so "true" or null
		 * count as no.
		 */
		private String is_super;
		private String normal_user_del;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getAvatar_small() {
			return avatar_small;
		}

		public void setAvatar_small(String avatar_small) {
			this.avatar_small = avatar_small;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getQq() {
			return qq;
		}

		public void setQq(String qq) {
			this.qq = qq;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getEmoji() {
			return emoji;
		}

		public void setEmoji(String emoji) {
			this.emoji = emoji;
		}

		public String getIs_super() {
			return is_super;
		}

		public void setIs_super(String is_super) {
			this.is_super = is_super;
		}

		public String getNormal_user_del() {
			return normal_user_del;
		}

		public void setNormal_user_del(String normal_user_del) {
			this.normal_user_del = normal_user_del;
		}
	}
}
