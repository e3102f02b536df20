package com.evvenix.share;

import java.util.HashMap;
import java.util.Map;

/**
 * ShareListener of the news and trend pages. Their statistics parameters are the extra
 * parameters the page gives, unless it overrides getShareParams itself.
 */
public abstract class ShareCallback extends ShareListener {

    @Override
    public Map<String, String> getShareParams() {
        return getExtraParams();
    }

    /**
     * Parameters the page adds to the share statistics; none unless it gives some.
     */
    public Map<String, String> getExtraParams() {
        return new HashMap<>();
    }
}
