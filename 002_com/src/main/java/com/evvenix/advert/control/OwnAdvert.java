package com.evvenix.advert.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.bean.AdvertDetailBean;

import java.util.List;

/**
 * 自身服务器广告管理类. The app's server serves no adverts in this build, so every request
 * answers onAdError (the splash and the lists go on without an advert) and a bind hides the
 * advert view.
 */
public class OwnAdvert implements IBaseAdvert {

    private final Activity mActivity;

    public OwnAdvert(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void getSplashAdvert(AdvertLoadListener listener) {
        answerNone(listener);
    }

    @Override
    public void getFindBannerAdvert(AdvertLoadListener listener) {
        answerNone(listener);
    }

    /**
     * Advert of the news list at advert position pos.
     */
    public void getNewsListAdvert(int pos, int adType, AdvertLoadListener listener) {
        answerNone(listener);
    }

    public void getNewsDetailAdvert(int pos, int adType, AdvertLoadListener listener) {
        answerNone(listener);
    }

    public void getCommentListAdvert(int pos, int adType, AdvertLoadListener listener) {
        answerNone(listener);
    }

    /**
     * Loads the banner of the news page; there is none to load.
     */
    public void getNewsBannerAdvert() {
    }

    /**
     * False: there is no own advert to bind.
     */
    public boolean bindNewsListAdvertView(ViewGroup contentView, List<View> clickViews, AdvertDetailBean bean) {
        hide(contentView);
        return false;
    }

    public void bindNewsDetailAdvertView(ViewGroup contentView, List<View> clickViews, AdvertDetailBean bean) {
        hide(contentView);
    }

    public void bindCommentListAdvertView(ViewGroup contentView, List<View> clickViews, AdvertDetailBean bean) {
        hide(contentView);
    }

    public void bindFindBannerView(ImageView bannerView) {
        hide(bannerView);
    }

    private void answerNone(AdvertLoadListener listener) {
        if (listener != null) {
            listener.onAdError();
        }
    }

    private void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
