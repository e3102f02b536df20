/*
 * Groups counted statistics: six lists of CountBean entries (attack, cost, life, rarity, effects
 * and races) and four int tallies. Each setter keeps the caller's list itself rather than a copy,
 * and each getter returns that same list. Changes made to a list after it is set therefore show
 * through the bean. Every list stays null until its setter runs.
 */
package com.pelrodex.lscs.entity;

import com.pelrodex.lscs.simulation.entity.CountBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean walks into every CountBean inside its lists, so those entries
 * must be serializable as well or writing the object fails.
 */
public class StatsBean implements Serializable {
    private List<CountBean> attack;
    private List<CountBean> cost;
    private List<CountBean> life;
    private int mage;
    private List<CountBean> rarity;
    private int suite;
    private int synthesis;
    private int weapon;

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

    public int getMage() {
        return mage;
    }

    public List<CountBean> getRaces() {
        return races;
    }

    public List<CountBean> getRarity() {
        return rarity;
    }

    public int getSuite() {
        return suite;
    }

    public int getSynthesis() {
        return synthesis;
    }

    public int getWeapon() {
        return weapon;
    }

    /**
     * These two fields sit below the getters but are ordinary instance fields; where they are
     * declared changes nothing at runtime.
     */
    private List<CountBean> effects;
    private List<CountBean> races;

    public void setAttack(List<CountBean> attack) {
        this.attack = attack;
    }

    public void setCost(List<CountBean> cost) {
        this.cost = cost;
    }

    public void setEffects(List<CountBean> effects) {
        this.effects = effects;
    }

    public void setLife(List<CountBean> life) {
        this.life = life;
    }

    public void setMage(int mage) {
        this.mage = mage;
    }

    public void setRaces(List<CountBean> races) {
        this.races = races;
    }

    public void setRarity(List<CountBean> rarity) {
        this.rarity = rarity;
    }

    public void setSuite(int suite) {
        this.suite = suite;
    }

    public void setSynthesis(int synthesis) {
        this.synthesis = synthesis;
    }

    public void setWeapon(int weapon) {
        this.weapon = weapon;
    }
}
