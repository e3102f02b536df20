/*
 * Stand-in for the Bytedance (Pangle / Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which is not
 * served; no ad is ever loaded. This is an ad's image address.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
