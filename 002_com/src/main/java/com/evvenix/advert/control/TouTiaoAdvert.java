/*
 * Wraps the openadsdk ad SDK as one SDKAdvert provider. It starts the SDK, loads splash, news-list
 * and news-detail ads, and turns each loaded ad into an AdvertDetailBean for the caller. Later it
 * attaches the SDK's views or click tracking to the caller's layouts. List and detail loads run
 * asynchronously: each one stores the SDK ad objects in a field list, rebuilds mResultList, then
 * calls the listener, so the results and the bind methods only mean something after onAdSuccess. A
 * bean's sdk advert index is the key the caller passes back to a bind method to pick the matching
 * SDK object; show and click events go out through the base class report methods.
 */
package com.evvenix.advert.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvenix.advert.R;
import com.evvenix.advert.activity.AdvertCacheUitl;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.FeedsDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.TxtDetailBean;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseApplication;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import constants.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds ad state for one Activity. The list, detail and banner caches are separate fields, so list
 * and detail loads on the same instance share only mResultList and the two height fields.
 */
public class TouTiaoAdvert extends SDKAdvert {
    
    /**
     * Every news-list template ad loaded since the last clearFeedAdvertData, in arrival order. A
     * bean's sdk advert index is its position in this list, which is how bindNewsFeedNativeView's
     * sibling bindNewsFeedFormWorkView fetches it by index.
     */
    private List<TTNativeExpressAd> mFormList = new ArrayList<>();
    /**
     * Filled only by getNewsDetailNativeAdvert, which replaces its contents on each load;
     * bindNewsDetailNativeView reads it by index.
     */
    private List<TTNativeAd> mNativeList = new ArrayList<>();
    
    /**
     * Null until the first self-rendered feed load, which adopts the SDK's own returned list;
     * later loads append to it.
     */
    private List<TTFeedAd> mFeedList;
    
    /**
     * Created in the constructor only when the provider is open and an app key is set. It stays
     * null otherwise, or if creation throws, and every loader then answers onAdError without
     * making a request.
     */
    private TTAdNative mTTAdNative;
    
    /**
     * Latest banner from getNewsDetailBannerAdvert, overwritten on each load even when the SDK
     * hands back null.
     */
    private TTBannerAd mBannerAd;
    /**
     * Detail template ads from the most recent detail load. The list is replaced rather than
     * appended, so bean indices 0..n-1 match positions here.
     */
    private List<TTNativeExpressAd> mBannerList;
    
    /**
     * Beans from the most recent list or detail load, shared by all loaders. Each successful load
     * clears and refills this same object, so a detail load drops list beans the caller has not
     * read yet. It is null before any load succeeds.
     */
    private List<AdvertDetailBean> mResultList;
    
    /**
     * Template heights in dp for list ads: big for adType 1, small for any other adType. Detail
     * loads set mBigHeight to 140, which changes the big list height used by every later list
     * request and bind on this instance.
     */
    private int mSmallHeight;
    private int mBigHeight;
    
    private Activity mActivity;
    /**
     * Told which list ad the user disliked; while null, a dislike choice is ignored.
     */
    private ICloseAdvert mCloseListener;
    /**
     * Fixed at "6", so the list request and bind methods take the template path. The same value is
     * stamped as the advert form on template beans.
     */
    private final String mAdvertForm = "6";
    /**
     * Maps a list ad's index in mFormList to the adType it was requested with, so binding can
     * choose the big or small height for that ad.
     */
    private Map<Integer, Integer> mAdShowTypeMap;
    
