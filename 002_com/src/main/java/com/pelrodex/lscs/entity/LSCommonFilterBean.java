/*
 * Groups six FilterCommonBean values, one per named field, each reached through a plain getter and
 * setter.
 */
package com.pelrodex.lscs.entity;

/**
 * No field is created up front, so any getter returns null for a section whose setter has not been
 * called. Callers reading one section must handle that case.
 */
public class LSCommonFilterBean {
    /**
     * Each getter returns the stored FilterCommonBean reference itself, so changes made through it
     * are visible to every holder of this bean.
     */
    private FilterCommonBean cardinfo;
    private FilterCommonBean cardsgrouplist;
    private FilterCommonBean decklist;
    private FilterCommonBean popularityrank;
    private FilterCommonBean rolesrank;
    private FilterCommonBean tierlist;

    public FilterCommonBean getCardinfo() {
        return cardinfo;
    }

    public FilterCommonBean getCardsgrouplist() {
        return cardsgrouplist;
    }

    public FilterCommonBean getDecklist() {
        return decklist;
    }

    public FilterCommonBean getPopularityrank() {
        return popularityrank;
    }

    public FilterCommonBean getRolesrank() {
        return rolesrank;
    }

    public FilterCommonBean getTierlist() {
        return tierlist;
    }

    public void setCardinfo(FilterCommonBean cardinfo) {
        this.cardinfo = cardinfo;
    }

    public void setCardsgrouplist(FilterCommonBean cardsgrouplist) {
        this.cardsgrouplist = cardsgrouplist;
    }

    public void setDecklist(FilterCommonBean decklist) {
        this.decklist = decklist;
    }

    public void setPopularityrank(FilterCommonBean popularityrank) {
        this.popularityrank = popularityrank;
    }

    public void setRolesrank(FilterCommonBean rolesrank) {
        this.rolesrank = rolesrank;
    }

    public void setTierlist(FilterCommonBean tierlist) {
        this.tierlist = tierlist;
    }
}
