/*
 * Stand-in for the Bytedance (Pangle / Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which is not
 * served; no ad is ever loaded. This is the app's privacy switches for the SDK (the app changes
 * none).
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}
