package com.evvenix.share;

import android.content.Context;

/**
 * Holds the context of a share and the panel (ShareUtils) made for it.
 */
public abstract class BaseShareManager {

    private final Context context;
    protected ShareUtils shareUtils;

    public BaseShareManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setShareUtils(ShareUtils shareUtils) {
        this.shareUtils = shareUtils;
    }
}
