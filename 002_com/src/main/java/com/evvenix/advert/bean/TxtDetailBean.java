/*
 * A pair of strings: name says which part of the advert the text fills, and content is the text
 * itself. Both are null until set.
 */
package com.evvenix.advert.bean;

/**
 * A text of an advert feed, named by its role (e.g. "标题").
 */
public class TxtDetailBean {

    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
