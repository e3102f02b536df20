/*
 * Read-only deck-type data whose cards reuse the hero card entry through an empty subclass. Both
 * kinds of list therefore expose the same id, name and picture fields.
 */
package com.pelrodex.lscs.entity;

import java.util.List;

/**
 * One deck type of a hero: its name, description and key cards.
 */
public class RoleGroupBean {

    private String name;
    private String desc;
    private List<CardsBean> cards;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    /** A key card, as the hero page's cards are. */
    public static class CardsBean extends RoleDetailBean.CardsBean {
    }
}
