/*
 * A plain bean with seven private properties reached through accessors, plus the public adlog
 * bitmap, which is set directly. Until they are set, the three int positions are 0, select is
 * false and the other fields are null. An advert not yet placed therefore reads as position 0.
 */
package com.evvenix.advert.bean;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One advert: who provides it ("TOUTIAO", "LEDOU", ...), its form and materials, and where an
 * SDK advert sits (its index in the SDK result, its position in the list or page). adlog is the
 * provider's logo.
 */
public class AdvertDetailBean {

    /**
     * A public Bitmap with no accessor, so it is read and written directly and sits outside the
     * accessor-based properties.
     */
    public Bitmap adlog;

    private String provider;
    private String advert_form;
    private List<MaterialsDetailBean> materials;
    private boolean select;
    /**
     * The javadoc's index in the SDK result; like sdkAdPosition and adSubPosition below, it is 0
     * until set.
     */
    private int sdk_advert_index;
    private int sdkAdPosition;
    private int adSubPosition;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getAdvert_form() {
        return advert_form;
    }

    public void setAdvert_form(String advert_form) {
        this.advert_form = advert_form;
    }

    public List<MaterialsDetailBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsDetailBean> materials) {
        this.materials = materials;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSdk_advert_index() {
        return sdk_advert_index;
    }

    public void setSdk_advert_index(int sdk_advert_index) {
        this.sdk_advert_index = sdk_advert_index;
    }

    public int getSdkAdPosition() {
        return sdkAdPosition;
    }

    public void setSdkAdPosition(int sdkAdPosition) {
        this.sdkAdPosition = sdkAdPosition;
    }

    public int getAdSubPosition() {
        return adSubPosition;
    }

    public void setAdSubPosition(int adSubPosition) {
        this.adSubPosition = adSubPosition;
    }
}
