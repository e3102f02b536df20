package com.evvenix.model;

/**
 * Response of a file upload; data is the url of the stored file. Response of the api: code ("200" on success), message, and data.
 */
public class PostFileModel {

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
