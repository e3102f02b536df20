/*
 * Describes one material. type is compared against MATERIALS_FEEDS, show_type picks the layout,
 * feeds hold the content and sourceMark the source mark. All four fields are null until set.
 */
package com.evvenix.advert.bean;

import java.util.List;

/**
 * A material of an advert: its type (AdvertManager.MATERIALS_FEEDS for feeds), show_type (layout) and feeds.
 */
public class MaterialsDetailBean {

    private String type;
    private String show_type;
    private List<FeedsDetailBean> feeds;
    /**
     * Null until set, so a material can come without any source mark.
     */
    private SourceMarkDetail sourceMark;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public List<FeedsDetailBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedsDetailBean> feeds) {
        this.feeds = feeds;
    }

    public SourceMarkDetail getSourceMark() {
        return sourceMark;
    }

    public void setSourceMark(SourceMarkDetail sourceMark) {
        this.sourceMark = sourceMark;
    }
}
