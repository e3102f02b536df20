/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served. A share / third-party sign-in platform
 * by name. Sign-in and sharing are not rebuilt: no account is ever valid, and showUser and share
 * report onError to the listener with a message that no sign-in / share service is present.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What a share sends; each platform's ShareParams extends it. */
    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String comment;
        public String imageUrl;
        public String imagePath;
        public Bitmap imageData;
        public String url;
        public int shareType;
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No account is ever signed in here. */
    public boolean isValid() {
        return false;
    }

    /** There is no account to remove. */
    public void removeAccount() {
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "sign-in");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "share");
    }

    /**
     * With no listener set, the call does nothing at all. The real ShareSDK starts the sign-in or
     * the share itself, whether or not a listener is set.
     */
    private void fail(int action, String what) {
        if (listener != null) {
            listener.onError(this, action, new UnsupportedOperationException(
                    "No " + what + " service for " + getName() + " is present in this build"));
        }
    }
}
