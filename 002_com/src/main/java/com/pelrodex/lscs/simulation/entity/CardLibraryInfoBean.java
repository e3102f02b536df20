/*
 * Read-only description of one deck: author, card details, two deck-code strings, format, publish
 * time, role id, share URL, statistics, tags and title. It has no setters, so it is populated only
 * by reflection.
 */
package com.pelrodex.lscs.simulation.entity;

import com.pelrodex.lscs.entity.CardDetailBean;

import java.util.List;

public class CardLibraryInfoBean {
    private String author;
    /**
     * Holds CardDetailBean from the shared entity package, not the CardsInfo type of this package.
     */
    private List<CardDetailBean> cards_info;
    private String deckcode;
    private String deckcode_str;
    private String format;
    private String publish_time;
    private String role_id;
    private String share_url;
    /**
     * Nested statistics breakdown; it may be null when the source data has none.
     */
    private CardgroupDetailBean statistic;
    private List<String> tag;
    private String title;

    public String getAuthor() {
        return author;
    }

    public List<CardDetailBean> getCards_info() {
        return cards_info;
    }

    public String getDeckcode() {
        return deckcode;
    }

    public String getDeckcode_str() {
        return deckcode_str;
    }

    public String getFormat() {
        return format;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public CardgroupDetailBean getStatistic() {
        return statistic;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
