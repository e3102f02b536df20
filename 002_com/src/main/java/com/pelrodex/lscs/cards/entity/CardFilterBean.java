/*
 * Wraps a list of filter entries under a data field and has no other logic.
 */
package com.pelrodex.lscs.cards.entity;

import java.util.List;

public class CardFilterBean {
    private List<CardFilterDetail> data;

    public List<CardFilterDetail> getData() {
        return data;
    }

    public void setData(List<CardFilterDetail> data) {
        this.data = data;
    }
}
