/*
 * Serializable pair of a success flag and an id string. is_success starts false and id starts null
 * until their setters run.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;

public class CommonSimpleResultBean implements Serializable {

    private boolean is_success;
    private String id;

    public String getId() {
        return id;
    }

    public boolean isIs_success() {
        return is_success;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }
}
