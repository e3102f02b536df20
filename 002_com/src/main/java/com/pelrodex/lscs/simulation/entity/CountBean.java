/*
 * Mutable row of a breakdown. count is a primitive int, so an entry that was never set reads 0,
 * while name and pic stay null until set.
 */
package com.pelrodex.lscs.simulation.entity;

/**
 * One entry of a deck's breakdown (cost, rarity, race, effect ...): its name, how many cards and
 * the picture of the entry.
 */
public class CountBean {
    private String name;
    private int count;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
