/*
 * Serializable wrapper pairing a description string with a list of card entries; both fields stay
 * null until set.
 */
package com.pelrodex.lscs.philer.activitywarchess.fragmentcards;

import java.io.Serializable;
import java.util.List;

public class BeanDataCardsOut implements Serializable {
    String update_desc;
    List<BeanDataCards> list;

    public List<BeanDataCards> getList() {
        return list;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setList(List<BeanDataCards> list) {
        this.list = list;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }
}
