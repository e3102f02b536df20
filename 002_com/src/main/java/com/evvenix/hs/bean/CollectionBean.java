/*
 * Adds a single list, data, to BaseBean; it is null until set. Each Collection entry holds nothing
 * but a target_id String, so finding out whether an item is a favourite means matching ids as
 * text.
 */
package com.evvenix.hs.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;

/**
 * The user's favourites (itemfav.list): one entry per favourite card group, by target id.
 */
public class CollectionBean extends BaseBean {
	private ArrayList<Collection> data;

	public ArrayList<Collection> getData() {
		return data;
	}

	public void setData(ArrayList<Collection> data) {
		this.data = data;
	}

	public static class Collection {
		private String target_id;

		public String getTarget_id() {
			return target_id;
		}

		public void setTarget_id(String target_id) {
			this.target_id = target_id;
		}
	}
}
