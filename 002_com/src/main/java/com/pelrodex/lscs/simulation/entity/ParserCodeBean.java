/*
 * Holds the result of parsing a deck code: the cards, the format and the role id, each as an
 * unparsed String.
 */
package com.pelrodex.lscs.simulation.entity;

/**
 *解析代码的bean
 */

public class ParserCodeBean {

    /**
     * Cards come as a single String, so turning them into individual cards happens outside this
     * class.
     */
    private String cards;
    private String format;
    private String roleId;

    public String getCards() {
        return cards;
    }

    public String getFormat() {
        return format;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setCards(String cards) {
        this.cards = cards;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
