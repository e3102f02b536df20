/*
 * Read-only result of a card group sync: a success flag plus the returned group list. There are no
 * setters, so the fields are filled only by reflection-based mapping.
 */
package com.pelrodex.lscs.simulation.entity;

import java.util.List;

public class CardGroupSyncBean {
    private boolean is_success;
    List<CardGroupSyncInfo> card_group_list;

    public List<CardGroupSyncInfo> getCard_group_list() {
        return card_group_list;
    }

    public boolean isIs_success() {
        return is_success;
    }
}
