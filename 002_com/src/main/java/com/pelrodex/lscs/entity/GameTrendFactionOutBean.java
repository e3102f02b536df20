/*
 * Groups GameTrendFactionBean entries into a list of lists beside an int update_time. The list
 * field starts null until setList runs and is stored and returned by reference.
 */
package com.pelrodex.lscs.entity;

import java.util.List;

public class GameTrendFactionOutBean {
    private List<List<GameTrendFactionBean>> list;
    private int update_time;

    public List<List<GameTrendFactionBean>> getList() {
        return list;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setList(List<List<GameTrendFactionBean>> list) {
        this.list = list;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }
}