    /**
     * Heights start at 300 dp big and 110 dp small. The SDK native loader is built from the
     * Activity; a thrown exception is printed and swallowed, which leaves mTTAdNative null.
     */
    public TouTiaoAdvert(Activity activity) {
        this.mActivity = activity;
        mBigHeight = 300;
        mSmallHeight = 110;
        // Same two gates as initAdvertConfig, so an instance for a closed provider or an empty key
        // never touches the SDK.
        if (!AdvertManager.isTouTiaoAdvertClosed() && !TextUtils.isEmpty(Constants.TOUTIAO_APP_KEY)) {
            try {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Starts the SDK for the app and reports the outcome. The listener gets onAdError when the
     * provider is closed, the app key is empty or init throws; otherwise it gets onAdSuccess as
     * soon as init returns. A null listener is allowed in every branch.
     */
    public static void initAdvertConfig(final AdvertLoadListener listener) {
        if (AdvertManager.isTouTiaoAdvertClosed()) {
            if (null != listener) {
                listener.onAdError();
            }
        } else if (TextUtils.isEmpty(Constants.TOUTIAO_APP_KEY)) {
            if (null != listener) {
                listener.onAdError();
            }
        } else {
            try {
                // Built from the application context and the app name resource. Debug is off,
                // notifications are allowed and the landing page is not shown over the lock
                // screen; the network type arguments are passed through as given.
                TTAdSdk.init(BaseApplication.mContext, new TTAdConfig.Builder().appId(Constants.TOUTIAO_APP_KEY).appName(BaseApplication.mContext.getResources().getString(R.string.app_name)).debug(false)
                        //allowShowNotify是否允许sdk展示通知栏提示
                        .allowShowNotify(true)
                        .directDownloadNetworkType(4, 5)
                        //是否允许锁屏时展示落地页
                        .allowShowPageWhenScreenLock(false).customController(getCustomController()).build());
                if (null != listener) {
                    listener.onAdSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.onAdError();
                }
            }
        }
    }
    
    /**
     * Anonymous subclass that overrides nothing, so every TTCustomController setting keeps the
     * SDK's default.
     */
    private static TTCustomController getCustomController() {
        return new TTCustomController() {
        };
    }
    
    /**
     * The field is read only when a dislike fires, so it can be set or replaced at any time before
     * then.
     */
    public void setCloseListener(ICloseAdvert mCloseListener) {
        this.mCloseListener = mCloseListener;
    }
    
    /**
     * Returns the live list, not a copy. The next load clears and refills the same object, and the
     * list is null before any load succeeds.
     */
    @Override
    public List<AdvertDetailBean> getAdvertResultData() {
        return mResultList;
    }
    
    @Override
    public String getAdvertPlatform() {
        return "Android-头条";
    }
    
    /**
     * Loads one full-screen splash, requesting a 750x1334 image, into the container from
     * getSplashView. A load error falls back to AdvertControl with the same listener. A timeout,
     * an ad with no view, or a missing position id or loader gives onAdError. A click, a skip or
     * the end of the countdown removes the container and gives onAdSuccess.
     */
    @Override
    public void getSplashAdvert(final AdvertLoadListener listener) {
        super.getSplashAdvert(listener);
        if (TextUtils.isEmpty(Constants.TOUTIAO_POS_ID_SPLASH) || AdvertManager.isTouTiaoAdvertClosed() || null == mTTAdNative) {
            if (null != listener) {
                listener.onAdError();
            }
        } else {
            try {
                // Fetched before the request so the ad view can be added as soon as it arrives. It
                // may be null, and then the loaded view is not attached anywhere.
                final ViewGroup splashLayout = getSplashView(mActivity);
                //创建广告请求参数AdSlot,具体参数含义参考文档
                AdSlot adSlot = new AdSlot.Builder()
                        //广告位id
                        .setCodeId(Constants.TOUTIAO_POS_ID_SPLASH)
                        .setImageAcceptedSize(750, 1334).setSupportDeepLink(true).build();
                AppEngine.getInstance().getAdvertHelper().getSplashConfig("f_config_flash_jump_time");
                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Passes the request and the same listener to a new AdvertControl's
                        // getSplashAdvert. It then removes this provider's container and reports
                        // the failure.
                        AdvertControl control = new AdvertControl();
                        control.getSplashAdvert(mActivity, listener);
                        removeSplashView();
                        reportSplashFailed(mActivity);
                    }
                    
                    @Override
                    public void onTimeout() {
                        // Unlike onError, a timeout makes no fallback attempt; the listener sees
                        // onAdError directly.
                        removeSplashView();
                        if (null != listener) {
                            listener.onAdError();
                        }
                        reportSplashFailed(mActivity);
                    }
                    
                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        View view = ad.getSplashView();
                        // A loaded ad without a view is handled exactly like a failed load: the
                        // container is removed, onAdError is sent and a failure is reported.
                        if (null == view) {
                            removeSplashView();
                            if (null != listener) {
                                listener.onAdError();
                            }
                            reportSplashFailed(mActivity);
                            return;
                        }
                        if (null != splashLayout) {
                            splashLayout.addView(view);
                        }
                        // Every end of the splash, whether by click, skip or countdown, removes
                        // the container and signals onAdSuccess. Of these events, only show and
                        // click are reported.
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                removeSplashView();
                                if (null != listener) {
                                    listener.onAdSuccess();
                                }
                                reportSplashClick(mActivity);
                            }
                            
                            @Override
                            public void onAdShow(View view, int type) {
                                reportSplashShow(mActivity);
                            }
                            
                            @Override
                            public void onAdSkip() {
                                removeSplashView();
                                if (null != listener) {
                                    listener.onAdSuccess();
                                }
                            }
                            
                            @Override
                            public void onAdTimeOver() {
                                removeSplashView();
                                if (null != listener) {
                                    listener.onAdSuccess();
                                }
                            }
                        });
                        // Reported once the view is attached and the listener is set, which is
                        // before display; onAdShow reports the display separately.
                        reportSplashSuccess(mActivity);
                    }
                });
            } catch (Exception e) {
                // A thrown exception removes the container and signals onAdSuccess, the same
                // signal the listener gets on a normal end.
                e.printStackTrace();
                removeSplashView();
                if (null != listener) {
                    listener.onAdSuccess();
                }
            }
            
        }
    }
    
    /**
     * Chooses sizes and the position id from adType. For adType 1: a 640x320 image, FORMWORK_1,
     * and express height mBigHeight (300 dp unless a detail load set 140). For any other adType:
     * 60x45 dp converted to pixels, FORMWORK_2, and height mSmallHeight, 110 dp.
     */
    @Override
    public void getNewsListAdvert(int count, int adType, AdvertLoadListener listener) {
        super.getNewsListAdvert(count, adType, listener);
        // The closed-provider check comes first. The loader null check happens later, inside
        // getFeedFormWorkAdvert.
        if (AdvertManager.isTouTiaoAdvertClosed()) {
            if (null != listener) {
                listener.onAdError();
            }
        } else if ("6".equals(mAdvertForm)) {
            int width = 640;
            int height = 320;
            int bigHeight = mBigHeight;
            String posId = Constants.TOUTIAO_POS_ID_FEED_FORMWORK_1;
            if (adType != 1) {
                width = UiUtils.dip2px(mActivity, 60);
                height = UiUtils.dip2px(mActivity, 45);
                posId = Constants.TOUTIAO_POS_ID_FEED_FORMWORK_2;
                bigHeight = mSmallHeight;
            }
            // An empty position id for the chosen type gives onAdError without any request.
            if (TextUtils.isEmpty(posId)) {
                if (null != listener) {
                    listener.onAdError();
                }
            } else {
                getFeedFormWorkAdvert(count, adType, width, height, bigHeight, posId, listener);
            }
        } else {
            getFeedNativeAdvert(count, adType, listener);
        }
    }
    
    /**
     * adType 1 loads the big detail template and 2 the small one. Any other value starts no load
     * and never calls the listener.
     */
    @Override
    public void getNewsDetailAdvert(int count, int adType, AdvertLoadListener listener) {
        super.getNewsDetailAdvert(count, adType, listener);
        if (adType == 1) {
            getNewsDetailFormWorkAdvert(count, listener);
        } else if (adType == 2) {
            getNewsDetailFormWorkAdvertSmall(count, listener);
        }
    }
    
    /**
     * Requests count self-rendered feed ads, asking for a 710x300 image for adType 1 and 206x140
     * otherwise. Beans come from convertNativeAdvert, and the caller binds the views later through
     * bindNewsFeedNativeView.
     */
    private void getFeedNativeAdvert(int count, final int adType, final AdvertLoadListener listener) {
        if (TextUtils.isEmpty(Constants.TOUTIAO_POS_ID_FEED_AD) || null == mTTAdNative) {
            if (null != listener) {
                listener.onAdError();
            }
        } else {
            int imgWidth = 206;
            int imgHeight = 140;
            if (adType == 1) {
                imgWidth = 710;
                imgHeight = 300;
            }
            try {
                //创建广告请求参数AdSlot,具备体参数含义参考文档
                AdSlot adSlot = new AdSlot.Builder()
                        //此广告位置id
                        .setCodeId(Constants.TOUTIAO_POS_ID_FEED_AD)
                        //是否支持deeplink
                        .setSupportDeepLink(true)
                        //期望图片的宽高
                        .setImageAcceptedSize(imgWidth, imgHeight)
                        //请求广告数量
                        .setAdCount(count).build();
                // The callback runs later. Both onError and an exception thrown while building or
                // sending the request end in onAdError.
                mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (null != listener) {
                            listener.onAdError();
                        }
                    }
                    
                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        int beginIndex = 0;
                        // On the first load mFeedList becomes the SDK's own returned list; later
                        // loads append to it.
                        if (null == mFeedList) {
                            mFeedList = ads;
                        } else {
                            beginIndex = mFormList.size();
                            mFeedList.addAll(ads);
                        }
                        if (null != ads && !ads.isEmpty()) {
                            if (null == mResultList) {
                                mResultList = new ArrayList<>();
                            } else {
                                mResultList.clear();
                            }
                            // index advances only for non-null ads, giving consecutive sdk indices
                            // that start at beginIndex.
                            int index = beginIndex;
                            for (int i = 0; i < ads.size(); i++) {
                                TTFeedAd ttFeedAd = ads.get(i);
                                AdvertDetailBean bean;
                                if (null != ttFeedAd) {
                                    bean = convertNativeAdvert(ttFeedAd, adType, index);
                                    mResultList.add(bean);
                                    index++;
                                }
                            }
                            if (null != listener) {
                                listener.onAdSuccess();
                            }
                        } else if (null != listener) {
                            listener.onAdError();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.onAdError();
                }
            }
        }
    }
    
    /**
     * Requests count template ads for the list. The express size is the screen width in dp by
     * newsAdHeight dp; width and height are only the image size. Each returned ad is appended to
     * mFormList, given a bean whose index is its position there, recorded in mAdShowTypeMap with
     * adType, hooked for dislike and rendered.
     */
    private void getFeedFormWorkAdvert(int count, final int adType, int width, int height, int newsAdHeight, String posId, final AdvertLoadListener listener) {
        if (null == mTTAdNative) {
            if (null != listener) {
                listener.onAdError();
            }
        } else {
            final int newsAdShowHeight = newsAdHeight;
            try {
                // The screen width is converted from pixels because, per the builder comment, the
                // express size is in dp; the request therefore asks for a full-width view.
                int tempwidth = UiUtils.px2dp(AndroidApiUtils.getScreenWidth(mActivity), mActivity);
                Log.v("TouTiaoAdvert", "request news list ad count = " + count);
                //创建广告请求参数AdSlot,具备体参数含义参考文档
                AdSlot adSlot = new AdSlot.Builder().setCodeId(posId)
                        //是否支持deeplink
                        .setSupportDeepLink(true)
                        //期望图片的宽高
                        .setImageAcceptedSize(width, height)
                        //期望模板广告view的size,单位dp
                        .setExpressViewAcceptedSize(tempwidth, newsAdShowHeight).setAdCount(count).build();
                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (null != listener) {
                            listener.onAdError();
                        }
                        Log.v("TouTiaoAdvert", "request news list ad error code = " + code + "  message = " + message);
                    }
                    
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // startIndex is the size of mFormList before the append, so indices run
                        // across loads. Example: a first load of 3 ads gets 0, 1, 2; a second load
                        // of 2 gets 3 and 4, while mResultList then holds only those two beans.
                        int startIndex = 0;
                        if (null == mFormList) {
                            mFormList = ads;
                        } else {
                            startIndex = mFormList.size();
                            mFormList.addAll(ads);
                        }
                        if (null != ads && !ads.isEmpty()) {
                            if (null == mResultList) {
                                mResultList = new ArrayList<>();
                            } else {
                                mResultList.clear();
                            }
                            if (null == mAdShowTypeMap) {
                                mAdShowTypeMap = new HashMap<>();
                            }
                            for (int i = 0; i < ads.size(); i++) {
                                AdvertDetailBean bean = convertNewsFormAdvert(startIndex);
                                mResultList.add(bean);
                                // Keyed by the same index the bean carries, so binding by that
                                // index finds the height type for this ad.
                                mAdShowTypeMap.put(startIndex, adType);
                                TTNativeExpressAd ttFeedAd = ads.get(i);
                                setExpressAdListener(ttFeedAd, startIndex);
                                // Rendering starts as soon as the ad arrives, so the express view
                                // is ready or in progress when bindNewsFeedFormWorkView asks for
                                // it.
                                ttFeedAd.render();
                                startIndex++;
                            }
                            if (null != listener) {
                                listener.onAdSuccess();
                            }
                            Log.v("TouTiaoAdvert", "request news list ad result count = " + ads.size());
                        } else {
                            if (null != listener) {
                                listener.onAdError();
                            }
                            Log.v("TouTiaoAdvert", "request news list ad empty");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.onAdError();
                }
            }
        }
    }
    
    /**
     * Attaches a dislike callback that passes the list ad's mFormList index to mCloseListener;
     * cancel does nothing. An exception thrown while attaching it is printed and ignored, and the
     * ad stays usable without a dislike callback.
     */
    private void setExpressAdListener(TTNativeExpressAd ttFeedAd, final int adIndex) {
        if (null != ttFeedAd) {
            try {
                ttFeedAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        if (null != mCloseListener) {
                            mCloseListener.closeNewsListAdvert("TOUTIAO", adIndex);
                        }
                    }
                    
                    @Override
                    public void onCancel() {
                        
                    }
                    
                    public void onRefuse() {
                        
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns true only when an ad view or click tracking was attached. It returns false when the
     * provider is closed, the index is out of range or binding throws. index selects the stored
     * SDK ad, while adIndex and position go only into the show and click reports.
     */
    @Override
    public boolean bindNewsFeedAdvertView(ViewGroup rootView, ViewGroup adItemView, List<View> clickItems, List<View> clickViews, int index, int adIndex, int position) {
        super.bindNewsFeedAdvertView(rootView, adItemView, clickItems, clickViews, index, adIndex, position);
        boolean result = false;
        if (AdvertManager.isTouTiaoAdvertClosed()) {
            return result;
        }
        if ("6".equals(mAdvertForm)) {
            result = bindNewsFeedFormWorkView(rootView, index, adIndex, position);
        } else {
            result = bindNewsFeedNativeView(rootView, clickItems, clickViews, index, adIndex, position);
        }
        return result;
    }
    
    /**
     * Detail ads always bind as templates from mBannerList, whatever adItemView, clickItems and
     * clickViews hold.
     */
    @Override
    public boolean bindNewsDetailAdvertView(ViewGroup rootView, ViewGroup adItemView, List<View> clickItems, List<View> clickViews, int index, int adIndex, int position) {
        super.bindNewsDetailAdvertView(rootView, adItemView, clickItems, clickViews, index, adIndex, position);
        boolean result = false;
        if (AdvertManager.isTouTiaoAdvertClosed()) {
            return result;
        }
        result = bindNewsDetailFormWorkView(rootView, adItemView, clickItems, clickViews, index, adIndex, position);
        return result;
    }
    
    /**
     * Loads self-rendered feed ads with a 640x320 image and replaces mNativeList with them. Beans
     * are indexed from 0, counting only non-null ads, for lookup by bindNewsDetailNativeView.
     */
    private void getNewsDetailNativeAdvert(int count, int adType, AdvertLoadListener listener) {
        if (TextUtils.isEmpty(Constants.TOUTIAO_POS_ID_BANNER_AD) || AdvertManager.isTouTiaoAdvertClosed() || null == mTTAdNative) {
            if (null != listener) {
                listener.onAdError();
            }
        } else {
            try {
                AdSlot adSlot = new AdSlot.Builder()
                        //此广告位置id
                        .setCodeId(Constants.TOUTIAO_POS_ID_FEED_AD)
                        //是否支持deeplink
                        .setSupportDeepLink(true)
                        //期望图片的宽高
                        .setImageAcceptedSize(640, 320).setAdCount(count).build();
                mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (null != listener) {
                            listener.onAdError();
                        }
                    }
                    
                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        mNativeList.clear();
                        mNativeList.addAll(ads);
                        if (null != ads && !ads.isEmpty()) {
                            if (null == mResultList) {
                                mResultList = new ArrayList<>();
                            } else {
                                mResultList.clear();
                            }
                            
                            AdvertDetailBean bean;
                            int index = 0;
                            for (int i = 0; i < ads.size(); i++) {
                                TTFeedAd ttFeedAd = ads.get(i);
                                if (null != ttFeedAd) {
                                    bean = convertNativeAdvert(ttFeedAd, adType, index);
                                    mResultList.add(bean);
                                    index++;
                                }
                            }
                            if (null != listener) {
                                listener.onAdSuccess();
                            }
                        } else if (null != listener) {
                            listener.onAdError();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.onAdError();
                }
            }
            
        }
    }
    
    /**
     * Resets list state, so the next list template load starts indices at 0 again. Detail lists,
     * mNativeList and the banner are left as they are. The lists are cleared in place, so a caller
     * still holding mResultList sees it empty.
     */
    @Override
    public void clearFeedAdvertData() {
        super.clearFeedAdvertData();
        if (null != mFormList) {
            mFormList.clear();
        }
        if (null != mFeedList) {
            mFeedList.clear();
        }
        if (null != mResultList) {
            mResultList.clear();
        }
        if (null != mAdShowTypeMap) {
            mAdShowTypeMap.clear();
        }
    }
    
    /**
     * Loads a single banner, requesting a 600x400 image. On success it wraps the banner in one
     * bean with index 0 and reports show and click with fixed adIndex 1 and position 1.
     */
    private void getNewsDetailBannerAdvert(int count, int adType, AdvertLoadListener listener) {
        if (TextUtils.isEmpty(Constants.TOUTIAO_POS_ID_BANNER_AD) || null == mTTAdNative) {
            if (null != listener) {
                listener.onAdError();
            }
        } else {
            try {
                AdSlot adSlot = new AdSlot.Builder()
                        //此广告位置id
                        .setCodeId(Constants.TOUTIAO_POS_ID_BANNER_AD)
                        //是否支持deeplink
                        .setSupportDeepLink(true)
                        //期望图片的宽高
                        .setImageAcceptedSize(600, 400).build();
                mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (null != listener) {
                            listener.onAdError();
                        }
                    }
                    
                    @Override
                    public void onBannerAdLoad(TTBannerAd ads) {
                        // Stored before the null check, so a null result also discards the
                        // previous banner.
                        mBannerAd = ads;
                        if (null == ads) {
                            if (null != listener) {
                                listener.onAdError();
                            }
                        } else {
                            mBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    newsListClickReport(mActivity, 1, 1);
                                }
                                
                                @Override
                                public void onAdShow(View view, int type) {
                                    newsListShowReport(mActivity, 1, 1);
                                }
                            });
                            if (null == mResultList) {
                                mResultList = new ArrayList<>();
                            } else {
                                mResultList.clear();
                            }
                            AdvertDetailBean bean = convertNewsFormAdvert(0);
                            mResultList.add(bean);
                            if (null != listener) {
                                listener.onAdSuccess();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.onAdError();
                }
            }
            
        }
    }
    
    /**
     * Requests count big detail templates sized at the full screen width by 240 dp. It first sets
     * mBigHeight to 140, which also affects list template sizing from then on. Results replace
     * mBannerList, get beans 0..n-1 from convertBannerFormWorkAdvert, and each ad starts rendering
     * right away.
     */
    public void getNewsDetailFormWorkAdvert(int count, AdvertLoadListener listener) {
        if (TextUtils.isEmpty(Constants.TOUTIAO_POS_ID_BANNER_AD) || AdvertManager.isTouTiaoAdvertClosed() || null == mTTAdNative) {
            if (null != listener) {
                listener.onAdError();
            }
        } else {
            int width = UiUtils.px2dp(AndroidApiUtils.getScreenWidth(mActivity), mActivity);
            mBigHeight = 140;
            try {
                AdSlot adSlot = new AdSlot.Builder()
                        //此广告位置id
                        .setCodeId(Constants.TOUTIAO_POS_ID_DETAIL_BIG)
                        //是否支持deeplink
                        .setSupportDeepLink(true).setAdCount(count)
                        //期望模板广告view的size,单位dp
                        .setExpressViewAcceptedSize(width, 240)
                        //期望图片的宽高
                        .setImageAcceptedSize(600, 150).build();
                Log.v("TouTiao", "request news detail ad count = " + count);
                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (null != listener) {
                            listener.onAdError();
                        }
                        Log.v("TouTiao", "request news detail ad error code = " + code + "  message = " + message);
                    }
                    
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // Assigned before the empty check, so a null or empty result drops the
                        // previous detail ads and later binds find nothing.
                        mBannerList = ads;
                        if (null == ads || ads.isEmpty()) {
                            if (null != listener) {
                                listener.onAdError();
                            }
                            Log.v("TouTiao", "request news detail ad empty");
                        } else {
                            if (null == mResultList) {
                                mResultList = new ArrayList<>();
                            } else {
                                mResultList.clear();
                            }
                            AdvertDetailBean bean;
                            for (int i = 0; i < ads.size(); i++) {
                                // Bean index i equals the ad's position in mBannerList, which
                                // bindNewsDetailFormWorkView uses as its index.
                                bean = convertBannerFormWorkAdvert(i);
                                mResultList.add(bean);
                                TTNativeExpressAd ttFeedAd = ads.get(i);
                                ttFeedAd.render();
                            }
                            if (null != listener) {
                                listener.onAdSuccess();
                            }
                            Log.v("TouTiao", "request news detail ad result count = " + ads.size());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.onAdError();
                }
            }
            
        }
    }
    
    /**
     * Same flow as the big detail load, with the small position id and a 120 dp express height.
     * Both loads write mBannerList, so whichever finishes last decides what binds.
     */
    public void getNewsDetailFormWorkAdvertSmall(int count, AdvertLoadListener listener) {
        if (TextUtils.isEmpty(Constants.TOUTIAO_POS_ID_DETAIL_SMALL) || AdvertManager.isTouTiaoAdvertClosed() || null == mTTAdNative) {
            if (null != listener) {
                listener.onAdError();
            }
        } else {
            int width = UiUtils.px2dp(AndroidApiUtils.getScreenWidth(mActivity), mActivity);
            mBigHeight = 140;
            try {
                AdSlot adSlot = new AdSlot.Builder()
                        //此广告位置id
                        .setCodeId(Constants.TOUTIAO_POS_ID_DETAIL_SMALL)
                        //是否支持deeplink
                        .setSupportDeepLink(true)
                        //期望模板广告view的size,单位dp
                        .setExpressViewAcceptedSize(width, 120)
                        //期望图片的宽高
                        .setImageAcceptedSize(600, 150).setAdCount(count).build();
                Log.v("TouTiao", "request news detail ad count = " + count);
                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (null != listener) {
                            listener.onAdError();
                        }
                        Log.v("TouTiao", "request news detail ad error code = " + code + "  message = " + message);
                    }
                    
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        mBannerList = ads;
                        if (null == ads || ads.isEmpty()) {
                            if (null != listener) {
                                listener.onAdError();
                            }
                            Log.v("TouTiao", "request news detail ad empty");
                        } else {
                            if (null == mResultList) {
                                mResultList = new ArrayList<>();
                            } else {
                                mResultList.clear();
                            }
                            AdvertDetailBean bean;
                            for (int i = 0; i < ads.size(); i++) {
                                bean = convertBannerFormWorkAdvert(i);
                                mResultList.add(bean);
                                TTNativeExpressAd ttFeedAd = ads.get(i);
                                ttFeedAd.render();
                            }
                            if (null != listener) {
                                listener.onAdSuccess();
                            }
                            Log.v("TouTiao", "request news detail ad result count = " + ads.size());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.onAdError();
                }
            }
            
        }
    }
    
    /**
     * Registers rootView with the SDK so that clicks on clickItems and clickViews are tracked for
     * the feed ad at index in mFeedList. The caller fills the views itself from the bean, and
     * creative clicks are not reported separately.
     */
    private boolean bindNewsFeedNativeView(ViewGroup rootView, List<View> clickItems, List<View> clickViews, int index, final int adIndex, final int position) {
        boolean result = false;
        // An index that is out of range, or not yet loaded, returns false without touching the
        // views.
        if (null != mFeedList && index < mFeedList.size()) {
            TTFeedAd ttFeedAd = mFeedList.get(index);
            if (null == ttFeedAd) {
                return result;
            }
            try {
                ttFeedAd.registerViewForInteraction(rootView, clickItems, clickViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        newsListClickReport(mActivity, adIndex, position);
                    }
                    
                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        
                    }
                    
                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        newsListShowReport(mActivity, adIndex, position);
                    }
                });
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Replaces rootView's children with the template view of the list ad at index, plus a bottom
     * divider. The width is the full screen in pixels, and the height comes from the adType stored
     * for that index.
     */
    private boolean bindNewsFeedFormWorkView(ViewGroup rootView, int index, final int adIndex, final int position) {
        boolean result = false;
        if (null != mFormList && index < mFormList.size() && null != rootView) {
            TTNativeExpressAd ttFeedAd = mFormList.get(index);
            if (null == ttFeedAd) {
                return result;
            }
            try {
                ttFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        newsListClickReport(mActivity, adIndex, position);
                    }
                    
                    @Override
                    public void onAdShow(View view, int type) {
                        newsListShowReport(mActivity, adIndex, position);
                    }
                    
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        
                    }
                    
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        
                    }
                });
                // Cleared first so that repeated binds on the same container do not stack ad
                // views.
                rootView.removeAllViews();
                View view = ttFeedAd.getExpressAdView();
                if (null == view) {
                    return result;
                }
                // A view can have only one parent, and addView throws if it already has one. The
                // template view's old container is therefore cleared before the view is added
                // here.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent) {
                    parent.removeAllViews();
                }
                ViewGroup.LayoutParams layoutParams = null;
                // Example: an ad requested with adType 1 and no detail load since gets 300 dp.
                // After a detail load it gets 140 dp, and any other type gets 110 dp.
                if (null != mAdShowTypeMap && mAdShowTypeMap.get(index) == 1) {
                    layoutParams = new ViewGroup.LayoutParams(AndroidApiUtils.getScreenWidth(mActivity), UiUtils.dip2px(mActivity, mBigHeight));
                } else {
                    layoutParams = new ViewGroup.LayoutParams(AndroidApiUtils.getScreenWidth(mActivity), UiUtils.dip2px(mActivity, mSmallHeight));
                }
                // Half a dp tall, colored from the theme attribute, with bottom gravity; the
                // gravity takes effect only inside a FrameLayout.
                FrameLayout.LayoutParams dividerLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(mActivity, 0.5f));
                dividerLayoutParam.gravity = Gravity.BOTTOM;
                View dividerView = new View(mActivity);
                dividerView.setBackgroundColor(ThemeUtil.getTextColorByTheme(R.attr.l_1, mActivity));
                // The ad view is added before the divider, so inside a FrameLayout the divider
                // draws over the ad's bottom edge.
                rootView.addView(view, layoutParams);
                rootView.addView(dividerView, dividerLayoutParam);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    @Override
    public void destroyAdvert() {
        super.destroyAdvert();
    }
    
    /**
     * Works like the feed native bind but reads mNativeList. The first entry of clickViews, if
     * any, is also passed as the single view argument; a null or empty clickViews passes null.
     */
    private boolean bindNewsDetailNativeView(ViewGroup rootView, ViewGroup imageContainer, List<View> clickItems, List<View> clickViews, int index, final int adIndex, final int position) {
        boolean result = false;
        if (null != mNativeList && index < mNativeList.size()) {
            TTNativeAd ttFeedAd = mNativeList.get(index);
            if (null == ttFeedAd) {
                return result;
            }
            View actionView = null;
            if (null != clickViews && !clickViews.isEmpty()) {
                actionView = clickViews.get(0);
            }
            try {
                ttFeedAd.registerViewForInteraction(rootView, clickItems, clickViews,
                        actionView, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        newsListClickReport(mActivity, adIndex, position);
                    }
                    
                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        
                    }
                    
                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        newsListShowReport(mActivity, adIndex, position);
                    }
                });
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Puts the stored banner's view into rootView, after clearing it, at full width and content
     * height. Choosing a dislike reason empties rootView and the shared
     * AdvertCacheUitl.newsDetailAdData. It returns silently when there is no container, banner or
     * banner view.
     */
    private void bindNewsDetailBannerView(ViewGroup rootView, ViewGroup imageContainer, List<View> clickItems, List<View> clickViews, int index, final int adIndex, final int position) {
        if (null == rootView || null == mBannerAd || null == mBannerAd.getBannerView()) {
            return;
        }
        try {
            mBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    if (null != rootView) {
                        rootView.removeAllViews();
                        AdvertCacheUitl.newsDetailAdData.clear();
                    }
                }
                
                @Override
                public void onCancel() {
                    
                }
                
                public void onRefuse() {
                    
                }
            });
            rootView.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(mBannerAd.getBannerView(), layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Binds the detail template at index in mBannerList into rootView, replacing its children. The
     * width is the screen width in pixels and the height follows the content; inside a FrameLayout
     * the view is centered.
     */
    private boolean bindNewsDetailFormWorkView(ViewGroup rootView, ViewGroup imageContainer, List<View> clickItems, List<View> clickViews, int index, final int adIndex, final int position) {
        boolean result = false;
        if (null != mBannerList && index < mBannerList.size() && null != rootView) {
            TTNativeExpressAd ttFeedAd = mBannerList.get(index);
            if (null == ttFeedAd) {
                return result;
            }
            try {
                ttFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        newsListClickReport(mActivity, adIndex, position);
                    }
                    
                    @Override
                    public void onAdShow(View view, int type) {
                        newsListShowReport(mActivity, adIndex, position);
                    }
                    
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        
                    }
                    
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        
                    }
                });
                // Unlike list ads, a detail dislike is handled here and not through
                // mCloseListener: it empties rootView and clears the shared detail ad cache.
                ttFeedAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        rootView.removeAllViews();
                        AdvertCacheUitl.newsDetailAdData.clear();
                    }
                    
                    @Override
                    public void onCancel() {
                        
                    }
                    
                    public void onRefuse() {
                        
                    }
                });
                View view = ttFeedAd.getExpressAdView();
                if (null == view) {
                    return result;
                }
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent) {
                    parent.removeAllViews();
                }
                // Cleared only after the null view check, so a missing express view leaves the
                // previous content in place.
                rootView.removeAllViews();
                if (rootView instanceof FrameLayout) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AndroidApiUtils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    rootView.addView(view, layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(AndroidApiUtils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
                    rootView.addView(view, layoutParams);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Builds a form "7" bean with one material of type MATERIALS_FEEDS. Its single feed holds one
     * image, set to the ad's icon URL when there is one, and one text entry carrying the
     * description under a fixed name.
     */
    private AdvertDetailBean convertNewsListAdvert(TTFeedAd ad, int adType, int index) {
        AdvertDetailBean bean = new AdvertDetailBean();
        bean.setProvider("TOUTIAO");
        bean.setSdk_advert_index(index);
        bean.setAdvert_form("7");
        List<MaterialsDetailBean> materialsList = new ArrayList<>();
        bean.setMaterials(materialsList);
        MaterialsDetailBean materialsBean = new MaterialsDetailBean();
        materialsBean.setShow_type(adType + "");
        materialsBean.setType(AdvertManager.MATERIALS_FEEDS);
        materialsList.add(materialsBean);
        List<FeedsDetailBean> feedsList = new ArrayList<>();
        materialsBean.setFeeds(feedsList);
        FeedsDetailBean feedsBean = new FeedsDetailBean();
        feedsList.add(feedsBean);
        List<ImageDetailBean> imageList = new ArrayList<>();
        feedsBean.setImgs(imageList);
        ImageDetailBean imageBean = new ImageDetailBean();
        imageList.add(imageBean);
        TTImage imgInfos = ad.getIcon();
        if (null != imgInfos) {
            imageBean.setUrl(imgInfos.getImageUrl());
        }
        List<TxtDetailBean> textList = new ArrayList<>();
        feedsBean.setTxts(textList);
        TxtDetailBean textBean = new TxtDetailBean();
        textList.add(textBean);
        textBean.setName("标题");
        textBean.setContent(ad.getDescription());
        return bean;
    }
    
    /**
     * Template beans carry only provider, index and form "6". No materials are set, because the
     * content comes from the SDK view at bind time.
     */
    private AdvertDetailBean convertNewsFormAdvert(int index) {
        AdvertDetailBean bean = new AdvertDetailBean();
        bean.setProvider("TOUTIAO");
        bean.setSdk_advert_index(index);
        bean.setAdvert_form("6");
        return bean;
    }
    
    /**
     * Builds the same bean tree as the icon-based conversion, but the image is the first entry of
     * the ad's image list, left unset when that list is null or empty. The SDK's ad logo bitmap is
     * kept in adlog for the caller to draw, and show_type holds adType as text, e.g. "1".
     */
    private AdvertDetailBean convertNativeAdvert(TTNativeAd ad, int adType, int index) {
        Bitmap adLogo = ad.getAdLogo();
        AdvertDetailBean bean = new AdvertDetailBean();
        bean.adlog = adLogo;
        bean.setProvider("TOUTIAO");
        bean.setSdk_advert_index(index);
        bean.setAdvert_form("7");
        bean.setSdk_advert_index(index);
        List<MaterialsDetailBean> materialsList = new ArrayList<>();
        bean.setMaterials(materialsList);
        MaterialsDetailBean materialsBean = new MaterialsDetailBean();
        materialsBean.setShow_type(adType + "");
        materialsBean.setType(AdvertManager.MATERIALS_FEEDS);
        materialsList.add(materialsBean);
        List<FeedsDetailBean> feedsList = new ArrayList<>();
        materialsBean.setFeeds(feedsList);
        FeedsDetailBean feedsBean = new FeedsDetailBean();
        feedsList.add(feedsBean);
        List<ImageDetailBean> imageList = new ArrayList<>();
        feedsBean.setImgs(imageList);
        ImageDetailBean imageBean = new ImageDetailBean();
        imageList.add(imageBean);
        List<TTImage> imgInfos = ad.getImageList();
        if (null != imgInfos && imgInfos.size() > 0) {
            imageBean.setUrl(imgInfos.get(0).getImageUrl());
        }
        List<TxtDetailBean> textList = new ArrayList<>();
        feedsBean.setTxts(textList);
        TxtDetailBean textBean = new TxtDetailBean();
        textList.add(textBean);
        textBean.setName("标题");
        textBean.setContent(ad.getDescription());
        return bean;
    }
    
    /**
     * Gives detail template beans the same material, feed, image and text shape as native beans,
     * but the entries carry no URL, content or show type. The view itself comes from mBannerList
     * at bind time.
     */
    private AdvertDetailBean convertBannerFormWorkAdvert(int index) {
        AdvertDetailBean bean = new AdvertDetailBean();
        bean.setProvider("TOUTIAO");
        bean.setSdk_advert_index(index);
        bean.setAdvert_form("6");
        bean.setSdk_advert_index(index);
        List<MaterialsDetailBean> materialsList = new ArrayList<>();
        bean.setMaterials(materialsList);
        MaterialsDetailBean materialsBean = new MaterialsDetailBean();
        materialsBean.setType(AdvertManager.MATERIALS_FEEDS);
        materialsList.add(materialsBean);
        List<FeedsDetailBean> feedsList = new ArrayList<>();
        materialsBean.setFeeds(feedsList);
        FeedsDetailBean feedsBean = new FeedsDetailBean();
        feedsList.add(feedsBean);
        List<ImageDetailBean> imageList = new ArrayList<>();
        feedsBean.setImgs(imageList);
        ImageDetailBean imageBean = new ImageDetailBean();
        imageList.add(imageBean);
        List<TxtDetailBean> textList = new ArrayList<>();
        feedsBean.setTxts(textList);
        TxtDetailBean textBean = new TxtDetailBean();
        textList.add(textBean);
        textBean.setName("标题");
        return bean;
    }
}
