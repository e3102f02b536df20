/*
 * Carries a single target id as a String, read and written through plain accessors.
 */
package com.pelrodex.lscs.simulation.entity;

public class CollectionBean {
    private String target_id;

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }
}
