/*
 * Builds the side menu. When an entry is tapped while the sliding menu is open, it asks the
 * hosting activity to show a screen, highlights the entry by a string key and logs a MobclickAgent
 * event under "LeftFragment". The login flag is static and shared by all instances; onResume
 * refreshes it from AccountUtil, and the personal-center entry uses it to choose between the
 * personal page and the login page.
 */
package com.evvenix.hs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.base.AccountUtil;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.umeng.analytics.MobclickAgent;

public class LeftFragment extends BaseFragment {
	
	/**
	 * Static and also written by setLoggedIn, so any caller changes the value every instance sees
	 * until the next onResume overwrites it.
	 */
	private static boolean loggedIn = false;
	
	public boolean isLoggedIn() {
		return loggedIn;
	}
	
	public void setLoggedIn(boolean loggedIn) {
		LeftFragment.loggedIn = loggedIn;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent and returned directly, without going through
        // BaseFragment.onCreateView.
        rootView = inflater.inflate(R.layout.game_menu_withid, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rootView.findViewById(R.id.personal_center).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every menu listener goes through this check, so taps are ignored unless the
                // sliding menu is showing.
                if (isReady()) {
                	if (loggedIn == true) {
                		activity.showPersonal();
                	} else {
                		activity.showLogin();
                	}
                    // The highlight and the event use "personal_center" in both branches, whether
                    // the personal page or the login page was opened.
                    activity.highlightMenu("personal_center");
                    MobclickAgent.onEvent(activity, "LeftFragment", "个人中心");
                }
            }
        });

        rootView.findViewById(R.id.helper).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isReady()) {
                    activity.showGameHelper();
                    activity.highlightMenu("helper");
                    MobclickAgent.onEvent(activity, "LeftFragment", "查询助手");
                }
            }
        });
        
        rootView.findViewById(R.id.group_card).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (isReady()) {
                	activity.showGroupCard();
                	activity.highlightMenu("group_card");
                    MobclickAgent.onEvent(activity, "LeftFragment", "套牌推荐");
                }
            }
        });
        
        rootView.findViewById(R.id.guide).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isReady()) {
                    // The guide entry calls refreshGuide rather than a show method.
                    activity.refreshGuide();
                    activity.highlightMenu("guide");
                    MobclickAgent.onEvent(activity, "LeftFragment", "职业相关");
                }
            }
        });

        rootView.findViewById(R.id.news).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isReady()) {
                    activity.showInfo(true);
                    activity.highlightMenu("news");
                    MobclickAgent.onEvent(activity, "LeftFragment", "新闻资讯");
                }
            }
        });

        rootView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isReady()) {
                    activity.showSetting();
                    activity.highlightMenu("setting");
                    MobclickAgent.onEvent(activity, "LeftFragment", "系统设置");
                }
            }
        });
        
        rootView.findViewById(R.id.around).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (isReady()) {
                    activity.showGameAround();
                    activity.highlightMenu("around");
                    MobclickAgent.onEvent(activity, "LeftFragment", "周边娱乐");
                }
            }
        });

        rootView.findViewById(R.id.game_video).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isReady()) {
                    activity.showVideo();
                    // The key "video" is passed here even though the view ID is game_video;
                    // highlightMenu receives these literal strings.
                    activity.highlightMenu("video");
                    MobclickAgent.onEvent(activity, "LeftFragment", "游戏视频");
                }
            }
        });
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Read again on every resume, so a login or logout done on another screen counts before
    	// the next tap on personal center.
    	if (AccountUtil.isLoggedIn(activity)) {
    		loggedIn = true;
    	} else {
    		loggedIn = false;
    	}
    	PageTracker.onPageStart(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	PageTracker.onPageEnd(this);
    }

    /**
     * Reads the showing state from the activity's sliding menu each time it is called, never from
     * a cached value.
     */
    private boolean isReady() {
        return activity.getSlidingMenu().isMenuShowing();
    }
    
}
