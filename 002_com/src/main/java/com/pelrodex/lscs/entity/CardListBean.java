/*
 * Holds one card's basic catalogue data plus a selection flag as a Serializable value object,
 * alongside the member class CardGroupDataDetailBean.CardListBean in the same package. Every field
 * is private, yet only is_select and simulate_hide have setters. The rest can be written only from
 * inside the class or by code that sets fields directly, such as a reflection-based mapper;
 * otherwise their getters return null.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;

public class CardListBean implements Serializable {

    /**
     * The one boolean field, false until setIs_select(true) runs. Its getter isIs_select gives the
     * JavaBeans property name is_select.
     */
    private boolean is_select;
    private String card_alias;
    private String card_type_id;
    private String card_type_id2;
    private String card_type_name;
    private String cost_id;
    private String decompositiom;
    private String family_id;
    /**
     * Present only in this class and not in the member CardListBean of CardGroupDataDetailBean, so
     * data copied across from that class leaves it null.
     */
    private String family_role_id;
    private String icon_url_ossdata;
    private String id;
    private String muti_card_type_ids;
    private String name;
    private String pic_url_ossdata;
    private String quotations;
    private String rarity_color;
    private String rarity_id;
    private String role_id;
    private String simulate_hide;
    private String source_detail;
    private String source_id;
    private String synthesis;

    public String getCard_alias() {
        return card_alias;
    }

    public String getCard_type_id() {
        return card_type_id;
    }

    public String getCard_type_id2() {
        return card_type_id2;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public String getCost_id() {
        return cost_id;
    }

    public String getDecompositiom() {
        return decompositiom;
    }

    public String getFamily_id() {
        return family_id;
    }

    public String getFamily_role_id() {
        return family_role_id;
    }

    public String getIcon_url_ossdata() {
        return icon_url_ossdata;
    }

    public String getId() {
        return id;
    }

    public String getMuti_card_type_ids() {
        return muti_card_type_ids;
    }

    public String getName() {
        return name;
    }

    public String getPic_url_ossdata() {
        return pic_url_ossdata;
    }

    public String getQuotations() {
        return quotations;
    }

    public String getRarity_color() {
        return rarity_color;
    }

    public String getRarity_id() {
        return rarity_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getSimulate_hide() {
        return simulate_hide;
    }

    public String getSource_detail() {
        return source_detail;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getSynthesis() {
        return synthesis;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public void setSimulate_hide(String simulate_hide) {
        this.simulate_hide = simulate_hide;
    }

}
