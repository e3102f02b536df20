package com.evvenix.bean;

import java.io.Serializable;

/**
 * The user's content counters (posts, comments, favourites).
 */
public class UserUgcBean extends BaseBean {

	private UserUgcDataBean data;

	public UserUgcDataBean getData() {
		return data;
	}

	public void setData(UserUgcDataBean data) {
		this.data = data;
	}

	public static class UserUgcDataBean implements Serializable {

		private String user_id;
		private int topic_count;
		private int comment_count;
		private int fav_count;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public int getTopic_count() {
			return topic_count;
		}

		public void setTopic_count(int topic_count) {
			this.topic_count = topic_count;
		}

		public int getComment_count() {
			return comment_count;
		}

		public void setComment_count(int comment_count) {
			this.comment_count = comment_count;
		}

		public int getFav_count() {
			return fav_count;
		}

		public void setFav_count(int fav_count) {
			this.fav_count = fav_count;
		}
	}
}
