/*
 * Holds an int image, unlike the text picture fields of the other beans, plus a name and a num
 * that starts at 0 until setNum is called.
 */
package com.evvenix.hs.bean;

/**
 * One keyword ability of a deck: its icon, its name and how many cards of the deck have it.
 */
public class SkillBean {
	private int image;
	private String name;
	private int num;

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
