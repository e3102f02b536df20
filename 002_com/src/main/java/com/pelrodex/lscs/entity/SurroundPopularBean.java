/*
 * Carries one summary row per archetype: ids, a name, an icon address, a dust cost, a game count
 * and a win rate, all set and read through plain accessors that check nothing.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;

public class SurroundPopularBean implements Serializable {
    private int archetype_id;
    private String archetype_name;
    private String clazz_icon_url;
    private int dust_cost;
    /**
     * role_id is an int here but a String in RoleWinRateBean, so comparing the two needs a
     * conversion on one side.
     */
    private int role_id;
    private int total_games;

    public int getArchetype_id() {
        return archetype_id;
    }

    public String getArchetype_name() {
        return archetype_name;
    }

    public String getClazz_icon_url() {
        return clazz_icon_url;
    }

    public int getDust_cost() {
        return dust_cost;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getTotal_games() {
        return total_games;
    }

    public String getWin_rate() {
        return win_rate;
    }

    /**
     * win_rate is kept as a String, so arithmetic or numeric sorting needs parsing first; sorting
     * as text puts "10.2" before "9.5".
     */
    private String win_rate;

    public void setArchetype_id(int archetype_id) {
        this.archetype_id = archetype_id;
    }

    public void setArchetype_name(String archetype_name) {
        this.archetype_name = archetype_name;
    }

    public void setClazz_icon_url(String clazz_icon_url) {
        this.clazz_icon_url = clazz_icon_url;
    }

    public void setDust_cost(int dust_cost) {
        this.dust_cost = dust_cost;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setTotal_games(int total_games) {
        this.total_games = total_games;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
}
