/*
 * Runs a splash screen on top of BaseAdvertActivity. During initAll it completes deferred app
 * initialisation when the privacy flag is not yet set, and starts a topic label refresh. It then
 * registers a strategy-type page map and a JavaScript observer with AppEngine and schedules the
 * move to the main screen. The delay comes from getFlashTime, and toMain runs through a Handler
 * bound to the thread that called initAll.
 */
package com.evvenix.hs.ui.game;

import android.os.Bundle;
import android.os.Handler;

import com.evvenix.advert.activity.BaseAdvertActivity;
import com.evvenix.base.AppEngine;
import com.evvenix.corelib.ApplicationInitHelper;
import com.evvenix.hs.js.CardJsHelper;
import com.evvenix.module.sns.topic.TopicDao;

import java.util.HashMap;

public class AppFlashActivity extends BaseAdvertActivity {

    private TopicDao mTopicDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAll() {

        // Runs only while the flag is unset; setAllowd then marks it so later launches skip this
        // block, and both happen before super.initAll.
        if(!ApplicationInitHelper.getmInstance().isAllowedPrivace()){
            ApplicationInitHelper.getmInstance().initAfterprivace();
            ApplicationInitHelper.getmInstance().setAllowd();
        }
        super.initAll();
        mTopicDao = new TopicDao();
        // Needs mTopicDao, which is created on the line above.
        updateTopicLabelList();
        iniAppHelper();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                toMain();
            }

        }, getFlashTime());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateTopicLabelList(){
        HashMap<String,String> map = new HashMap<>();
        map.put("params[alias]","topic_category");
        mTopicDao.updateLabelsList(map);
    }

    private void iniAppHelper(){
        HashMap<Integer, Class> map = new HashMap<>();
        // strategy type 1 opens the card group simulation page
        map.put(1, CgroupSimulationActivity.class);
        AppEngine.getInstance().getmStrategyHelper().init(map);
        AppEngine.getInstance().setJsObserveHelper(new CardJsHelper());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
