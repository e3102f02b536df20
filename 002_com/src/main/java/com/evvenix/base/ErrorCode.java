/*
 * Maps an api reply code to a Chinese message: "200" gives "", and any code starting with 5, such
 * as "502", gives a server error.
 */
package com.evvenix.base;

/**
 * Texts for the reply codes of the api.
 */
public class ErrorCode {

	public static String getMessage(String code) {
		if (code == null) {
			return "未知错误";
		}
		if ("200".equals(code)) {
			return "";
		} else if ("401".equals(code) || "403".equals(code)) {
			return "请先登录";
		} else if ("404".equals(code)) {
			return "请求的内容不存在";
		} else if (code.startsWith("5")) {
			return "服务器错误";
		}
		return "请求失败(" + code + ")";
	}
}
