/*
 * Stand-in for the Bytedance (Pangle / Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which is not
 * served; no ad is ever loaded. This is an ad's image address.
 */
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
