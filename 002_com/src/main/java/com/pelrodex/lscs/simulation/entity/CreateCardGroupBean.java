/*
 * Read-only result of creating a deck: an id, a share URL, a domain, a poster URL and a second
 * share URL. Only the poster URL and the second share URL have setters, so code can replace those
 * two after parsing.
 */
package com.pelrodex.lscs.simulation.entity;

/**
 * 创建卡组
 */

public class CreateCardGroupBean {

    /**
     * Id and domain have getters only, so they keep whatever value was mapped in.
     */
    private String id;
    private String share_url;
    private String domain;
    private String hero_poster_url;
    private String new_share_url;

    public String getDomain() {
        return domain;
    }

    public String getHero_poster_url() {
        return hero_poster_url;
    }

    public String getId() {
        return id;
    }

    public String getNew_share_url() {
        return new_share_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setHero_poster_url(String hero_poster_url) {
        this.hero_poster_url = hero_poster_url;
    }

    public void setNew_share_url(String new_share_url) {
        this.new_share_url = new_share_url;
    }
}
