/*
 * Builds the settings screen: after the inherited fragment setup it titles the banner and wires
 * five rows. Feedback, update checks and cache clearing are sent to methods on the host activity,
 * while the about and disclaimer rows open their own activities through ActivityLauncher. Page
 * visibility is reported to PageTracker on each resume and pause.
 */
package com.evvenix.hs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.activity.AboutUsActivity;
import com.evvenix.hs.activity.DutyActivity;

/**
 * 设置页面，提供意见反馈、版本更新、清除缓存等功能
 *
 */
public class SettingFragment extends BaseFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// rootView must be set before super.onCreateView runs, because onActivityCreated looks up
		// every view below through rootView.
		rootView = inflater.inflate(com.evvenix.hs.R.layout.game_setting_page, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		((TextView)rootView.findViewById(com.evvenix.hs.R.id.banner_title)).setText("系统设置");

		//意见反馈
		rootView.findViewById(com.evvenix.hs.R.id.feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Feedback, update and cache clearing are done entirely by the host activity; this
				// fragment only forwards the click and keeps no state of its own.
				activity.openFeedback();
			}
		});
		//版本更新
		rootView.findViewById(com.evvenix.hs.R.id.update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.checkUpdate();
			}
		});
		//清除缓存
		rootView.findViewById(com.evvenix.hs.R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.showClearCacheDialog();
			}
		});
		//关于我们
		rootView.findViewById(com.evvenix.hs.R.id.about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// About and disclaimer are separate activities started with no extras.
				ActivityLauncher.launch(activity, AboutUsActivity.class);
				
			}
		});
		//免责声明
		rootView.findViewById(com.evvenix.hs.R.id.duty).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityLauncher.launch(activity, DutyActivity.class);
			}
		});		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPagePause in onPause, so each tracked resume has a matching pause.
		PageTracker.onPageResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}

}
