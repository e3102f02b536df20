/*
 * Holds one mutable entry with text for an occupation name and id, a file name, a cards name and a
 * model type, plus two boolean flags and an int image value. Only plain accessors exist, so every
 * field changes independently and nothing keeps the flags consistent with each other.
 */
package com.evvenix.hs.plug.bean;

public class CustomCardsGroud {
    /**
     * The two Occpation fields start with a capital letter, so their setters assign without this
     * and rely on the lowercase parameter names differing. Renaming a parameter to match a field
     * would turn the assignment into a no-op.
     */
    private String Occpation_name;
    private String Occpation_ID;
    private String file_name;
    private String cards_name;
    private String model_type;
    /**
     * The explicit false matches the primitive default; isclick also starts false.
     */
    private  boolean is_frist=false;
    private  boolean isclick;
    /**
     * A plain int with no range check; it stays 0 until setImg runs.
     */
    private int img;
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
