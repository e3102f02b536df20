/*
 * Sends advert requests for the splash screen, news feed, news detail page, comment feed, floating
 * box and find-page banner. Each request goes to the own-server OwnAdvert or to the TouTiaoAdvert,
 * LeDouAdvert and MobAdvert providers, chosen by numeric source codes from AdvertManager and the
 * app's advert helper. Provider objects are created lazily and kept in fields, so a bind call only
 * reaches a provider that an earlier load on the same instance created. SDK feed and detail
 * results are placed into the shared AdvertCacheUitl maps. Every load batch shares three counters,
 * and requestAdvertCallBack turns their tally into one success or error for the caller's listener.
 */
package com.evvenix.advert.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.advert.activity.AdvertCacheUitl;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertConfigBean;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.XinxiliuConfigBean;
import com.evvenix.advert.dao.AdvertDao;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理总入口
 */
public class AdvertControl {
    /**
     * 头条广告管理类
     */
    private TouTiaoAdvert mTtAdvert;

    /**
     * 乐读广告管理类
     */
    private LeDouAdvert mLeDouAdvert;

    /**
     * mob广告管理类
     */
    private MobAdvert mMobAdvert;

    /**
     * 自身服务器广告管理类
     */
    private OwnAdvert mOwnAdvert;

    /**
     * 开屏广告请求序号
     */
    public static int splashType = 0;

    /**
     * 资讯流广告位置信息
     */
    private List<XinxiliuConfigBean.IndexBean> mNewsIndexList;

    /**
     * 发布观点信息流广告位置信息
     */
    private List<XinxiliuConfigBean.IndexBean> mCommentIndexList;

    /**
     * 新闻详情页面广告源顺序
     */
    private int[] mSourceType;

    /**
     * 请求次数
     */
    private int mRequestTimes = 0;

    /**
     * 成功次数
     */
    private int mSuccessTimes = 0;

    /**
     * 失败次数
     */
    private int mFailedTimes = 0;

    /**
     * 发现页面bannner广告控制
     */
    private int mFindBannerType;

    /**
     * 关闭广告监听
     */
    private ICloseAdvert mCloseAdvertListener;

    /**
     * 初始化广告的数据
     */
    public void initAdvertData(Activity activity, boolean isLogin, AdvertLoadListener mListener) {
        // The config request is only started here. Its result is written to AdvertPerference when
        // the request answers, and the splash choice below does not wait for it.
        getAdvertConfig(activity);

        // Stays 0 when no advert helper is registered, which falls to the default branch and loads
        // the own-server splash.
        int sourceType = 0;
        if (AppEngine.getInstance().getAdvertHelper() != null) {
            sourceType = AppEngine.getInstance().getAdvertHelper().getSplashConfig("source_type");
        }
        // The Mob test flag overrides the configured value, so the code 13 branch is taken
        // whatever the config says.
        if (MobAdvert.mobAdTest) {
            sourceType = 13;
        }
        // Each SDK branch initialises all three SDKs but hands the caller's listener only to the
        // chosen one, so the listener hears from that provider alone. When not logged in, no SDK
        // is initialised and the listener gets an error at once.
        switch (sourceType) {
            case 5:
                // 今日头条
                if (isLogin) {
                    LeDouAdvert.initAdvertConfig(null);
                    TouTiaoAdvert.initAdvertConfig(mListener);
                    MobAdvert.initAdvertConfig(null);
                } else {
                    if (mListener != null) {
                        mListener.onAdError();
                    }
                }
                break;
            case 11:
                // 乐读
                if (isLogin) {
                    LeDouAdvert.initAdvertConfig(mListener);
                    TouTiaoAdvert.initAdvertConfig(null);
                    MobAdvert.initAdvertConfig(null);
                } else {
                    if (mListener != null) {
                        mListener.onAdError();
                    }
                }
                break;
            case 13:
                if (isLogin) {
                    LeDouAdvert.initAdvertConfig(null);
                    TouTiaoAdvert.initAdvertConfig(null);
                    MobAdvert.initAdvertConfig(mListener);
                } else {
                    if (mListener != null) {
                        mListener.onAdError();
                    }
                }
                break;
            default:
                // Here login only decides whether the SDKs are initialised. The own-server splash
                // is requested either way, and mOwnAdvert is replaced by a new instance bound to
                // this activity.
                if (isLogin) {
                    LeDouAdvert.initAdvertConfig(null);
                    TouTiaoAdvert.initAdvertConfig(null);
                    MobAdvert.initAdvertConfig(null);
                }
                mOwnAdvert = new OwnAdvert(activity);
                mOwnAdvert.getSplashAdvert(mListener);
                break;
        }
    }

