/*
 * Holds only the user id, read and written through its getter and setter.
 */
package com.pelrodex.router.entity;

/**
 * The user record the server returns for the signed-in user.
 */
public class UserBean {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
