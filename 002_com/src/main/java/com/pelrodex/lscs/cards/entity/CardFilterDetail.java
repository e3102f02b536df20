/*
 * A filter entry with an id, a display name and several string attributes. values can hold nested
 * entries of the same type, so entries can form a tree. MultiFilterAdapter reads getValues from
 * its group beans, sets parent_id on each value, and compares id and parent_id to keep one
 * selection per group.
 */
package com.pelrodex.lscs.cards.entity;

import java.util.List;

public class CardFilterDetail {
    private String id;
    private String name;
    private String role_icon;
    private int is_out;
    private String sub;
    private String role_ids;
    /**
     * Written by MultiFilterAdapter as the index of the entry's group in its bean list.
     */
    private String parent_id;
    private String value;
    /**
     * Nested child entries; may be null.
     */
    private List<CardFilterDetail> values;

    public CardFilterDetail() {
    }

    /**
     * Leaves every other field null and is_out at 0.
     */
    public CardFilterDetail(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getIs_out() {
        return is_out;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getRole_icon() {
        return role_icon;
    }

    public String getRole_ids() {
        return role_ids;
    }

    public String getSub() {
        return sub;
    }

    public String getValue() {
        return value;
    }

    public List<CardFilterDetail> getValues() {
        return values;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_out(int is_out) {
        this.is_out = is_out;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setRole_icon(String role_icon) {
        this.role_icon = role_icon;
    }

    public void setRole_ids(String role_ids) {
        this.role_ids = role_ids;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValues(List<CardFilterDetail> values) {
        this.values = values;
    }
}