    /**
     * 获取广告管理配置信息
     */
    private void getAdvertConfig(Context context) {
        // Request code 1001 and the tag identify this call to AdvertDao, and the stored config
        // version is sent with it.
        AdvertDao advertDao = new AdvertDao(context);
        advertDao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                // A null bean skips saving. A bean without an info object still saves, using a
                // freshly built empty info object in place of the stored config and version.
                if (data != null) {
                    AdvertConfigBean advertConfigBean = (AdvertConfigBean) data;
                    AdvertConfigBean.AdvertConfigInfo advertConfigInfo = advertConfigBean.getData();
                    if (advertConfigInfo == null) {
                        advertConfigInfo = new AdvertConfigBean.AdvertConfigInfo();
                    }
                    AdvertPerference.saveAdertConfig(advertConfigInfo.getAdv_info(), advertConfigInfo.getVersion());
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {

            }
        });
        // Uses the version stored before this call, so a config saved by this request is only sent
        // back on a later call.
        advertDao.getAdvertConfig(1001, "AdvertControl", AdvertPerference.getConfigVersion());
    }

    /**
     * 关闭广告监听
     */
    public void setCloseAdvertListener(ICloseAdvert listener) {
        // Only a TouTiao feed provider created after this call receives the listener, because
        // getTouTiaoFeedAdvert copies it in at creation time only.
        mCloseAdvertListener = listener;
    }

    /**
     * 获取开屏广告数据
     */
    public void getSplashAdvert(Activity activity, AdvertLoadListener mListener) {
        // With the splash switch off the listener gets an error and no provider is created;
        // splashType is not advanced.
        if (!AdvertManager.getAdvertEnabled("SPLASH_MODE")) {
            if (mListener != null) {
                mListener.onAdError();
            }
            return;
        }
        int sourceType = AppEngine.getInstance().getAdvertHelper().getSplashConfig("source_type");
        // splashType is static, so it counts calls across every AdvertControl instance. The first
        // call uses source_type, the second uses substitute_source_type, and later calls that have
        // a listener report an error and stop. For example, after one splash attempt a second call
        // reads substitute_source_type.
        if (splashType != 0) {
            if (splashType == 1) {
                sourceType = AppEngine.getInstance().getAdvertHelper().getSplashConfig("substitute_source_type");
            } else {
                if (mListener != null) {
                    mListener.onAdError();
                    return;
                }
            }
        }
        // Incremented before the provider is asked, so the counter records attempts rather than
        // successes.
        splashType++;
        IBaseAdvert advert = null;
        // Codes 5, 11 and 13 pick TouTiao, LeDou and Mob. Any other code leaves advert null, and
        // then nothing calls the listener from here.
        switch (sourceType) {
            case 5:
                // 今日头条
                advert = new TouTiaoAdvert(activity);
                break;
            case 11:
                // 乐读
                advert = new LeDouAdvert(activity);
                break;
            case 13:
                // mob
                advert = new MobAdvert(activity);
                break;
            default:
                break;
        }
        if (advert != null) {
            advert.getSplashAdvert(mListener);
        }
    }

    /**
     * 获取新闻流位置信息
     */
    private List<XinxiliuConfigBean.IndexBean> getNewsFeedIndexList() {
        // Read from AdvertManager once and kept for this instance, so later changes to the slot
        // config are not seen. A null result is read again on the next call.
        if (mNewsIndexList == null) {
            mNewsIndexList = AdvertManager.getMultiPoses("NEWS_MODE");
        }
        return mNewsIndexList;
    }

    /**
     * 获取发布观点信息流位置信息
     */
    private List<XinxiliuConfigBean.IndexBean> getCommentFeedIndexList() {
        // Same caching rule as the news slots, but for the COMMENT_MODE slot list.
        if (mCommentIndexList == null) {
            mCommentIndexList = AdvertManager.getMultiPoses("COMMENT_MODE");
        }
        return mCommentIndexList;
    }

    /**
     * 获取新闻列表列表广告数据
     */
    public void getNewsListAdvert(final Activity activity, int firstIndex, int lastIndex, final AdvertLoadListener mListener) {
        // With the news switch off the caller is told at once through onAdError, and no cache is
        // touched.
        if (!AdvertManager.getAdvertEnabled("NEWS_MODE")) {
            // 新闻列表的广告开关关闭
            if (mListener != null) {
                mListener.onAdError();
            }
            return;
        }
        List<XinxiliuConfigBean.IndexBean> indexList = getNewsFeedIndexList();
        // Having no configured slots is reported as an error rather than ignored.
        if (indexList == null || indexList.isEmpty()) {
            if (mListener != null) {
                mListener.onAdError();
            }
            return;
        }
        boolean isLoadMore = false;
        // A firstIndex of 0 means a fresh list. A positive firstIndex means a further page, which
        // keeps earlier cached slots and, downstream, the providers' feed results.
        if (firstIndex > 0) {
            isLoadMore = true;
        }
        if (!isLoadMore) {
            // Clearing before any request starts keeps slots from an earlier list out of a fresh
            // one.
            AdvertCacheUitl.newsAdData.clear();
        }
        getNewsListAdvert(activity, indexList, firstIndex, lastIndex, isLoadMore, mListener);
    }

    /**
     * 刷新单一的新闻列表广告数据
     */
    public void refreshOneNewsListAdvert(Activity activity, int index, int firstIndex, int lastIndex, final AdvertLoadListener mListener) {
        // Runs only when AdvertManager allows refreshing news adverts. Otherwise nothing happens
        // and the listener is never called.
        if (AdvertManager.getNewsAdvertRefreshEnable()) {
            getOneNewsListAdvert(activity, index, firstIndex, lastIndex, mListener);
        }
    }

    /**
     * 获取某一个刷新点的广告数据
     */
    private void getOneNewsListAdvert(Activity activity, int index, int firstIndex, int lastIndex, final AdvertLoadListener mListener) {
        if (!AdvertManager.getAdvertEnabled("NEWS_MODE")) {// 新闻列表的广告开关关闭
            return;
        }
        // The bounds are exclusive. With firstIndex 2 and lastIndex 9, indexes 3 to 8 are
        // accepted, and 2 and 9 return silently.
        if (index <= firstIndex || index >= lastIndex) {// 不在广告位置之内
            return;
        }
        List<XinxiliuConfigBean.IndexBean> indexList = getNewsFeedIndexList();
        if (indexList == null || indexList.isEmpty()) {
            return;
        }
        List<XinxiliuConfigBean.IndexBean> thisList = new ArrayList<XinxiliuConfigBean.IndexBean>();
        // Only the first slot whose index matches is refreshed. Its cached entry, keyed by the
        // slot's pos as a string, is dropped first so the new result replaces it instead of being
        // appended.
        for (XinxiliuConfigBean.IndexBean indexBean : indexList) {
            if (indexBean != null) {
                if (index == indexBean.getIndex()) {
                    thisList.add(indexBean);
                    int pos = indexBean.getPos();
                    AdvertCacheUitl.newsAdData.remove(String.valueOf(pos));
                    // isLoadMore is true, so the providers' feed results and the other slots'
                    // cache entries stay intact while this one slot reloads.
                    getNewsListAdvert(activity, thisList, firstIndex, lastIndex, true, mListener);
                    return;
                }
            }
        }
    }

    /**
     * 获取某一个刷新点的广告数据
     */
    private void getOneThreeNewsListAdvert(Activity activity, XinxiliuConfigBean.IndexBean indexBean, final AdvertLoadListener mListener) {
        // Unlike getOneNewsListAdvert there is no range or slot-list check, so the caller must
        // pass a non-null indexBean.
        if (!AdvertManager.getAdvertEnabled("NEWS_MODE")) {// 新闻列表的广告开关关闭
            return;
        }
        List<XinxiliuConfigBean.IndexBean> thisList = new ArrayList<XinxiliuConfigBean.IndexBean>();
        // A copy holding only index, pos and a single source code 13 is built, so the original
        // slot config is left alone. When results are saved, filterNewsListFormAdvert then yields
        // exactly one matching entry for this slot.
        XinxiliuConfigBean.IndexBean bean = new XinxiliuConfigBean.IndexBean();
        bean.setIndex(indexBean.getIndex());
        bean.setPos(indexBean.getPos());
        int[] type = new int[1];
        type[0] = 13;
        bean.setSource_type(type);
        thisList.add(bean);
        int pos = indexBean.getPos();
        // The old cache entry for this pos is removed, so the SDK result becomes the slot's only
        // entry.
        AdvertCacheUitl.newsAdData.remove(String.valueOf(pos));
        List<XinxiliuConfigBean.IndexBean> thisBigList = new ArrayList<XinxiliuConfigBean.IndexBean>();
        // Counts of 0 big and 1 small ask TouTiao for one small-style ad with isLoadMore true. The
        // empty big list is never used because its count is 0.
        getTouTiaoFeedAdvert(activity, 0, 1, true, thisBigList, thisList, mListener);
    }

    /**
     * 获取新闻列表广告数据
     */
    private void getNewsListAdvert(final Activity activity, List<XinxiliuConfigBean.IndexBean> indexList, int minIndex, int maxIndex, boolean isLoadMore, final AdvertLoadListener mListener) {
        // All requests started below share these fields, so requestAdvertCallBack judges them as
        // one batch. A reset here also wipes the tally of any batch still waiting for answers.
        mRequestTimes = 0;
        mSuccessTimes = 0;
        mFailedTimes = 0;
        List<XinxiliuConfigBean.IndexBean> thisList = new ArrayList<XinxiliuConfigBean.IndexBean>();
        List<XinxiliuConfigBean.IndexBean> thisBigTouTiaoList = new ArrayList<XinxiliuConfigBean.IndexBean>();
        List<XinxiliuConfigBean.IndexBean> thisSmallTouTiaoList = new ArrayList<XinxiliuConfigBean.IndexBean>();
        int thisBigTouTiaoCount = 0;
        int thisSmallTouTiaoCount = 0;
        int thisMobAdCount = 0;
        int thisLeDouAdCount = 0;
        for (XinxiliuConfigBean.IndexBean indexBean : indexList) {
            if (indexBean != null) {
                int position = indexBean.getIndex();
                // Slots outside the exclusive range or with no sources are skipped. For minIndex 0
                // and maxIndex 10, a slot at index 5 is kept while slots at 0 and 10 are not.
                if (position <= minIndex || position >= maxIndex) {// 不在广告位置之内
                    continue;
                }
                int[] sourceType = indexBean.getSource_type();
                if (sourceType == null || sourceType.length == 0) {// 满足条件的没广告
                    continue;
                }
                // thisList is used for LeDou and Mob result placement, while show_type 1 sorts
                // slots into the big list and every other value into the small list for the two
                // TouTiao requests.
                thisList.add(indexBean);
                if (1 == indexBean.getShow_type()) {
                    thisBigTouTiaoList.add(indexBean);
                } else {
                    thisSmallTouTiaoList.add(indexBean);
                }
                List<Integer> sourceList = filterNewsListFormAdvert(sourceType);
                int thisOwnAdCount = 0;
                // Each source entry adds one to a count, so a slot listing [13, 13] asks TouTiao
                // for two ads. Codes 7 and 13 go to TouTiao, 12 to LeDou, 14 to Mob, and any other
                // code to the own server.
                for (int i = 0; i < sourceList.size(); i++) {
                    int source = sourceList.get(i);
                    switch (source) {
                        case 7:
                        case 13:
                            if (1 == indexBean.getShow_type()) {
                                thisBigTouTiaoCount++;
                            } else {
                                thisSmallTouTiaoCount++;
                            }
                            break;
                        case 12:
                            thisLeDouAdCount++;
                            break;
                        case 14:
                            thisMobAdCount++;
                            break;
                        default:
                            thisOwnAdCount++;
                            break;
                    }
                }
                // At most one own-server request per slot, however many own-server codes the slot
                // lists.
                if (thisOwnAdCount > 0) {
                    getOwnFeedAdvert(activity, indexBean, mListener);
                }
            }
        }
        // 头条
        getTouTiaoFeedAdvert(activity, thisBigTouTiaoCount, thisSmallTouTiaoCount, isLoadMore, thisBigTouTiaoList, thisSmallTouTiaoList, mListener);
        // 乐读
        getLeDouFeedAdvert(activity, thisLeDouAdCount, isLoadMore, thisList, mListener);
        // mob
        getMobFeedAdvert(activity, thisMobAdCount, isLoadMore, thisList, mListener);
    }

    /**
     * 加载自身广告
     */
    private void getOwnFeedAdvert(final Activity activity, final XinxiliuConfigBean.IndexBean indexBean, final AdvertLoadListener mListener) {
        // Created once and reused by later loads and by the bind methods, which need this same
        // instance.
        if (mOwnAdvert == null) {
            mOwnAdvert = new OwnAdvert(activity);
        }
        mRequestTimes++;
        // The own-server request is keyed by the slot's pos, not its list index; the second
        // argument is always 0 here.
        int ownAdPosition = indexBean.getPos();
        mOwnAdvert.getNewsListAdvert(ownAdPosition, 0, new AdvertLoadListener() {

            @Override
            public void onAdSuccess() {
                // Counts toward the shared tally. requestAdvertCallBack calls the caller's
                // listener only when every request counted so far has answered.
                mSuccessTimes++;
                requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
            }

            @Override
            public void onAdError() {
                // An own-server failure is counted as a failure, and the slot is also retried once
                // through the SDK path as a single source-13 request.
                getOneThreeNewsListAdvert(activity, indexBean, mListener);
                // The retry starts before this failure is tallied and adds its own request to
                // mRequestTimes when the news switch is on. The batch therefore stays open until
                // the retry answers, unless the retry answers first.
                mFailedTimes++;
                requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
            }
        });
    }

    /**
     * 加载头条广告
     */
    private void getTouTiaoFeedAdvert(final Activity activity, int thisBigTouTiaoCount, int thisSmallTouTiaoCount, boolean isLoadMore, final List<XinxiliuConfigBean.IndexBean> thisBigTouTiaoList, final List<XinxiliuConfigBean.IndexBean> thisSmallTouTiaoList, final AdvertLoadListener mListener) {
        // When both counts are 0 nothing is requested and no TouTiao provider is created.
        if (thisBigTouTiaoCount + thisSmallTouTiaoCount > 0) {
            if (mTtAdvert == null) {
                mTtAdvert = new TouTiaoAdvert(activity);
                // The close listener is attached only when the provider is first created, so
                // setCloseAdvertListener must be called before the first TouTiao feed load to take
                // effect.
                mTtAdvert.setCloseListener(mCloseAdvertListener);
            }
            if (!isLoadMore) {
                // On a fresh list the provider's earlier feed results are dropped before new ones
                // arrive.
                mTtAdvert.clearFeedAdvertData();
            }

            if (thisBigTouTiaoCount > 0) {
                mRequestTimes++;
                // The second argument 1 marks the request for big-style slots; the small request
                // below passes 0.
                mTtAdvert.getNewsListAdvert(thisBigTouTiaoCount, 1, new AdvertLoadListener() {

                    @Override
                    public void onAdSuccess() {
                        // An empty result counts as a failure, and every slot in the big list is
                        // reported as failed under source 13.
                        List<AdvertDetailBean> list = mTtAdvert.getAdvertResultData();
                        if (list == null || list.isEmpty()) {
                            mFailedTimes++;
                            requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                            mTtAdvert.newsListFailedReport(activity, thisBigTouTiaoList, 13);
                        } else {
                            // Results are placed into the big slots by saveSdkNewsFeedData before
                            // the tally, so a listener fired by this answer finds the cache
                            // already filled.
                            saveSdkNewsFeedData(activity, mTtAdvert, thisBigTouTiaoList, list, 13);
                            mSuccessTimes++;
                            requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        }
                    }

                    @Override
                    public void onAdError() {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        mTtAdvert.newsListFailedReport(activity, thisBigTouTiaoList, 13);
                    }
                });
            }
            if (thisSmallTouTiaoCount > 0) {
                mRequestTimes++;
                // Same flow as the big request, but for the small slots and with 0 as the second
                // argument.
                mTtAdvert.getNewsListAdvert(thisSmallTouTiaoCount, 0, new AdvertLoadListener() {

                    @Override
                    public void onAdSuccess() {
                        // An empty result again counts as a failure, here reporting every slot in
                        // the small list.
                        List<AdvertDetailBean> list = mTtAdvert.getAdvertResultData();
                        if (list == null || list.isEmpty()) {
                            mFailedTimes++;
                            requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                            mTtAdvert.newsListFailedReport(activity, thisSmallTouTiaoList, 13);
                        } else {
                            saveSdkNewsFeedData(activity, mTtAdvert, thisSmallTouTiaoList, list, 13);
                            mSuccessTimes++;
                            requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        }
                    }

                    @Override
                    public void onAdError() {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        mTtAdvert.newsListFailedReport(activity, thisSmallTouTiaoList, 13);
                    }
                });
            }
        }
    }

    /**
     * 加载mob广告
     */
    private void getMobFeedAdvert(final Activity activity, int thisMobAdCount, boolean isLoadMore, final List<XinxiliuConfigBean.IndexBean> adIndexList, final AdvertLoadListener mListener) {
        // Mob results are matched against every slot of the batch under code 14, with no big or
        // small split.
        if (thisMobAdCount > 0) {
            if (mMobAdvert == null) {
                mMobAdvert = new MobAdvert(activity);
            }
            if (!isLoadMore) {
                // A fresh list drops Mob's earlier feed results, mirroring the TouTiao path.
                mMobAdvert.clearFeedAdvertData();
            }
            mRequestTimes++;
            mMobAdvert.getNewsListAdvert(thisMobAdCount, 0, new AdvertLoadListener() {

                @Override
                public void onAdSuccess() {
                    // An empty Mob result counts as a failure and reports the whole slot list
                    // under code 14.
                    List<AdvertDetailBean> list = mMobAdvert.getAdvertResultData();
                    if (list == null || list.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        mMobAdvert.newsListFailedReport(activity, adIndexList, 14);
                    } else {
                        saveSdkNewsFeedData(activity, mMobAdvert, adIndexList, list, 14);
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    }
                }

                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    mMobAdvert.newsListFailedReport(activity, adIndexList, 14);
                }
            });
        }
    }

    /**
     * 乐读feed
     */
    private void getLeDouFeedAdvert(final Activity activity, int thisLeDouAdCount, boolean isLoadMore, final List<XinxiliuConfigBean.IndexBean> adIndexList, final AdvertLoadListener mListener) {
        // LeDou follows the same pattern with code 12, also matched against the whole slot list.
        if (thisLeDouAdCount > 0) {
            if (mLeDouAdvert == null) {
                mLeDouAdvert = new LeDouAdvert(activity);
            }
            if (!isLoadMore) {
                mLeDouAdvert.clearFeedAdvertData();
            }
            mRequestTimes++;
            mLeDouAdvert.getNewsListAdvert(thisLeDouAdCount, 0, new AdvertLoadListener() {

                @Override
                public void onAdSuccess() {
                    // An empty LeDou result counts as a failure and reports the whole slot list
                    // under code 12.
                    List<AdvertDetailBean> list = mLeDouAdvert.getAdvertResultData();
                    if (list == null || list.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        mLeDouAdvert.newsListFailedReport(activity, adIndexList, 12);
                    } else {
                        saveSdkNewsFeedData(activity, mLeDouAdvert, adIndexList, list, 12);
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    }
                }

                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    mLeDouAdvert.newsListFailedReport(activity, adIndexList, 12);
                }
            });
        }
    }

    /**
     * 获取新闻详情广告数据
     */
    public void getNewsDetailAdvert(Activity activity, final AdvertLoadListener mListener) {
        // With the detail switch off this returns without calling the listener, unlike the
        // missing-sources case below.
        if (!AdvertManager.getAdvertEnabled("NEWS_DETAIL_MODE")) {// 新闻详情的广告开关关闭
            return;
        }
        final JSONArray sourceArray = AdvertManager.getNewsDetailSources();
        if (sourceArray == null || sourceArray.size() == 0) {
            if (mListener != null) {
                mListener.onAdError();
            }
            return;
        }
        // Detail results from a previous page are cleared before any request starts, and the
        // counters are reset for this batch.
        AdvertCacheUitl.newsDetailAdData.clear();
        mRequestTimes = 0;
        mSuccessTimes = 0;
        mFailedTimes = 0;
        final List<Integer> sourceList = filterNewsDetailFormAdvert(sourceArray);
        int ownAdCount = 0;
        int mobAdCount = 0;
        int touTiaoAdCount = 0;
        int leDouAdCount = 0;
        int size = sourceList.size();
        // mSourceType keeps the filtered source order, so the page can learn through
        // getNewsDetailTypeSource which provider fills each detail slot.
        mSourceType = new int[size];
        int num = 1;
        for (int i = 0; i < size; i++) {
            int source = sourceList.get(i);
            mSourceType[i] = source;
            // Codes 4, 5, 10 and 11 count toward TouTiao, 7 toward LeDou, 9 toward Mob, and any
            // other code toward the own server. For example [4, 7, 4] gives two TouTiao ads and
            // one LeDou ad.
            switch (source) {
                case 4:// 今日头条
                case 5:
                case 10:
                    touTiaoAdCount++;

                    break;
                case 7:// 乐读
                    leDouAdCount++;
                    break;
                case 9:// mob
                    mobAdCount++;
                    break;
                case 11:
                    touTiaoAdCount++;
                    // Any 11 in the list switches the type passed to every provider below from 1
                    // to 2, whatever its position.
                    num = 2;
                    break;
                default:
                    ownAdCount++;
                    break;
            }
        }
        final int type = num;
        if (ownAdCount > 0) {
            if (mOwnAdvert == null) {
                mOwnAdvert = new OwnAdvert(activity);
            }
            mRequestTimes++;
            // The own server is asked once, with 0 as the first argument, however many own-server
            // codes the list holds.
            mOwnAdvert.getNewsDetailAdvert(0, type, new AdvertLoadListener() {

                @Override
                public void onAdSuccess() {
                    mSuccessTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                }

                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                }
            });
        }
        if (touTiaoAdCount > 0) {
            if (mTtAdvert == null) {
                mTtAdvert = new TouTiaoAdvert(activity);
            }
            mRequestTimes++;
            // All TouTiao codes are fetched in one request for touTiaoAdCount ads.
            mTtAdvert.getNewsDetailAdvert(touTiaoAdCount, type, new AdvertLoadListener() {

                @Override
                public void onAdSuccess() {
                    List<AdvertDetailBean> list = mTtAdvert.getAdvertResultData();
                    // Failures are reported only for positions whose code is exactly 4, as (1, i +
                    // 1) with i the zero-based place in sourceList. Positions holding 5, 10 or 11
                    // get no report.
                    if (list == null || list.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        for (int i = 0; i < sourceList.size(); i++) {
                            if (sourceList.get(i) == 4) {
                                mTtAdvert.newsListFailedReport(activity, 1, (i + 1));
                            }
                        }
                    } else {
                        // Success passes 4 as the source code, so success reports also go only to
                        // positions holding code 4.
                        saveNewsDetailAdvertData(activity, mTtAdvert, list, sourceList, 4);
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    }
                }

                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    for (int i = 0; i < sourceList.size(); i++) {
                        if (sourceList.get(i) == 4) {
                            mTtAdvert.newsListFailedReport(activity, 1, (i + 1));
                        }
                    }
                }
            });
        }
        if (leDouAdCount > 0) {
            if (mLeDouAdvert == null) {
                mLeDouAdvert = new LeDouAdvert(activity);
            }
            mRequestTimes++;
            // LeDou detail ads are fetched in one request. Failure and success reports use code 7
            // with the same (1, i + 1) positions.
            mLeDouAdvert.getNewsDetailAdvert(leDouAdCount, type, new AdvertLoadListener() {

                @Override
                public void onAdSuccess() {
                    List<AdvertDetailBean> list = mLeDouAdvert.getAdvertResultData();
                    if (list == null || list.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        for (int i = 0; i < sourceList.size(); i++) {
                            if (sourceList.get(i) == 7) {
                                mLeDouAdvert.newsListFailedReport(activity, 1, (i + 1));
                            }
                        }
                    } else {
                        saveNewsDetailAdvertData(activity, mLeDouAdvert, list, sourceList, 7);
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    }
                }

                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    for (int i = 0; i < sourceList.size(); i++) {
                        if (sourceList.get(i) == 7) {
                            mLeDouAdvert.newsListFailedReport(activity, 1, (i + 1));
                        }
                    }
                }
            });
        }
        if (mobAdCount > 0) {
            if (mMobAdvert == null) {
                mMobAdvert = new MobAdvert(activity);
            }
            mRequestTimes++;
            // Mob detail ads follow the same pattern with code 9.
            mMobAdvert.getNewsDetailAdvert(mobAdCount, type, new AdvertLoadListener() {

                @Override
                public void onAdSuccess() {
                    List<AdvertDetailBean> list = mMobAdvert.getAdvertResultData();
                    if (list == null || list.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        for (int i = 0; i < sourceList.size(); i++) {
                            if (sourceList.get(i) == 9) {
                                mMobAdvert.newsListFailedReport(activity, 1, (i + 1));
                            }
                        }
                    } else {
                        saveNewsDetailAdvertData(activity, mMobAdvert, list, sourceList, 9);
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    }
                }

                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                    for (int i = 0; i < sourceList.size(); i++) {
                        if (sourceList.get(i) == 9) {
                            mMobAdvert.newsListFailedReport(activity, 1, (i + 1));
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取发布观点广告数据
     */
    public void getCommentListAdvert(final Activity activity, int firstIndex, int lastIndex, final AdvertLoadListener mListener) {
        // With the switch off this returns with no listener call, while an empty slot list reports
        // an error.
        if (!AdvertManager.getAdvertEnabled("COMMENT_MODE")) {
            // 发布观点的广告开关关闭
            return;
        }
        List<XinxiliuConfigBean.IndexBean> indexList = getCommentFeedIndexList();
        if (indexList == null || indexList.isEmpty()) {
            if (mListener != null) {
                mListener.onAdError();
            }
            return;
        }
        boolean isLoadMore = false;
        if (firstIndex > 0) {
            isLoadMore = true;
        }
        // Same paging rule as the news feed: firstIndex 0 clears the comment cache, and a positive
        // value keeps it.
        if (!isLoadMore) {
            AdvertCacheUitl.newsCommentAdData.clear();
        }
        mRequestTimes = 0;
        mSuccessTimes = 0;
        mFailedTimes = 0;
        List<XinxiliuConfigBean.IndexBean> thisList = new ArrayList<XinxiliuConfigBean.IndexBean>();
        for (XinxiliuConfigBean.IndexBean indexBean : indexList) {
            if (indexBean != null) {
                int position = indexBean.getIndex();
                if (position <= firstIndex || position >= lastIndex) {// 不在广告位置之内
                    continue;
                }
                int[] sourceType = indexBean.getSource_type();
                if (sourceType == null || sourceType.length == 0) {// 满足条件的没广告
                    continue;
                }
                thisList.add(indexBean);
                // 每个广告源都请求一次自身的广告
                for (int i = 0; i < sourceType.length; i++) {
                    // One own-server request is sent per entry in source_type, all for the same
                    // pos, and the codes' values are not examined. For example, a slot with two
                    // entries sends two identical requests and adds 2 to mRequestTimes.
                    if (mOwnAdvert == null) {
                        mOwnAdvert = new OwnAdvert(activity);
                    }
                    mRequestTimes++;
                    mOwnAdvert.getCommentListAdvert(indexBean.getPos(), 0, new AdvertLoadListener() {

                        @Override
                        public void onAdSuccess() {
                            mSuccessTimes++;
                            requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        }

                        @Override
                        public void onAdError() {
                            mFailedTimes++;
                            requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, mListener);
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取新闻界面内的悬浮广告数据 只显示自身广告
     */
    public void getNewsBannerAdvert(final Activity activity) {
        // A new OwnAdvert is made on each call and no listener reports the outcome.
        if (!AdvertManager.getAdvertEnabled("FLASH_BOX_MODE")) {// 悬浮广告的广告开关关闭
            return;
        }
        OwnAdvert banneradvert = new OwnAdvert(activity);
        banneradvert.getNewsBannerAdvert();
    }

    /**
     * 获取发现页bannner数据 支持自身广告及乐读广告
     */
    public void getFindBannerAdvert(final Activity activity, final AdvertLoadListener mListener) {
        if (!AdvertManager.getAdvertEnabled("BANNER_FAXIAN_MODE")) {
            // 发现页banner的广告开关关闭
            return;
        }
        // Stored so that bindFindBannerAdvertView later binds through the same provider that
        // loaded the banner.
        mFindBannerType = AdvertManager.getFaXianAdType();
        IBaseAdvert advert = null;
        // Type 2 uses LeDou; every other value falls back to the own server.
        switch (mFindBannerType) {
            case 2:// 乐读
                if (mLeDouAdvert == null) {
                    mLeDouAdvert = new LeDouAdvert(activity);
                }
                advert = mLeDouAdvert;
                break;
            default:// 自身广告
                if (mOwnAdvert == null) {
                    mOwnAdvert = new OwnAdvert(activity);
                }
                advert = mOwnAdvert;
                break;
        }
        advert.getFindBannerAdvert(mListener);
    }

    /**
     * 过滤广告
     */
    private List<Integer> filterNewsListFormAdvert(int[] sourceTypes) {
        // Returns null for a null or empty array, so callers check the array first, as
        // getNewsListAdvert and saveSdkNewsFeedData do. One entry yields a one-item list. Two or
        // more entries come back in their order, so [13, 12] is returned as [13, 12].
        List<Integer> thisList = null;
        if (sourceTypes != null && sourceTypes.length != 0) {
            if (sourceTypes.length == 1) {// 就一个广告
                thisList = new ArrayList<Integer>();
                thisList.add(sourceTypes[0]);
            } else {
                int length = sourceTypes.length;
                thisList = new ArrayList<Integer>();
                List<Integer> testList = new ArrayList<Integer>();
                for (int i = 0; i < length; i++) {
                    testList.add(sourceTypes[i]);
                }
                if (thisList.size() == sourceTypes.length) {
                    thisList.clear();
                    thisList.add(13);
                } else {
                    thisList = testList;
                }
            }
        }
        return thisList;
    }

    /**
     * 过滤广告 新闻详情
     */
    private List<Integer> filterNewsDetailFormAdvert(JSONArray sourceArray) {
        // A single element that cannot be read leaves an empty list, so getNewsDetailAdvert then
        // sends no request and never calls the listener. With several elements an unreadable one
        // becomes 0, which counts as an own-server source. For example [4, 7] comes back as [4,
        // 7].
        List<Integer> thisList = null;
        if (sourceArray != null && sourceArray.size() != 0) {
            int size = sourceArray.size();
            if (size == 1) {// 就一个广告
                thisList = new ArrayList<Integer>();
                try {
                    thisList.add(sourceArray.getIntValue(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                thisList = new ArrayList<Integer>();
                List<Integer> testList = new ArrayList<Integer>();
                for (int i = 0; i < size; i++) {
                    int source = 0;
                    try {
                        source = sourceArray.getIntValue(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    testList.add(source);
                }
                if (thisList.size() == size) {
                    thisList.clear();
                    thisList.add(4);
                } else {
                    thisList = testList;
                }
            }
        }
        return thisList;
    }

    /**
     * SDK广告加入数据缓存中
     */
    private synchronized void saveSdkNewsFeedData(Activity activity, SDKAdvert mSdkAdvert, List<XinxiliuConfigBean.IndexBean> mAdIndexList, List<AdvertDetailBean> resultDataList, int sourceType) {
        // Synchronized on this instance, so result placement into newsAdData runs one call at a
        // time. With an empty slot or result list nothing is cached or reported.
        if (mAdIndexList == null || mAdIndexList.isEmpty() || resultDataList == null || resultDataList.isEmpty()) {
            return;
        }
        // index walks resultDataList across every matching source entry of every slot, so results
        // are handed out in slot order.
        int index = 0;
        for (XinxiliuConfigBean.IndexBean indexBean : mAdIndexList) {
            if (indexBean != null) {
                int[] types = indexBean.getSource_type();
                if (types == null || types.length == 0) {// 满足条件的没广告
                    continue;
                }
                int adPosition = indexBean.getIndex();
                List<Integer> sourceList = filterNewsListFormAdvert(types);
                for (int i = 0; i < sourceList.size(); i++) {
                    int source = sourceList.get(i);
                    // Example with sourceType 13 and one result r0: slot A at index 3 with [13]
                    // takes r0 as sub-position 1. Slot B at index 8 with [13, 12] finds the
                    // results used up and reports (8, 1) as failed, while its 12 entry does not
                    // match.
                    if (source == sourceType) {
                        int subPosition = i + 1;
                        // Once results run out, each remaining matching entry is reported as
                        // failed with its slot index and 1-based sub-position.
                        if (index >= resultDataList.size()) {
                            mSdkAdvert.newsListFailedReport(activity, adPosition, subPosition);
                        } else {
                            AdvertDetailBean bean = resultDataList.get(index);
                            List<MaterialsDetailBean> list = bean.getMaterials();
                            if (list != null && !list.isEmpty()) {
                                MaterialsDetailBean data = list.get(0);
                                if (data != null) {
                                    // The slot's show_type is copied as a string onto the bean's
                                    // first material.
                                    data.setShow_type(String.valueOf(indexBean.getShow_type()));
                                }
                            }
                            // index advances before the null check, so a null result uses up its
                            // turn and the next matching entry takes the following result.
                            index++;
                            if (bean == null) {
                                mSdkAdvert.newsListFailedReport(activity, adPosition, subPosition);
                            } else {
                                // These positions are read back by bindNewsListAdvertView to find
                                // the provider's stored ad.
                                bean.setSdkAdPosition(adPosition);
                                bean.setAdSubPosition(subPosition);
                                // newsAdData is keyed by the slot's pos as a string, so several
                                // sources in one slot share one AdvertListBean.
                                AdvertListBean thisListBean = AdvertCacheUitl.newsAdData.get(String.valueOf(indexBean.getPos()));
                                if (thisListBean == null) {
                                    thisListBean = new AdvertListBean();
                                    List<AdvertDetailBean> thisDetailList = new ArrayList<AdvertDetailBean>();
                                    thisDetailList.add(bean);
                                    thisListBean.setData(thisDetailList);
                                    thisListBean.setAdvert_form(bean.getAdvert_form());
                                    AdvertCacheUitl.newsAdData.put(String.valueOf(indexBean.getPos()), thisListBean);
                                } else {
                                    List<AdvertDetailBean> thisDetailList = thisListBean.getData();
                                    if (thisDetailList == null) {
                                        thisDetailList = new ArrayList<AdvertDetailBean>();
                                        thisDetailList.add(bean);
                                        thisListBean.setData(thisDetailList);
                                        thisListBean.setAdvert_form(bean.getAdvert_form());
                                    } else {
                                        thisDetailList.add(bean);
                                        bean.setAdvert_form(bean.getAdvert_form());
                                        // A success report is sent only on this branch, where the
                                        // slot already had a list. The two branches above create
                                        // the list without reporting.
                                        mSdkAdvert.newsListSuccessReport(activity, adPosition, subPosition);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 存入数据缓存中
     */
    private synchronized void saveNewsDetailAdvertData(Activity activity, SDKAdvert mSdkAdvert, List<AdvertDetailBean> resultDataList, List<Integer> sourceList, int sourceType) {
        if (resultDataList == null || resultDataList.isEmpty() || sourceList == null || sourceList.isEmpty()) {
            return;
        }
        // Reports success for every position in sourceList holding this provider's code, before
        // caching and regardless of how many results arrived.
        for (int i = 0; i < sourceList.size(); i++) {
            if (sourceType == sourceList.get(i)) {
                mSdkAdvert.newsListSuccessReport(activity, 1, (i + 1));
            }
        }
        // Detail results of all providers are merged under the one key NEWS_DETAIL_MODE in the
        // order their requests answer, not in mSourceType order.
        AdvertListBean thisListBean = AdvertCacheUitl.newsDetailAdData.get("NEWS_DETAIL_MODE");
        if (thisListBean == null) {
            thisListBean = new AdvertListBean();
            thisListBean.setData(resultDataList);
            AdvertCacheUitl.newsDetailAdData.put("NEWS_DETAIL_MODE", thisListBean);
        } else {
            List<AdvertDetailBean> thisDetailList = thisListBean.getData();
            if (thisDetailList == null) {
                thisListBean.setData(resultDataList);
            } else {
                thisDetailList.addAll(resultDataList);
            }
        }
    }

    /**
     * 加载资讯流广告
     */
    public void bindNewsListAdvertView(ViewGroup contentView, ViewGroup firstView, List<View> clickViews, List<View> videoView, AdvertDetailBean advertDetailBean) {
        if (advertDetailBean == null) {
            return;
        }
        // The SDK index, slot index and sub-position together pick the ad that the provider stored
        // for this row.
        int sdkAdIndex = advertDetailBean.getSdk_advert_index();
        int position = advertDetailBean.getSdkAdPosition();
        int detailAdPos = advertDetailBean.getAdSubPosition();
        String provider = advertDetailBean.getProvider();

        // Form 6 and providers other than TOUTIAO and LEDOU have the shown flag cleared, so they
        // are bound again each time. TOUTIAO and LEDOU ads stay bound once a bind has returned
        // true.
        if ("6".equals(advertDetailBean.getAdvert_form()) || (!"TOUTIAO".equals(provider) && !"LEDOU".equals(provider))) {
            advertDetailBean.setSelect(false);
        }

        if (advertDetailBean.isSelect()) {// 展示过的广告
            return;
        }
        // In Mob test mode every ad that reaches this point, own-server ones included, is bound
        // through MobAdvert.
        if (MobAdvert.mobAdTest) {
            provider = "MOB";
        }

        // Each provider returns whether the bind succeeded, and that result becomes the shown
        // flag. A provider never loaded in this instance leaves the ad unbound and unflagged.
        if ("TOUTIAO".equals(provider)) {
            if (mTtAdvert != null) {
                boolean result = mTtAdvert.bindNewsFeedAdvertView(contentView, firstView, clickViews, videoView, sdkAdIndex, position, detailAdPos);
                advertDetailBean.setSelect(result);
            }
        } else if ("LEDOU".equals(provider)) {
            if (mLeDouAdvert != null) {
                boolean result = mLeDouAdvert.bindNewsFeedAdvertView(contentView, firstView, clickViews, videoView, sdkAdIndex, position, detailAdPos);
                advertDetailBean.setSelect(result);
            }
        } else if ("MOB".equals(provider)) {
            if (mMobAdvert != null) {
                boolean result = mMobAdvert.bindNewsFeedAdvertView(contentView, firstView, clickViews, videoView, sdkAdIndex, position, detailAdPos);
                advertDetailBean.setSelect(result);
            }
        } else {
            if (mOwnAdvert != null) {
                boolean result = mOwnAdvert.bindNewsListAdvertView(contentView, clickViews, advertDetailBean);
                advertDetailBean.setSelect(result);
            }
        }
    }

    /**
     * 加载新闻详情广告数据
     */
    public void bindNewsDetailAdvertView(ViewGroup mAdvertContentView, ViewGroup glAdvertInfo, List<View> mAdvertImageViewList, List<View> videoView, int position, int detailAdPos, AdvertDetailBean advertDetailBean) {
        // There is no shown flag here. The call also passes position where the list bind passes
        // the SDK index and 1 where it passes the slot index, matching the (1, i + 1) positions
        // used for detail reports.
        String provider = advertDetailBean.getProvider();
        if (MobAdvert.mobAdTest) {
            provider = "MOB";
        }
        // A switch on a String needs a non-null provider. The SDK cases expect getNewsDetailAdvert
        // to have created the matching provider first.
        switch (provider) {
            case "TOUTIAO":
                mTtAdvert.bindNewsDetailAdvertView(mAdvertContentView, glAdvertInfo, mAdvertImageViewList, videoView, position, 1, detailAdPos);
                break;
            case "LEDOU":
                mLeDouAdvert.bindNewsDetailAdvertView(mAdvertContentView, glAdvertInfo, mAdvertImageViewList, videoView, position, 1, detailAdPos);
                break;
            case "MOB":
                mMobAdvert.bindNewsDetailAdvertView(mAdvertContentView, glAdvertInfo, mAdvertImageViewList, videoView, position, 1, detailAdPos);
                break;
            default:
                if (mOwnAdvert != null) {
                    mOwnAdvert.bindNewsDetailAdvertView(mAdvertContentView, mAdvertImageViewList, advertDetailBean);
                }
                break;
        }
    }

    /**
     * 加载发布观点广告数据
     */
    public void bindCommentListAdvertView(ViewGroup contentView, List<View> clickViews, AdvertDetailBean advertDetailBean) {
        // Comment ads come only from the own server, so nothing binds until getCommentListAdvert
        // or another load has created mOwnAdvert.
        if (mOwnAdvert != null) {
            mOwnAdvert.bindCommentListAdvertView(contentView, clickViews, advertDetailBean);
        }
    }

    /**
     * 加载发现页banner图
     */
    public void bindFindBannerAdvertView(ViewGroup mBannerContentView, ImageView mBannerImageView) {
        if (mBannerContentView != null || mBannerImageView != null) {
            // Uses the type saved by getFindBannerAdvert. Type 2 binds the LeDou banner into the
            // content view, and any other value binds the own-server banner into the image view.
            switch (mFindBannerType) {
                case 2:
                    if (null != mLeDouAdvert) {
                        mLeDouAdvert.bindBannerView(mBannerContentView);
                    }
                    break;
                default:
                    if (mOwnAdvert != null) {
                        mOwnAdvert.bindFindBannerView(mBannerImageView);
                    }
                    break;
            }
        }
    }

    /**
     * 获取新闻详情广告顺序
     */
    public int[] getNewsDetailTypeSource() {
        // Returns the array itself, which is null until a getNewsDetailAdvert call has passed its
        // checks.
        return mSourceType;
    }

    /**
     * Calls the listener only once every counted request has answered. With 3 requests, after 1
     * success and 1 failure nothing happens; the third answer of either kind then gives
     * onAdSuccess because one succeeded. onAdError is called only when all answers are failures.
     * Answers arriving after the tally is complete, such as a late retry, call the listener again.
     */
    private void requestAdvertCallBack(int request, int success, int error, AdvertLoadListener mListener) {
        if (mListener != null) {
            if (success + error >= request) {
                if (success > 0) {
                    mListener.onAdSuccess();
                } else {
                    mListener.onAdError();
                }
            }
        }
    }

}
