/*
 * Holds one record of a banner id, an icon address, a role id and name, and a win rate, with plain
 * getters and setters that check nothing, so each field keeps its default of 0, null or 0.0 until
 * set.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;

public class RoleWinRateBean implements Serializable {
    private int bannerId;
    private String clazz_banner_url;
    private String role_id;
    private String role_name;

    public int getBannerId() {
        return bannerId;
    }

    public String getClazz_banner_url() {
        return clazz_banner_url;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    /**
     * win_rate is a double here, while SurroundPopularBean keeps its win_rate as a String.
     */
    public double getWin_rate() {
        return win_rate;
    }

    private double win_rate;

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setClazz_banner_url(String clazz_banner_url) {
        this.clazz_banner_url = clazz_banner_url;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setWin_rate(double win_rate) {
        this.win_rate = win_rate;
    }
}
