/*
 * Generic envelope shared by the response models: subclasses only fix T, so code, message and
 * their accessors exist once. Every field is null until set.
 */
package com.evvenix.model;

/**
 * Response of the api (see ApiClient): code ("200" on success), message, and data of type T.
 */
public class ApiModel<T> {

	private String code;
	private String message;
	private T data;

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

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
