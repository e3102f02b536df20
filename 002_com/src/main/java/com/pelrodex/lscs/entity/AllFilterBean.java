/*
 * Holds the filter option lists for cost, family, from, rarity and type. With no setters, the
 * lists are filled only by direct field writes such as a reflective JSON parser, and any of them
 * may be null.
 */
package com.pelrodex.lscs.entity;

import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.cards.entity.MultiFilterBean;

import java.util.List;

public class AllFilterBean {

    private List<CardFilterDetail> cost;
    private List<CardFilterDetail> family;
    private List<CardFilterDetail> from;
    private List<CardFilterDetail> rarity;
    private List<MultiFilterBean> type;

    public List<CardFilterDetail> getCost() {
        return cost;
    }

    public List<CardFilterDetail> getFamily() {
        return family;
    }

    public List<CardFilterDetail> getFrom() {
        return from;
    }

    public List<CardFilterDetail> getRarity() {
        return rarity;
    }

    public List<MultiFilterBean> getType() {
        return type;
    }
}
