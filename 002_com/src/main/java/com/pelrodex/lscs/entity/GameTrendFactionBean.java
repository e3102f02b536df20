/*
 * Plain data holder for one archetype entry: an int archetype_id plus Strings for the name, alias,
 * icon URL, share and win rate. Each field is read and written through a matching getter and
 * setter.
 */
package com.pelrodex.lscs.entity;

public class GameTrendFactionBean {
    private int archetype_id;
    private String archetype_name;
    private String clazz_alias;
    private String clazz_icon_url;
    /**
     * pct_of_total and win_rate are Strings, so arithmetic on them needs parsing first. Sorting
     * them as text puts "10" before "9".
     */
    private String pct_of_total;
    private String win_rate;

    public int getArchetype_id() {
        return archetype_id;
    }

    public String getArchetype_name() {
        return archetype_name;
    }

    public String getClazz_alias() {
        return clazz_alias;
    }

    public String getClazz_icon_url() {
        return clazz_icon_url;
    }

    public String getPct_of_total() {
        return pct_of_total;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setArchetype_id(int archetype_id) {
        this.archetype_id = archetype_id;
    }

    public void setArchetype_name(String archetype_name) {
        this.archetype_name = archetype_name;
    }

    public void setClazz_alias(String clazz_alias) {
        this.clazz_alias = clazz_alias;
    }

    public void setClazz_icon_url(String clazz_icon_url) {
        this.clazz_icon_url = clazz_icon_url;
    }

    public void setPct_of_total(String pct_of_total) {
        this.pct_of_total = pct_of_total;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
}
