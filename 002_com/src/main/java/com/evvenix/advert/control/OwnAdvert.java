/*
 * Serves the splash advert from the app's own server and answers every other place at once with
 * onAdError. getSplashAdvert checks the saved config and sends one "advert.list" request through a
 * fresh AdvertDao. On a good reply it hands the first advert to showSplash, which fills and
 * reveals the splash layer of mActivity. The listener hears onAdSuccess only when that layer was
 * shown, and onAdError otherwise. The bind methods hide the view given, so an empty advert slot
 * takes no room.
 */
package com.evvenix.advert.control;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvenix.advert.R;
import com.evvenix.advert.activity.AdvertFileUitl;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.advert.bean.FeedsDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.TxtDetailBean;
import com.evvenix.advert.dao.AdvertDao;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.List;

/**
 * 自身服务器广告管理类. The splash advert comes from the app's server ("advert.list" of
 * SPLASH_MODE) when the saved advert config turns the splash on, and is shown in the splash
 * screen's advert layer (activity_advert_flash). The other places are served no own adverts in
 * this build: their requests answer onAdError and a bind hides the advert view.
 */
public class OwnAdvert implements IBaseAdvert {

    /**
     * This is the splash screen. Its layout must hold advert_splash_layout and the image and title
     * views, and the AdvertDao is also built with it.
     */
    private final Activity mActivity;

    public OwnAdvert(Activity activity) {
        mActivity = activity;
    }

    /**
     * Loads the first advert of the splash place and shows it, then onAdSuccess; onAdError when
     * the config has the splash off, the server has none or the request fails.
     */
    @Override
    public void getSplashAdvert(final AdvertLoadListener listener) {
        // With the splash turned off, no request is sent and the listener hears onAdError at once.
        if (!AdvertManager.getAdvertEnabled("SPLASH_MODE")) {
            answerNone(listener);
            return;
        }
        // A fresh dao is made for each request, so its listener belongs to this call alone.
        AdvertDao advertDao = new AdvertDao(mActivity);
        advertDao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                List<AdvertDetailBean> list = ((AdvertListBean) data).getData();
                // The checks short-circuit left to right. showSplash runs only for a non-empty
                // list and a live activity, so no view of a finishing activity is touched. Only
                // the first advert of the list is ever used.
                if (list == null || list.isEmpty() || mActivity.isFinishing() || !showSplash(list.get(0))) {
                    answerNone(listener);
                } else if (listener != null) {
                    listener.onAdSuccess();
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                // A failed request ends like an empty reply: onAdError, and the splash layer is
                // left as it was.
                answerNone(listener);
            }
        });
        // Request code 1002 and tag "OwnAdvert" go to the dao, which hands the code back to the
        // callbacks above; they do not check it.
        advertDao.getAdvertList(1002, "OwnAdvert", "SPLASH_MODE");
    }

    /**
     * Puts the advert's picture and "标题" text into the splash advert layer and shows it; false
     * when the advert has no feeds material.
     */
    private boolean showSplash(AdvertDetailBean bean) {
        List<MaterialsDetailBean> materials = bean.getMaterials();
        View layer = mActivity.findViewById(R.id.advert_splash_layout);
        // Any missing piece returns false before a view changes. That covers no splash layer in
        // this activity's layout, no materials, a first material not of type MATERIALS_FEEDS, or
        // no feeds in it.
        if (layer == null || materials == null || materials.isEmpty()
                || !AdvertManager.MATERIALS_FEEDS.equals(materials.get(0).getType())
                || materials.get(0).getFeeds() == null || materials.get(0).getFeeds().isEmpty()) {
            return false;
        }
        FeedsDetailBean feeds = materials.get(0).getFeeds().get(0);
        // The picture is optional. Without one, the image view keeps whatever it had and the layer
        // is still shown.
        if (feeds.getImgs() != null && !feeds.getImgs().isEmpty()) {
            // Glide.with(activity) ties the load to the activity's life. The picture is read
            // through the uri that AdvertFileUitl.getLocalAdvertUri makes of the picture's url.
            Glide.with(mActivity)
                    .load(AdvertFileUitl.getLocalAdvertUri(feeds.getImgs().get(0).getUrl()))
                    .into((ImageView) mActivity.findViewById(R.id.advert_splash_image));
        }
        if (feeds.getTxts() != null) {
            for (TxtDetailBean txt : feeds.getTxts()) {
                // The first "标题" text with content wins; later ones, and texts of other names, are
                // ignored.
                if ("标题".equals(txt.getName()) && !TextUtils.isEmpty(txt.getContent())) {
                    ((TextView) mActivity.findViewById(R.id.advert_splash_title)).setText(txt.getContent());
                    break;
                }
            }
        }
        // The layer is shown only after every check has passed, so a false return always leaves it
        // as it was.
        layer.setVisibility(View.VISIBLE);
        return true;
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
        // Hides the slot so it takes no room. False tells the caller nothing was bound.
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

    /**
     * A null listener is allowed. Every place this class does not serve ends here with onAdError.
     */
    private void answerNone(AdvertLoadListener listener) {
        if (listener != null) {
            listener.onAdError();
        }
    }

    /**
     * Null views are ignored.
     */
    private void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
