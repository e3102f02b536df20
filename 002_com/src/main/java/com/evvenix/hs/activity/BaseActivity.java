/*
 * Base for the app's screens: every instance is added to the static activityStack in onCreate and
 * removed in onDestroy, so finishAll can finish all live activities and exitApp can then end the
 * process. onCreate also reports creation to PageTracker.
 */
package com.evvenix.hs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.evvenix.base.PageTracker;

import java.util.LinkedList;

public class BaseActivity extends Activity{
	private PopupWindow popupWindow;
	public static LinkedList<Activity> activityStack = new LinkedList<Activity>(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityStack.add(this);	
		PageTracker.trackCreate(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	}
	/**
	 * 关闭所有Activity
	 */
	public static void finishAll(){
		// finish() returns before onDestroy runs, so the list is not changed during this loop;
		// clear() then empties it.
		for(Activity activity : activityStack){
			activity.finish();
		}
		activityStack.clear();
	}
	/**
	 * 退出应用
	 */
	public static void exitApp(){
		finishAll();
		System.exit(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		super.onPause();
	}
}
