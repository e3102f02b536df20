/*
 * Holds one custom deck entry for display: names, a file name, an image resource int, a model
 * type, occupation id and name, and a group id. Two booleans track UI state, a click flag and a
 * first-entry flag, and both start false.
 */
package com.pelrodex.lscs.simulation.entity;

/**
 * 自定义卡组bean
 */

public class CustomCardsGroud {

    private String cards_name;
    private String file_name;
    /**
     * An int, not a URL, so it is expected to hold a drawable resource id; 0 means none has been
     * set.
     */
    private int img;
    private String model_type;
    /**
     * isclick and is_frist both default to false; their getters are isIsclick and isIs_frist, so
     * mapping by name must use those exact names.
     */
    private boolean isclick;
    private boolean is_frist = false;
    /**
     * Fields start with a capital letter; the setters assign them without this, which works
     * because the parameter names start lower case and do not shadow them.
     */
    private String Occpation_ID;
    private String Occpation_name;
    /**
     * Group id kept as text, with no link to the occupation fields enforced here.
     */
    private String groupId;

    public String getCards_name() {
        return cards_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getImg() {
        return img;
    }

    public String getModel_type() {
        return model_type;
    }

    public String getOccpation_ID() {
        return Occpation_ID;
    }

    public String getOccpation_name() {
        return Occpation_name;
    }

    public boolean isIs_frist() {
        return is_frist;
    }

    public boolean isIsclick() {
        return isclick;
    }

    public void setCards_name(String cards_name) {
        this.cards_name = cards_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setIs_frist(boolean is_frist) {
        this.is_frist = is_frist;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public void setOccpation_ID(String occpation_ID) {
        Occpation_ID = occpation_ID;
    }

    public void setOccpation_name(String occpation_name) {
        Occpation_name = occpation_name;
    }
}
