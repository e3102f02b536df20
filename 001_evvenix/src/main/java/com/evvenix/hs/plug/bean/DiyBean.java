/*
 * Pairs a display name with two int image values, one for the normal state and one for the pressed
 * state, all supplied through the single constructor. The setters allow any of them to change
 * later.
 */
package com.evvenix.hs.plug.bean;

public class DiyBean {
    /**
     * 模块的样式
     */
    private int modelimage;
    /**
     * 模块的名称
     */
    private String modelname;
    /**
     * 点击后模块的样式
     */
    private int modelimagepress;

    /**
     * The argument order is normal image, pressed image, then name, which differs from the field
     * order; swapping the two ints still compiles.
     */
    public DiyBean(int modelimage ,int modelimagepress, String modelname) {
        this.modelimage = modelimage;
        this.modelname = modelname;
        this.modelimagepress=modelimagepress;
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
