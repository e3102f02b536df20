package com.evvenix.model;

/**
 * Response whose data is a plain string (hot comments, feedback, actions). Response of the api: code ("200" on success), message, and data.
 */
public class DataModel {

	private String code;
	private String message;
	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
