/*
 * A plain holder for an int id and two strings, set and read only through its getters and setters;
 * nothing is checked, and unset fields keep Java's defaults of 0 and null.
 */
package com.evvenix.hs.bean;

/**
 * One battlefield file of guide/battlefield/<id>.json. GameParser caches it by id; no page reads its fields yet.
 */
public class BattleBean {
	private int id;
	private String name;
	private String desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
}
