/*
 * Shared base of the SDK advert sources. getSplashView replaces any earlier container with a new
 * full-size FrameLayout on the activity's content view. getSplashAdvert and destroyAdvert take
 * that container away, so at most one exists per source. Each report method only builds its label
 * and hands it to report, which prefixes the subclass's getAdvertPlatform.
 */
package com.evvenix.advert.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.XinxiliuConfigBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Base of the advert sources that load through an advert SDK (Toutiao, LeDou, Mob). It holds the
 * splash container laid over the splash screen and reports the advert events to the analytics
 * (event "advert_splash" / "advert_feed", labelled with the platform, the event and the position).
 * A source overrides the requests it serves. Of the others, getFindBannerAdvert answers onAdError,
 * the bind methods bind nothing, and the list and detail requests do nothing here (TouTiao calls
 * them before its own request); NoSDKAdvert answers those onAdError.
 */
public abstract class SDKAdvert implements IBaseAdvert {

    /**
     * The container this source last added, or null. removeSplashView uses it to take the
     * container off again.
     */
    private ViewGroup mSplashView;

    /**
     * The adverts of the last load.
     */
    public abstract List<AdvertDetailBean> getAdvertResultData();

    /**
     * Name of the platform in the reports.
     */
    public abstract String getAdvertPlatform();

    /**
     * Drops a splash container left over from an earlier request; the source then loads its own.
     */
    @Override
    public void getSplashAdvert(AdvertLoadListener listener) {
        // Subclasses call this first, as NoSDKAdvert does, so an old container never lies over the
        // new splash.
        removeSplashView();
    }

    @Override
    public void getFindBannerAdvert(AdvertLoadListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            listener.onAdError();
        }
    }

    /**
     * Loads count list adverts; adType 1 asks for big ones.
     */
    public void getNewsListAdvert(int count, int adType, AdvertLoadListener listener) {
    }

    /**
     * Loads count adverts of the news detail page; adType 1 is big, 2 small.
     */
    public void getNewsDetailAdvert(int count, int adType, AdvertLoadListener listener) {
    }

    /**
     * Puts advert index of the last load into adItemView; false when there is none to bind.
     */
    public boolean bindNewsFeedAdvertView(ViewGroup rootView, ViewGroup adItemView, List<View> clickItems,
                                          List<View> clickViews, int index, int adIndex, int position) {
        // False makes the caller treat the slot as empty.
        return false;
    }

    public boolean bindNewsDetailAdvertView(ViewGroup rootView, ViewGroup adItemView, List<View> clickItems,
                                            List<View> clickViews, int index, int adIndex, int position) {
        return false;
    }

    /**
     * Forgets the list adverts loaded so far.
     */
    public void clearFeedAdvertData() {
    }

    /**
     * Takes the splash container off the screen. A second call does nothing, since the field is
     * cleared.
     */
    public void destroyAdvert() {
        removeSplashView();
    }

    /**
     * A container over the whole splash screen for the SDK's splash view.
     */
    protected ViewGroup getSplashView(Activity activity) {
        // Dropping the old container first keeps at most one on screen.
        removeSplashView();
        // android.R.id.content is the frame holding the activity's layout. The new child is added
        // last, so it draws over the splash screen, and MATCH_PARENT makes it cover all of it.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // This is null before the activity has a content frame. The caller then gets null and no
        // container is kept.
        if (content == null) {
            return null;
        }
        mSplashView = new FrameLayout(activity);
        content.addView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mSplashView;
    }

    protected void removeSplashView() {
        if (mSplashView != null) {
            // A container no longer attached has no parent; in that case only the field is
            // cleared.
            ViewGroup parent = (ViewGroup) mSplashView.getParent();
            if (parent != null) {
                parent.removeView(mSplashView);
            }
            mSplashView = null;
        }
    }

    protected void reportSplashSuccess(Activity activity) {
        report(activity, "advert_splash", "success");
    }

    protected void reportSplashFailed(Activity activity) {
        report(activity, "advert_splash", "failed");
    }

    protected void reportSplashShow(Activity activity) {
        report(activity, "advert_splash", "show");
    }

    protected void reportSplashClick(Activity activity) {
        report(activity, "advert_splash", "click");
    }

    public void newsListSuccessReport(Activity activity, int adPosition, int subPosition) {
        // Label example: platform "Android-mob", adPosition 3 and subPosition 2 give
        // "Android-mob:success:3:2" under event "advert_feed".
        report(activity, "advert_feed", "success:" + adPosition + ":" + subPosition);
    }

    public void newsListFailedReport(Activity activity, int adPosition, int subPosition) {
        report(activity, "advert_feed", "failed:" + adPosition + ":" + subPosition);
    }

    /**
     * Reports every place of the list as failed for source sourceType.
     */
    public void newsListFailedReport(Activity activity, List<XinxiliuConfigBean.IndexBean> indexList, int sourceType) {
        // A null list reports nothing.
        if (indexList == null) {
            return;
        }
        for (XinxiliuConfigBean.IndexBean indexBean : indexList) {
            // One failure event is sent per place, each with that place's pos and the same
            // sourceType. For example, places with pos 4 and 9 and source 2 give "failed:4:2" and
            // "failed:9:2".
            report(activity, "advert_feed", "failed:" + indexBean.getPos() + ":" + sourceType);
        }
    }

    public void newsListShowReport(Activity activity, int adPosition, int subPosition) {
        report(activity, "advert_feed", "show:" + adPosition + ":" + subPosition);
    }

    public void newsListClickReport(Activity activity, int adPosition, int subPosition) {
        report(activity, "advert_feed", "click:" + adPosition + ":" + subPosition);
    }

    private void report(Activity activity, String event, String what) {
        // MobclickAgent.onEvent(context, eventId, label) counts one event whose label is the
        // platform, a colon, and what.
        MobclickAgent.onEvent(activity, event, getAdvertPlatform() + ":" + what);
    }
}
