/*
 * Pairs a deck code with its string form. Both are plain Strings, set and read without any
 * conversion or check.
 */
package com.pelrodex.lscs.simulation.entity;

/**
 *生成代码的bean
 */

public class CreateCodeBean {

    private String deckCode;
    private String deckString;

    public String getDeckCode() {
        return deckCode;
    }

    public String getDeckString() {
        return deckString;
    }

    public void setDeckCode(String deckCode) {
        this.deckCode = deckCode;
    }

    public void setDeckString(String deckString) {
        this.deckString = deckString;
    }
}
