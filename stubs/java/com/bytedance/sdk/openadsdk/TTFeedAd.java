/*
 * Stand-in for the Bytedance (Pangle / Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which is not
 * served; no ad is ever loaded. This is a loaded feed ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
