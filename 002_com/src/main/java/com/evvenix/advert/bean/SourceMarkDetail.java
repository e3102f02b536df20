/*
 * Both fields are null until set. A reader checks type before using content, since the same string
 * holds either a picture address or text.
 */
package com.evvenix.advert.bean;

/**
 * The mark of an advert's source: type "img" (content is a picture address) or "txt".
 */
public class SourceMarkDetail {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
