/*
 * Answer body whose is_success flag the view models check before reporting success.
 */
package com.pelrodex.router.entity;

/**
 * A server answer that only says whether the action succeeded.
 */
public class BooleanBean {

    private boolean is_success;

    public boolean isIs_success() {
        return is_success;
    }
}
