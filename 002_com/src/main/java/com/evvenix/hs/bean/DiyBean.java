/*
 * Mutable holder for one DIY model choice: two int image values and a display name, all set
 * through the constructor and changeable later through setters.
 */
package com.evvenix.hs.bean;

public class DiyBean {
    private int modelimage;
    private String modelname;
    private int modelimagepress;

    /**
     * Argument order differs from field order: the second int goes to modelimagepress and the
     * String comes last as the name.
     */
    public DiyBean(int modelimage, int modelimagepress, String name) {
        this.modelimage = modelimage;
        this.modelname = name;
        this.modelimagepress = modelimagepress;
    }

    public int getModelimage() {
        return modelimage;
    }

    public void setModelimage(int modelimage) {
        this.modelimage = modelimage;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public int getModelimagepress() {
        return modelimagepress;
    }

    public void setModelimagepress(int modelimagepress) {
        this.modelimagepress = modelimagepress;
    }
}
