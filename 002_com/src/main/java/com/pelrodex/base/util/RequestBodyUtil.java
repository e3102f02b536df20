/*
 * Builds okhttp3 bodies with fixed media types; text is declared as UTF-8.
 */
package com.pelrodex.base.util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Parts of a multipart upload: plain text fields and files.
 */
public class RequestBodyUtil {

    public static RequestBody text(String value) {
        // A null value becomes an empty part instead of failing.
        return RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value == null ? "" : value);
    }

    public static RequestBody file(File file) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), file);
    }
}
