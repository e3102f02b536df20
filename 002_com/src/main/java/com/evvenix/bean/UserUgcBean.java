/*
 * Empty holder type; UserManager neither returns nor saves one.
 */
package com.evvenix.bean;

import java.io.Serializable;

/**
 * The user's content counters (posts, comments, favourites); nothing here counts them.
 */
public class UserUgcBean {

	public static class UserUgcDataBean implements Serializable {
	}
}
