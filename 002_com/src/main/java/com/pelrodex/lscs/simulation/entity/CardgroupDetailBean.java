/*
 * Read-only statistics for a deck: most categories are lists of CountBean, while four values are
 * single Strings. It has no setters, so it is filled only by reflection.
 */
package com.pelrodex.lscs.simulation.entity;

import java.util.List;

/**
 * 卡组详情
 */

public class CardgroupDetailBean {
    private List<CountBean> attack;
    private List<CountBean> cost;
    private List<CountBean> effects;
    private List<CountBean> life;
    /**
     * Unlike the list-typed categories, these four values are plain Strings, so their format
     * depends on the source data.
     */
    private String mage;
    private List<CountBean> races;
    private List<CountBean> rarity;
    private String suite;
    private String synthesis;
    private String weapon;

    public List<CountBean> getAttack() {
        return attack;
    }

    public List<CountBean> getCost() {
        return cost;
    }

    public List<CountBean> getEffects() {
        return effects;
    }

    public List<CountBean> getLife() {
        return life;
    }

    public String getMage() {
        return mage;
    }

    public List<CountBean> getRaces() {
        return races;
    }

    public List<CountBean> getRarity() {
        return rarity;
    }

    public String getSuite() {
        return suite;
    }

    public String getSynthesis() {
        return synthesis;
    }

    public String getWeapon() {
        return weapon;
    }
}
