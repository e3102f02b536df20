/*
 * A lazily created, process-wide holder for the app's helper objects that also copies the current
 * user's identity into AppContext. Construction binds it to BaseApplication.mApp through init.
 * getUserInfoHelper builds a UserManager on first use, from either the app context or the context
 * of a package set earlier with setPackageContext, and setUserHelper then pushes user id, token,
 * device id and emoji into AppContext. Some helpers are plain setter/getter slots that stay null
 * until set, while download, emotion, guess and strategy helpers come from their own singletons.
 */
package com.evvenix.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evvenix.AppContext;
import com.evvenix.bean.CurrencyNameBean;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.ui.BaseApplication;

public class AppEngine {
    /**
     * Created and read only inside the synchronized getInstance, so concurrent first calls still
     * yield a single instance.
     */
    private static AppEngine sSelf = null;

    private Application mApp;
    private DownloadHelper mDownloadHelper;
    private TopicHelper mTopicHelper;
    private UserInfoHelper mUserInfoHelper;
    private AdvertHelper advertHelper;
    private TemplateHelper templateHelper;
    private DolitHelper dolitHelper;
    private NotificationDownloadHelper notificationDownloadHelper;
    private String mPackageContextName;
    private JsObserveHelper mJsObserveHelper;
    private JsVersionHelper jsVersionHelper;
    public static FacePackageListBean mFacePackageListBean; // 表情包
    public static CurrencyNameBean mCurrencyNameBean; // 货币名称
    public String AppSysUA;

    public static synchronized AppEngine getInstance() {
        if (null == sSelf) {
            sSelf = new AppEngine();
        }
        return sSelf;
    }

    /**
     * BaseApplication.mApp must already be set before the first getInstance call; otherwise mApp
     * is null and getPackageName throws.
     */
    private AppEngine() {
        init(BaseApplication.mApp);
    }


    public void init(Application app) {
        mApp = app;
        AppContext.getInstance().setApp(mApp);
    }

    /**
     * Passing null only clears the field and leaves AppContext unchanged. The emoji is copied only
     * when a user exists and its emoji is non-empty, so an earlier value in AppContext is
     * otherwise kept.
     */
    public void setUserHelper(UserInfoHelper userHelper) {
        this.mUserInfoHelper = userHelper;
        if (mUserInfoHelper != null) {
            AppContext.getInstance().setmUserId(mUserInfoHelper.getUserIdDefaultZero());
            AppContext.getInstance().setmUserToken(mUserInfoHelper.getToken());
            AppContext.getInstance().setDeviceId(mUserInfoHelper.getDeviceId());
            if (mUserInfoHelper.getUser() != null && !TextUtils.isEmpty(mUserInfoHelper.getUser().getEmoji())) {
                AppContext.getInstance().setmEmoji(mUserInfoHelper.getUser().getEmoji());
            }
        }
    }

    public void setTopicHelper(TopicHelper topicHelper) {
        this.mTopicHelper = topicHelper;
    }

    /**
     * Reads BaseApplication.mApp directly instead of mApp, so it ignores any Application later
     * passed to init.
     */
    public Context getApp() {
        return BaseApplication.mApp;
    }

    public String getPackageName() {
        return mApp.getPackageName();
    }

    public DownloadHelper getDownloadHelper() {
        return DownloadHelper.getInstance();
    }

    /**
     * A TopicHelper is created here only if none was set through setTopicHelper.
     */
    public TopicHelper getTopicHelper() {
        if (mTopicHelper == null) {
            mTopicHelper = new TopicHelper();
        }

        return mTopicHelper;
    }

    public UserInfoHelper getUserInfoHelper() {
        if (mUserInfoHelper == null) {
            Context context = null;
            try {
                // setPackageContext must be called before the first call for the other package's
                // context to be used. If that package is not installed the exception is printed,
                // the field stays null, null is returned, and the next call tries again.
                if (TextUtils.isEmpty(mPackageContextName)) {
                    mUserInfoHelper = new UserManager(getApp());
                } else {
                    context = getApp().createPackageContext(mPackageContextName,
                            Context.CONTEXT_IGNORE_SECURITY);
                    mUserInfoHelper = new UserManager(context);
                }
                setUserHelper(mUserInfoHelper);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return mUserInfoHelper;
    }

    /**
     * Unlike getUserInfoHelper this always rebuilds the helper, and the context argument is used
     * only to create the package context. On NameNotFoundException it falls back to an app-context
     * UserManager but skips setUserHelper, so AppContext keeps its previous user values in that
     * case.
     */
    public void updateUserInfoHelper(Context context) {
        try {
            if (TextUtils.isEmpty(mPackageContextName)) {
                mUserInfoHelper = new UserManager(getApp());
            } else {
                context = context.createPackageContext(mPackageContextName,
                        Context.CONTEXT_IGNORE_SECURITY);
                mUserInfoHelper = new UserManager(context);
            }
            setUserHelper(mUserInfoHelper);
        } catch (PackageManager.NameNotFoundException e) {
            mUserInfoHelper = new UserManager(getApp());
        }
    }

    /**
     * Only affects user helpers built after this call; an existing one is not rebuilt.
     */
    public void setPackageContext(String packageName) {
        mPackageContextName = packageName;
    }

    public EmotionHelper getEmotionHelper() {
        return EmotionHelper.getInstance();
    }

    public GuessHelper getGuessHelper() {
        return GuessHelper.getInstance();
    }

    public StrategyHelper getmStrategyHelper() {
        return StrategyHelper.getInstance();
    }

    /**
     * Returns null until setAdvertHelper has been called; the same holds for the other
     * setter-backed helpers below.
     */
    public AdvertHelper getAdvertHelper() {
        return advertHelper;
    }

    public void setAdvertHelper(AdvertHelper advertHelper) {
        this.advertHelper = advertHelper;
    }

    public DolitHelper getDolitHelper() {
        return dolitHelper;
    }

    public void setDolitHelper(DolitHelper dolitHelper) {
        this.dolitHelper = dolitHelper;
    }

    public NotificationDownloadHelper getNotificationDownloadHelper() {
        return notificationDownloadHelper;
    }

    public void setNotificationDownloadHelper(NotificationDownloadHelper notificationDownloadHelper) {
        this.notificationDownloadHelper = notificationDownloadHelper;
    }

    public void setJsObserveHelper(JsObserveHelper jsObserveHelper) {
        this.mJsObserveHelper = jsObserveHelper;
    }

    public JsObserveHelper getJsObserveHelper() {
        return mJsObserveHelper;
    }

    public TemplateHelper getTemplateHelper() {
        return templateHelper;
    }

    public void setTemplateHelper(TemplateHelper templateHelper) {
        this.templateHelper = templateHelper;
    }

    public JsVersionHelper getJsVersionHelper() {
        return jsVersionHelper;
    }

    public void setJsVersionHelper(JsVersionHelper jsVersionHelper) {
        this.jsVersionHelper = jsVersionHelper;
    }

    public String getAppSysUA() {
        return AppSysUA;
    }

    public void setAppSysUA(String appSysUA) {
        AppSysUA = appSysUA;
    }
}
