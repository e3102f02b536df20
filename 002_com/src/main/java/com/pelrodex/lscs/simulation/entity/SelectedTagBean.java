/*
 * Holds four selected tag values (play, speed, type and value) as Strings, with plain accessors.
 */
package com.pelrodex.lscs.simulation.entity;

import java.io.Serializable;

/**
 * Serializable so a whole selection can be passed in a Bundle; all four fields are Strings, so it
 * serializes as is. An unset tag stays null, so readers must allow for missing tags.
 */
public class SelectedTagBean implements Serializable {
    private String play_tag;
    private String speed_tag;
    private String type_tag;
    private String value_tag;

    public String getPlay_tag() {
        return play_tag;
    }

    public String getSpeed_tag() {
        return speed_tag;
    }

    public String getType_tag() {
        return type_tag;
    }

    public String getValue_tag() {
        return value_tag;
    }

    public void setPlay_tag(String play_tag) {
        this.play_tag = play_tag;
    }

    public void setSpeed_tag(String speed_tag) {
        this.speed_tag = speed_tag;
    }

    public void setType_tag(String type_tag) {
        this.type_tag = type_tag;
    }

    public void setValue_tag(String value_tag) {
        this.value_tag = value_tag;
    }
}
