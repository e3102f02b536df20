/*
 * Binds ApiModel's data to a list of CommentMasterModel; the order is the response's, because
 * nothing here sorts it.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * Comments of an item or of a user, newest first. Response of the api: code ("200" on success), message, and data.
 */
public class CommentModel extends ApiModel<ArrayList<CommentModel.CommentMasterModel>> {

	/** One comment: the item it is on (id, title), who wrote it, the text and when. */
	public static class CommentMasterModel {

		/**
		 * itemid and title identify the item a comment is on, so a list of one user's comments can
		 * show what each was about.
		 */
		private String itemid;
		private String title;
		private String nickname;
		private String content;
		/**
		 * published stays a string; no date parsing happens in this class.
		 */
		private String published;

		public String getItemid() {
			return itemid;
		}

		public void setItemid(String itemid) {
			this.itemid = itemid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPublished() {
			return published;
		}

		public void setPublished(String published) {
			this.published = published;
		}
	}
}
