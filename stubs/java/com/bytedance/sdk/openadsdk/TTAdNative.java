/*
 * Stand-in for the Bytedance (Pangle / Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which is not
 * served. No ad is ever loaded: this is the loader interface with its listeners; the only loader,
 * NoAdNative, answers every request with onError.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener);

    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadBannerAd(AdSlot adSlot, BannerAdListener listener);
}
