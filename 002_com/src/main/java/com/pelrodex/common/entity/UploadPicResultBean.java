/*
 * Holds one value with no setter, so only code that writes the private field can fill it.
 */
package com.pelrodex.common.entity;

/**
 * Answer of a picture upload: the id the uploaded attachment is referred to by.
 */
public class UploadPicResultBean {

    private String attachment_id;

    public String getAttachment_id() {
        return attachment_id;
    }
}
