/*
 * Stand-in for the Bytedance (Pangle / Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which is not
 * served; no ad is ever loaded. This is the "dislike" menu of an ad and its callback.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
