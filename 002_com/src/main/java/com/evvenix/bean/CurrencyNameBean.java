package com.evvenix.bean;

/**
 * Display names of the app's currencies (gold and diamonds), as the server configures them.
 */
public class CurrencyNameBean extends BaseBean {

	private String gold_name;
	private String diamond_name;

	public String getGold_name() {
		return gold_name;
	}

	public void setGold_name(String gold_name) {
		this.gold_name = gold_name;
	}

	public String getDiamond_name() {
		return diamond_name;
	}

	public void setDiamond_name(String diamond_name) {
		this.diamond_name = diamond_name;
	}
}
