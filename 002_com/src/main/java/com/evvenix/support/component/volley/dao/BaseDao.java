/*
 * Holds the status listener shared by dao subclasses and hands JSON parsing to GameApiClient, so
 * every dao parses the same way.
 */
package com.evvenix.support.component.volley.dao;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;

/**
 * Base of the daos that post through GameApiClient. Subclasses report each request to
 * mIRequestStatusListener, which stays null until setListener is called.
 */
public class BaseDao {
    /**
     * Nothing but setListener assigns this, so subclasses have to check it for null before
     * reporting a request.
     */
    public IRequestStatusListener mIRequestStatusListener;

    /**
     * Parses json into className with fastjson. Returns null if json is empty or cannot be parsed.
     */
    public static <T> T parseJsonObject(String json, Class<T> className) {
        return GameApiClient.parseJsonObject(json, className);
    }

    public void setListener(IRequestStatusListener listener) {
        mIRequestStatusListener = listener;
    }
}
