/*
 * Describes the answer that lists a deck: the ApiModel base supplies the envelope, and data is an
 * ArrayList of entries whose fields all stay strings, including the numeric cost and count.
 */
package com.evvenix.model;

import java.util.ArrayList;

/**
 * Cards of a user's deck. Response of the api: code ("200" on success), message, and data.
 */
public class UserChooseCardListModel extends ApiModel<ArrayList<UserChooseCardListModel.UserChooseCardListMasterModel>> {

	/** One card of the deck and how many times ("1"/"2") it is in. */
	public static class UserChooseCardListMasterModel {

		private String id;
		private String card_name;
		private String cost;
		/**
		 * Kept as text, so totals need parsing first: entries with count "2" and "1" make three
		 * cards, while joining the strings would give "21".
		 */
		private String count;
		private String pic_url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCard_name() {
			return card_name;
		}

		public void setCard_name(String card_name) {
			this.card_name = card_name;
		}

		public String getCost() {
			return cost;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}
	}
}
