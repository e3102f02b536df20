/*
 * Pairs a group title with its list of CardFilterDetail options. Both fields are plain settable
 * values, and values stays null until it is set, so readers must handle a missing list.
 */
package com.pelrodex.lscs.cards.entity;

import java.util.List;

/**
 * A titled group of card filter options shown together in the multi filter popup.
 */
public class MultiFilterBean {
    private String name;
    private List<CardFilterDetail> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CardFilterDetail> getValues() {
        return values;
    }

    public void setValues(List<CardFilterDetail> values) {
        this.values = values;
    }
}
