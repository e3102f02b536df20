/*
 * Plain mutable holder for one card group entry: occupation name and ID, file name, card name, a
 * model type, an int img value and two flags. Every field has only a getter and setter with no
 * checks, so nulls and any int value pass through unchanged.
 */
package com.evvenix.hs.bean;

public class CustomCardsGroud {
    private String Occpation_name;
    private String Occpation_ID;
    private String file_name;
    private String cards_name;
    private String model_type;
    private boolean isclick;
    private int img;
    /**
     * is_frist starts false explicitly; isclick also starts false by the Java default for boolean
     * fields, so a fresh instance has both flags off.
     */
    private boolean is_frist=false;

    public String getOccpation_name() {
        return Occpation_name;
    }

    public void setOccpation_name(String occpation_name) {
        Occpation_name = occpation_name;
    }

    public String getOccpation_ID() {
        return Occpation_ID;
    }

    public void setOccpation_ID(String occpation_ID) {
        Occpation_ID = occpation_ID;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getCards_name() {
        return cards_name;
    }

    public void setCards_name(String cards_name) {
        this.cards_name = cards_name;
    }

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public boolean isIsclick() {
        return isclick;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }

    public boolean isIs_frist() {
        return is_frist;
    }

    public void setIs_frist(boolean is_frist) {
        this.is_frist = is_frist;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
