/*
 * Abstract paged-list base. Subclasses hold the item list and implement access and merging; the
 * only field here is the server's total count.
 */
package com.evvenix.bean;

import java.util.List;

/**
 * A paged list reply. list_size is the total number of items on the server, so a page shorter
 * than that means more can be fetched. T is the item type, E the concrete list bean, so that pages
 * of the same kind can be merged.
 */
public abstract class ListBean<T, E> extends BaseBean {

	private int list_size;

	public int getList_size() {
		return list_size;
	}

	public void setList_size(int list_size) {
		this.list_size = list_size;
	}

	/**
	 * Number of items held now, which may be below list_size.
	 */
	public abstract int getSize();

	public abstract T getItem(int index);

	public abstract List<T> getItemList();

	/** Puts the items of a newer page in front. */
	public abstract void addNewData(E bean);

	/** Appends the items of an older page. */
	public abstract void addOldData(E bean);
}
