/*
 * Gives the generic ApiModel a concrete data type: a list of AdMasterModel banners, each pointing
 * to a ParamModel that bundles the ids and texts a banner tap may carry. All values, ids included,
 * are kept as strings, and a field never set stays null.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * Banner ads of a catalog type. Response of the api: code ("200" on success), message, and data.
 */
public class AdModel extends ApiModel<ArrayList<AdModel.AdMasterModel>> {

	/** One banner: its picture and where a tap leads. */
	public static class AdMasterModel {

		private String id;
		private String pic_ad_url;
		/**
		 * goto_target says where a tap leads; nothing in this class ties it to particular fields
		 * of goto_param.
		 */
		private String goto_target;
		private ParamModel goto_param;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPic_ad_url() {
			return pic_ad_url;
		}

		public void setPic_ad_url(String pic_ad_url) {
			this.pic_ad_url = pic_ad_url;
		}

		public String getGoto_target() {
			return goto_target;
		}

		public void setGoto_target(String goto_target) {
			this.goto_target = goto_target;
		}

		public ParamModel getGoto_param() {
			return goto_param;
		}

		public void setGoto_param(ParamModel goto_param) {
			this.goto_param = goto_param;
		}
	}

	/** Target of a banner tap. */
	public static class ParamModel {

		/**
		 * Ids here are strings too, so comparing them as numbers or using them as numbers needs
		 * parsing first.
		 */
		private String itemid;
		private String cattype;
		private String catwordid;
		private String catid;
		private String roleid;
		private String topicid;
		private String name;
		private String desc;
		/**
		 * pic_url is a field separate from the banner's own pic_ad_url.
		 */
		private String pic_url;

		public String getItemid() {
			return itemid;
		}

		public void setItemid(String itemid) {
			this.itemid = itemid;
		}

		public String getCattype() {
			return cattype;
		}

		public void setCattype(String cattype) {
			this.cattype = cattype;
		}

		public String getCatwordid() {
			return catwordid;
		}

		public void setCatwordid(String catwordid) {
			this.catwordid = catwordid;
		}

		public String getCatid() {
			return catid;
		}

		public void setCatid(String catid) {
			this.catid = catid;
		}

		public String getRoleid() {
			return roleid;
		}

		public void setRoleid(String roleid) {
			this.roleid = roleid;
		}

		public String getTopicid() {
			return topicid;
		}

		public void setTopicid(String topicid) {
			this.topicid = topicid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}
	}
}
