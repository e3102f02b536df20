/*
 * A name and count pair. count starts at 0 and changes only through setCount, so the caller does
 * the tallying.
 */
package com.evvenix.hs.bean;

/**
 * One minion race of a deck and how many of its cards the deck holds.
 */
public class KindBean {
	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
