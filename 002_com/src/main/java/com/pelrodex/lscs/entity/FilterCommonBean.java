/*
 * Forms a tree, because values holds child FilterCommonBeans of the same type. A group is a node
 * with children, and an option is a leaf whose values list stays null unless set.
 */
package com.pelrodex.lscs.entity;

import java.util.List;

/**
 * One filter of a screen: its name, the value sent to the server and, for a group, its options.
 */
public class FilterCommonBean {
    private String name;
    private String value;
    private List<FilterCommonBean> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<FilterCommonBean> getValues() {
        return values;
    }

    public void setValues(List<FilterCommonBean> values) {
        this.values = values;
    }
}
