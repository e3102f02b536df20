/*
 * Serializable base type for all beans: four strings with plain accessors, to which subclasses add
 * their own data. Java serialization of a subclass also needs every non-transient field it adds to
 * be serializable.
 */
package com.evvenix.bean;

import java.io.Serializable;

/**
 * Common part of every api reply and item: code ("200" on success), msg, and the item id. arg1
 * is not part of the reply; a dao sets it to hand a caller's value (e.g. a list position) back
 * with the result.
 */
public class BaseBean implements Serializable {

	private String id;
	private String code;
	private String msg;
	private String arg1;

	public BaseBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}
}
