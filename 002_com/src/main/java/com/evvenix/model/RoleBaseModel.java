/*
 * Describes the answer that lists heroes: the ApiModel base supplies the envelope, and its generic
 * argument fixes data as an ArrayList of RoleBaseMasterModel entries, each a bean of four strings
 * kept as received.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * Heroes (roles) of the game. Response of the api: code ("200" on success), message, and data.
 */
public class RoleBaseModel extends ApiModel<ArrayList<RoleBaseModel.RoleBaseMasterModel>> {

	/** One hero: id, class name (pro), pictures. */
	public static class RoleBaseMasterModel {

		private String id;
		private String pro;
		private String pic;
		/**
		 * head_pic is a separate picture field from pic; neither getter falls back to the other
		 * when one is null.
		 */
		private String head_pic;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPro() {
			return pro;
		}

		public void setPro(String pro) {
			this.pro = pro;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getHead_pic() {
			return head_pic;
		}

		public void setHead_pic(String head_pic) {
			this.head_pic = head_pic;
		}
	}
}
