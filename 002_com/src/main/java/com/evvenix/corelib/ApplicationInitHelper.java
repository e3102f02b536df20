/*
 * Performs the app's startup wiring for the main process: messaging, activity lifecycle callbacks
 * and theming run on every launch, while the rest waits until a stored consent flag is true.
 * Consent-gated setup reads appConfig.json to choose server endpoints, registers
 * integer-to-activity tables with the helpers held by AppEngine, starts background threads for
 * cache directories, Lua assets and emotion pictures, and initializes the payment, Mob and UMeng
 * SDKs. A UCM load listener rebuilds several static game URLs and starts JS file loading once
 * remote config is ready. State is shared through the singleton, the mApplication field set by
 * init, and static fields on BaseApplication, InitHelper, ConfigDefine and GlobalDefine, so init
 * must run before the other entry points.
 */
package com.evvenix.corelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.androlua.LuaDao;
import com.androlua.LuaFileUtils;
import com.androlua.LuaParserManage;
import com.evvenix.AppContext;
import com.evvenix.ConfigDefine;
import com.evvenix.GlobalDefine;
import com.evvenix.UMengAgent;
import com.evvenix.advert.activity.AdvertDownLoadManager;
import com.evvenix.base.AppEngine;
import com.evvenix.base.EmotionHelper;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.UserManager;
import com.evvenix.hs.activity.AboutUsActivity;
import com.evvenix.corelib.ui.ChangeEnvironmentActivity;
import com.evvenix.hs.activity.MainActivity;
import com.evvenix.corelib.ui.ServerChooseActivity;
import com.evvenix.corelib.ui.UserInviteActivity;
import com.evvenix.corelib.ui.UserLocalConfigActivity;
import com.evvenix.feedback.ui.activity.FeedBackActivity;
import com.evvenix.hs.R;
import com.evvenix.feedback.ui.activity.FeedBackContentActivity;
import com.evvenix.lib.pay.Pay;
import com.evvenix.module.guess.ui.activity.GuessBetActivity;
import com.evvenix.module.guess.ui.activity.GuessListActivity;
import com.evvenix.module.guess.ui.activity.GuessRankSingleActivity;
import com.evvenix.module.guess.ui.activity.GuessRankTotalActivity;
import com.evvenix.module.guess.ui.activity.GuessRecordActivity;
import com.evvenix.module.guess.ui.activity.GuessWebViewActivity;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.module.sns.js.JsFileConstant;
import com.evvenix.module.sns.match.MatchDetailActivity;
import com.evvenix.module.sns.match.MatchListActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.news.NewsTabFragment;
import com.evvenix.module.sns.tim.Activity.BlackListActivity;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.activity.PhotoChooseActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.activity.TopicFilterActivity;
import com.evvenix.module.sns.topic.activity.UserCenterActivity;
import com.evvenix.module.sns.topic.activity.UserCommentActivity;
import com.evvenix.module.sns.topic.activity.UserFavActivity;
import com.evvenix.module.sns.videolive.VideoLiveCommentsActivity;
import com.evvenix.module.user.account.GetVertifyCodeActivity;
import com.evvenix.hs.activity.LoginActivity;
import com.evvenix.module.user.ui.activity.BuyGameMemberActivity;
import com.evvenix.module.user.ui.activity.GameBindActivity;
import com.evvenix.module.user.ui.activity.GameMemberActivity;
import com.evvenix.module.user.ui.activity.UserAccountActivity;
import com.evvenix.module.user.ui.activity.UserFanAndAttentionActivity;
import com.evvenix.module.user.ui.activity.UserInfoActivity;
import com.evvenix.module.user.ui.activity.VipExperenceBuyActivity;
import com.evvenix.module.user.ui.activity.VipIntroduceActivity;
import com.evvenix.module.user.ui.activity.VipPayActivity;
import com.evvenix.module.user.ui.fragment.UserFragment;
import com.evvenix.push.mobsdk.MobGlobMessage;
import com.evvenix.report.ui.GameCenterActvity;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.MockUtil;
import com.evvenix.support.component.util.XZip;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.task.ui.activity.TaskDetailActivity;
import com.evvenix.task.ui.activity.UserTaskActivity;
import com.evvenix.ui.BaseApplication;
import com.evvenix.videoLive.activity.AnchorDetailActivity;
import com.evvenix.videoLive.activity.MyAnchorsActivity;
import com.evvenix.videoLive.activity.VideoLiveRoomsActivity;
import com.evvenix.wallet.ui.activity.DiscoverShopActivity;
import com.evvenix.wallet.ui.activity.GoodsDetailActivity;
import com.evvenix.wallet.ui.activity.LuckyRecordActivity;
import com.evvenix.wallet.ui.activity.MyWalletActivity;
import com.evvenix.wallet.wallet.diamond.DiamondRechargeActivity;
import com.evvenix.wallet.wallet.gold.GoldRechargeActivity;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInitHelper {

    /**
     * Single shared instance, created lazily on the first getmInstance call and reused afterward.
     */
    private static ApplicationInitHelper mInstance;

    public static ApplicationInitHelper getmInstance() {
        if (mInstance == null) {
            mInstance = new ApplicationInitHelper();
        }
        return mInstance;
    }

    private Application mApplication;

    /**
     * Any exception thrown by a step is caught and dropped here, so a failure in an early step
     * silently skips every later step, including the consent-gated initialization.
     */
    public void init(Application application) {
        mApplication = application;
        try {

            MobGlobMessage mobGlobMessage = new MobGlobMessage();
            mobGlobMessage.init();
            // Registered before any activity exists so that the created, started and stopped hooks
            // see every activity of the process.
            registerCallacks(application);
            ThemeUtil.init(BaseApplication.mContext, R.style
                    .Evvenix_Theme_Light, R.style.Evvenix_Theme_Night);

            // Without stored consent only messaging, lifecycle callbacks and theming are set up;
            // everything in initAfterprivace is deferred.
            if (isAllowedPrivace()) {
                initAfterprivace();
            }
        } catch (Exception e) {

        }
    }


    /**
     * The preferences file and the key share the name "allowedPrivaceForInit"; an unwritten key
     * defaults to false, so a fresh install reports no consent.
     */
    public boolean isAllowedPrivace(){
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences("allowedPrivaceForInit", Context.MODE_PRIVATE);
        return sp.getBoolean("allowedPrivaceForInit",false);
    }

    /**
     * Uses commit, which writes synchronously, so a following isAllowedPrivace call sees true; it
     * only stores the flag and does not run initAfterprivace itself.
     */
    public void setAllowd(){
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences("allowedPrivaceForInit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("allowedPrivaceForInit",true);
        editor.commit();
    }


    /**
     * Order matters: the version code is read first, the AppEngine singleton exists before helpers
     * are attached to it, and initCoreLib fills the InitHelper server URLs before the user, UCM,
     * topic and guess helpers are set up.
     */
    public void initAfterprivace(){
        initAppInfo();
        //首先先初始化核心库
        AppEngine.getInstance();
        initCoreLib();
        //初始化用户中心
        initUserInfoHelper(BaseApplication.mContext);
        initUcmConfig(BaseApplication.mContext);
        initTopicHelper();
        initGuessHelper();
        checkCacheDir();

        initNotifiDownloadHelper(BaseApplication.mApp);
        // The image loader is configured with library defaults bound to the Application stored by
        // init.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mApplication));

        copyAssertLua(BaseApplication.mContext);
        Pay.init(BaseApplication.mContext);
        MobSDK.init(BaseApplication.mContext);
        UMengAgent.initUMengSdk(BaseApplication.mContext);

        // Emotion pictures are loaded off the calling thread so startup does not wait; the result
        // lands in AppContext whenever the thread finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AppContext.getInstance().setmEmotionsPics(EmotionHelper.getInstance().getEmotionsPics());
            }
        }).start();
    }

    public void initAtMainActivity() {

    }

    /**
     * The listener is added before UcmManager.init so that a load finishing during init can still
     * reach it.
     */
    private void initUcmConfig(Context mContext) {
        UcmManager.LoadUcmFinishListener listener = new UcmManager.LoadUcmFinishListener() {

            @Override
            public void loadFinish() {
                UcmManager.getInstance().changeServiceDomain();
                final String configService = UcmManager.getInstance().getConfig("f_config_service");


                if (!TextUtils.isEmpty(configService)) {
                    GameCenterActvity.MOBILE_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/hand/game";
                    GameCenterActvity.WEBPAGE_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/h5/index";
                    NewsTabFragment.MOBILE_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/hand/game";
                    UserFragment.GAME_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/h5/user";
                }

                // Runs on every UCM load finish whether or not the service config was present.
                initJsFile(BaseApplication.mContext);


            }
        };
        UcmManager.getInstance().addLoadUcmFinishListener(listener);
        UcmManager.getInstance().init(mContext);

    }

    /**
     * appCount rises on each start and falls on each stop, so it counts activities started and not
     * yet stopped: A started gives 1, B started gives 2, A stopped gives 1 again, and 0 means none
     * are started.
     */
    public void registerCallacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.i("activityTest",activity.getClass().getName() + " created");
                // Reading any serializable extra forces the intent's extras to be unpacked, which
                // is where a malformed bundle throws.
                try {
                    // Probes the extras so a broken intent is replaced before the activity reads it
                    activity.getIntent().getSerializableExtra("1");
                }catch (Exception e){
                    // The exception is only logged; an empty Bundle is merged into the intent and
                    // the activity keeps starting.
                    e.printStackTrace();
                    Bundle b = new Bundle();
                    activity.getIntent().putExtras(b);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                BaseApplication.appCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                BaseApplication.appCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Stores the installed version code in GlobalDefine.APP_VERSION_CODE; if the package lookup
     * fails the previous value is left unchanged.
     */
    private void initAppInfo() {
        PackageManager packageManager = mApplication.getPackageManager();

        PackageInfo someNessPackage;
        try {
            someNessPackage = packageManager.getPackageInfo(mApplication.getPackageName(), 0);
            GlobalDefine.APP_VERSION_CODE = someNessPackage.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every String argument after text is a JSON key name, not a URL; each key's value is read
     * with optString, which gives an empty string for a missing key, and passed to the matching
     * InitHelper setter, so all thirteen setters always run even with empty values.
     */
    private void initPublish(JSONObject text,String TestServerUrl, String UcmTestUrl, String betTestUrl, String userTestUrl, String raidTestUrl, String upLoadTestUrl, String luaVideoTestUrl, String videoWorkerTestUrl, String feedbackTestUrl, String avertTestUrl, String barrageTestUrl, String gameCenterTestUrl, String openSdkTestUrl) {

        String serverNameKey = text.optString(TestServerUrl);
        String ucmKey = text.optString(UcmTestUrl);
        String betKey = text.optString(betTestUrl);
        String userKey = text.optString(userTestUrl);
        String raidKey = text.optString(raidTestUrl);

        String upLoadkey = text.optString(upLoadTestUrl);
        String luaVideoUrl = text.optString(luaVideoTestUrl);
        String videoWorkerUrl = text.optString(videoWorkerTestUrl);
        String feedbackUrl =  text.optString(feedbackTestUrl);

        String advertUrl =  text.optString(avertTestUrl);
        String barrageUrl = text.optString(barrageTestUrl);
        String gameCenterUrl =  text.optString(gameCenterTestUrl);
        String openSdkUrl =  text.optString(openSdkTestUrl);


        InitHelper.initServerUrl(serverNameKey);
        InitHelper.initUcmUrl(ucmKey);
        InitHelper.initUserUrl(userKey);
        InitHelper.initBetUrl(betKey);
        InitHelper.initRaidUrl(raidKey);
        InitHelper.initOpenSdkURL(openSdkUrl);
        InitHelper.initUpLoadUrl(upLoadkey);
        InitHelper.initLuaVideoUrl(luaVideoUrl);
        InitHelper.initVideoWorkerUrl(videoWorkerUrl);
        InitHelper.initFeedBackUrl(feedbackUrl);

        InitHelper.initAdvertURL(advertUrl);
        InitHelper.initBarrageUrl(barrageUrl);
        InitHelper.initGameCenterUrl(gameCenterUrl);

    }

    /**
     * Reads appConfig.json through MockUtil.readConfig; only JSONException is caught here, so an
     * unparseable file logs and returns before any ConfigDefine or InitHelper setter runs.
     */
    public void initCoreLib() {
        try {
            String jsonData = MockUtil.readConfig(mApplication, "appConfig.json");

            JSONObject text = new JSONObject(jsonData);
            String reportUrl = text.optString("report_url");
            String mockMode = text.optString("mock_mode");

            String mockProjectId = text.optString("mock_project_id");
            String appPathName = text.optString("app_path_name");
            String appName = text.optString("app_name");
            String mergeGameAlias = text.optString("merge_game_alias");

            // 是否是动态数据的开关
            final String dataUpdate = text.optString("data_update", "0");

            String serverApiType = text.optString("server_api_type");
            String fontGradient = text.optString("font_gradient");
            String lua_api = text.optString("lua_api");




            // API type precedence: the config file value is applied first when non-empty, then a
            // value saved under "api_type" in the "API_TYPE" preferences overrides it; the
            // sentinel "haveNoType" means nothing was saved.
            if (!TextUtils.isEmpty(serverApiType)) {

                ConfigDefine.setAPI_TYPE(serverApiType);
            }

            if (dataUpdate.equals("1")) {
                ConfigDefine.setDataUpdateMode(true);
            } else {
                ConfigDefine.setDataUpdateMode(false);
            }

            SharedPreferences sp = mApplication.getSharedPreferences("API_TYPE", Context.MODE_PRIVATE);
            String api_type = sp.getString("api_type", "haveNoType");

            if (!"haveNoType".equals(api_type)) {
                ConfigDefine.setAPI_TYPE(api_type);
            }

            // Picks the key set by API type: "0" uses the test keys, "1" the keys ending in _pp,
            // "2" the publish keys. Example: file says "2" but preferences hold "0", so the test
            // keys are read. Any other value skips initPublish and leaves the InitHelper server
            // URLs as they were.
            if ("0".equals(ConfigDefine.getAPI_TYPE())) {
                initPublish(text,"server_name_test", "ucm_test", "bet_test", "user_test", "raid_test", "upload_test", "lua_video_test", "videowoker_test", "feedback_test", "advert_test",  "barrage_tester", "game_center_test", "open_sdk_test");

            } else if ("1".equals(ConfigDefine.getAPI_TYPE())) {

                initPublish(text,"server_name", "ucm_pp", "bet_pp", "user_pp", "raid_pp", "upload_pp", "lua_video_pp", "videowoker_pp", "feedback_pp", "advert_pp", "barrage_pp", "game_center_pp", "open_sdk_pp");

            } else if ("2".equals(ConfigDefine.getAPI_TYPE())) {

                initPublish(text,"server_name_publish", "ucm_publish", "bet_publish", "user_publish", "raid_publish", "upload_publish", "lua_video_publish", "videowoker_publish", "feedback_publish", "advert_publish", "barrage_publish", "game_center_publish", "open_sdk_publish");
            }
            // The Lua and report URLs are overwritten only when present; the five setters after
            // them always run, even with empty strings from missing keys.
            if (!TextUtils.isEmpty(lua_api)) {
                InitHelper.initLuaUrl(lua_api);
            }

            if (!TextUtils.isEmpty(reportUrl)) {
                InitHelper.initReportUrl(reportUrl);
            }

            InitHelper.initMockUrl(mockProjectId);

            InitHelper.initAppPathName(appPathName);

            InitHelper.initAppName(appName);

            InitHelper.initMergeGameAlias(mergeGameAlias);

            InitHelper.initFontGradient(fontGradient);

            InitHelper.initMockMode(mockMode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds two lookup tables from integer codes to activity classes and hands them to a new
     * TopicHelper; the codes are not contiguous (the first table has no 7, the second no 6), and a
     * repeated put with the same code would replace the earlier class.
     */
    @SuppressWarnings("rawtypes")
    private void initTopicHelper() {
        HashMap<Integer, Class> hashMap = new HashMap<Integer, Class>();
        HashMap<Integer, Class> browserHashMap = new HashMap<Integer, Class>();

        hashMap.put(0, TopicDetailActivity.class);
        hashMap.put(2, UserCommentActivity.class);
        hashMap.put(1, UserFavActivity.class);
        hashMap.put(3, NewsDetailActivity.class);
        hashMap.put(4, UserFanAndAttentionActivity.class);
        hashMap.put(5, UserInfoActivity.class);
        hashMap.put(6, TopicFilterActivity.class);
        hashMap.put(9, MainActivity.class);
        hashMap.put(8, BlackListActivity.class);

        browserHashMap.put(9, VideoLiveRoomsActivity.class);// 进入直播
        browserHashMap.put(0, LoginActivity.class);// 登录
        browserHashMap.put(1, UserCenterActivity.class);
        browserHashMap.put(3, GameBindActivity.class);// 绑定游戏
        browserHashMap.put(2, WebViewActivity.class);// 浏览器
        browserHashMap.put(18, GameCenterActvity.class);// H5游戏中心
        browserHashMap.put(4, MyAnchorsActivity.class);// 我关注的
        browserHashMap.put(8, VideoLiveCommentsActivity.class);// 去互动
        browserHashMap.put(5, AnchorDetailActivity.class);
        browserHashMap.put(7, ImagePagerActivity.class);
        browserHashMap.put(10, MyWalletActivity.class);
        browserHashMap.put(12, GoodsDetailActivity.class);
        browserHashMap.put(13, DiscoverShopActivity.class);
        browserHashMap.put(11, UserAccountActivity.class);

        browserHashMap.put(14, FeedBackActivity.class);
        browserHashMap.put(15, LuckyRecordActivity.class);
        browserHashMap.put(16, DiamondRechargeActivity.class);
        browserHashMap.put(17, GoldRechargeActivity.class);
        browserHashMap.put(19, VipIntroduceActivity.class);
        browserHashMap.put(20, VipPayActivity.class);

        browserHashMap.put(21, GuessWebViewActivity.class);
        browserHashMap.put(22, GetVertifyCodeActivity.class);
        browserHashMap.put(23, VipExperenceBuyActivity.class);

        // The helper is attached to AppEngine first and then initialized through the getter, so it
        // is reachable from AppEngine even if init throws.
        TopicHelper topicHelper = new TopicHelper();
        AppEngine.getInstance().setTopicHelper(topicHelper);
        AppEngine.getInstance().getTopicHelper().init(hashMap, browserHashMap);
    }

    /**
     * Codes 0 to 10 except 6 map to activity classes; the UserManager is initialized with this
     * table before it is attached to AppEngine.
     */
    @SuppressWarnings("rawtypes")
    private void initUserInfoHelper(Context context) {
        HashMap<Integer, Class> hashMap = new HashMap<Integer, Class>();
        hashMap.put(0, AboutUsActivity.class);
        hashMap.put(1, ServerChooseActivity.class);
        hashMap.put(2, ChangeEnvironmentActivity.class);
        hashMap.put(3, UserInviteActivity.class);
        hashMap.put(4, UserLocalConfigActivity.class);
        hashMap.put(5, PhotoChooseActivity.class);
        hashMap.put(7, FeedBackContentActivity.class);
        hashMap.put(8, UserInfoActivity.class);
        hashMap.put(9, GameMemberActivity.class);
        hashMap.put(10, BuyGameMemberActivity.class);

        UserManager userManager = new UserManager(context);
        userManager.init(hashMap);
        AppEngine.getInstance().setUserHelper(userManager);
    }

    /**
     * Unlike the topic helper, no new guess helper is created: the tables go to whatever helper
     * AppEngine.getGuessHelper returns. Guess codes run 0 to 4; the browser table has 0 to 6
     * without 4.
     */
    @SuppressWarnings("rawtypes")
    private void initGuessHelper() {
        HashMap<Integer, Class> hashMap = new HashMap<Integer, Class>();
        HashMap<Integer, Class> browserHashMap = new HashMap<Integer, Class>();
        hashMap.put(0, GuessBetActivity.class);
        hashMap.put(1, MyGuessActivity.class);
        hashMap.put(2, GuessRecordActivity.class);
        hashMap.put(3, GuessRankSingleActivity.class);
        hashMap.put(4, GuessRankTotalActivity.class);

        browserHashMap.put(0, LoginActivity.class);
        browserHashMap.put(1, MatchListActivity.class);
        browserHashMap.put(2, MatchDetailActivity.class);
        browserHashMap.put(3, UserTaskActivity.class);
        browserHashMap.put(5, TaskDetailActivity.class);
        browserHashMap.put(6, GuessListActivity.class);

        AppEngine.getInstance().getGuessHelper().init(hashMap, browserHashMap);
    }

    /**
     * Public because GameApplication calls it on its own for the ":filedownloader" process, where
     * it is the only setup performed.
     */
    public void initNotifiDownloadHelper(Context context){
        AdvertDownLoadManager advertDownLoadManager =new AdvertDownLoadManager();
        advertDownLoadManager.init(context);
        AppEngine.getInstance().setNotificationDownloadHelper(advertDownLoadManager);

    }

    /**
     * Two independent asset steps, each started only when its target file is missing: the Lua
     * update files are copied from the "luaupdate" asset folder, and the parser archive is copied
     * into the files directory and then unzipped there.
     */
    private void copyAssertLua(final Context context) {

        String filePath = LuaDao.getLuaPath(context);
        File file = new File(filePath);
        // The existence check runs on the calling thread while the copy happens later on a worker
        // thread; copy failures are swallowed.
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LuaFileUtils.coppyAssert(context, "luaupdate", LuaDao.getLuaFileName());
                    } catch (Exception e) {
                    }
                }
            }).start();
        }

        // The archive path is the app files directory plus the parser name, e.g.
        // "/data/.../files/" + DEFAULT_LUA_PARSER; the same directory is the unzip target.
        final String extractPath = context.getFilesDir().getAbsolutePath() + "/";
        final String fileName = LuaParserManage.getInstance().DEFAULT_LUA_PARSER;
        file = new File(extractPath + fileName);
        // The check looks at the archive rather than its extracted contents, so once the archive
        // exists neither the copy nor the extraction is repeated.
        if (file != null && !file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.copyAssets(context, fileName, extractPath + fileName);
                    extractDataFile(extractPath);
                }
            }).start();
        }
    }

    /**
     * Unzips the parser archive found under path into path itself; returns true only when
     * XZip.unZip finished without throwing, otherwise logs and returns false.
     */
    private boolean extractDataFile(String path) {
        int ret = -1;
        try {
            XZip.unZip(path + LuaParserManage.getInstance().DEFAULT_LUA_PARSER, path);
            ret = 0;
        } catch (Exception e) {
            ret = -1;
            e.printStackTrace();
        }
        return ret == 0 ? true : false;
    }

    /**
     * Creates each GlobalDefine directory on a background thread; mkdirs also creates missing
     * parents, existing directories are skipped, and any exception stops the remaining directories
     * from being created.
     */
    protected void checkCacheDir() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    File file = new File(GlobalDefine.APP_PATH);
                    if (file != null && !file.exists()) {
                        file.mkdirs();
                    }

                    File fileCache = new File(GlobalDefine.CACHE_DIR);
                    if (fileCache != null && !fileCache.exists()) {
                        fileCache.mkdirs();
                    }

                    File fileImage = new File(GlobalDefine.IMAGE_DIR);
                    if (fileImage != null && !fileImage.exists()) {
                        fileImage.mkdirs();
                    }

                    File fileVersionImage = new File(GlobalDefine.VERSION_IMAGE_DIR);
                    if (fileVersionImage != null && !fileVersionImage.exists()) {
                        fileVersionImage.mkdirs();
                    }

                    File patchImage = new File(GlobalDefine.PATCH_DIR);
                    if (patchImage != null && !patchImage.exists()) {
                        patchImage.mkdirs();
                    }

                    File talentImage = new File(GlobalDefine.TALENT_DIR);
                    if (talentImage != null && !talentImage.exists()) {
                        talentImage.mkdirs();
                    }
                    File audio = new File(GlobalDefine.AUDIO_DIR);
                    if (audio != null && !audio.exists()) {
                        audio.mkdirs();
                    }

                    File download = new File(GlobalDefine.DOWNLOAD_DIR);
                    if (download != null && !download.exists()) {
                        download.mkdirs();
                    }

                    File dataFileRom = new File(GlobalDefine.DATA_DIR_ROM);
                    if (dataFileRom != null && !dataFileRom.exists()) {
                        dataFileRom.mkdirs();
                    }

                    File plugIndex = new File(GlobalDefine.PLUG_INDEX_DIR);
                    if (plugIndex != null && !plugIndex.exists()) {
                        plugIndex.mkdirs();
                    }
                    File plugBakIndex = new File(GlobalDefine.PLUG_BAK_INDEX_DIR);


                    if (plugBakIndex != null && !plugBakIndex.exists()) {
                        plugBakIndex.mkdirs();
                    }
                } catch (Exception e) {

                }
            }
        }).start();

    }

    /**
     * Only when the UCM boolean "f_switch_local_js" is true; the JS maps are built before the
     * version check, both on a worker thread.
     */
    private void initJsFile(final Context mContext) {
        if (UcmManager.getInstance().getBoolConfig("f_switch_local_js")) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    JsFileConstant.initJsMaps(mContext);
                    JsFileConstant.checkJsVersion(mContext);
                }
            }).start();
        }
    }


}
