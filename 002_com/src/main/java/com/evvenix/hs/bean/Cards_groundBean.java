/*
 * Adds two strings to what BaseBean carries. The path in data and the host in domain are kept
 * apart, and nothing here joins them into a full address.
 */
package com.evvenix.hs.bean;

import com.evvenix.bean.BaseBean;

/**
 * Answer to publishing a deck: the share path of the deck page and the domain it lives on.
 */
public class Cards_groundBean extends BaseBean {
	private String data;
	private String domain;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
