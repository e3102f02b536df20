/*
 * Builds a drawer page of three entries, each of which opens its own activity through
 * ActivityLauncher and logs an analytics event under the "submenu" key with that entry's label.
 * onCreateView fills rootView before the base class attaches its menu and touch listeners.
 * onActivityCreated then sets the banner title and the click handlers. onResume and onPause report
 * the page's visibility to PageTracker.
 */
package com.evvenix.hs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.activity.GameRingActivity;
import com.evvenix.hs.activity.ShelvesActivity;
import com.evvenix.hs.activity.GameWallPaperActivity;
import com.umeng.analytics.MobclickAgent;

public class GameAroundFragment extends BaseFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView has to be set here, because super.onCreateView() only wires listeners onto a non-null
		// rootView.
		this.rootView = inflater.inflate(R.layout.game_around_page, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// This runs first because the click handlers below use the activity field that super.onActivityCreated()
		// assigns.
		super.onActivityCreated(savedInstanceState);
		((TextView) rootView.findViewById(R.id.banner_title)).setText("游戏周边");
		// Each handler reads activity when it is tapped, not when it is attached. Taps only come
		// after onActivityCreated, so the field is set by then.
		rootView.findViewById(R.id.game_around_noval).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityLauncher.startActivity(activity, ShelvesActivity.class);
				MobclickAgent.onEvent(activity, "submenu", "小说");
			}
		});
		rootView.findViewById(R.id.game_around_ring).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityLauncher.startActivity(activity, GameRingActivity.class);
				MobclickAgent.onEvent(activity, "submenu", "铃声");
			}
		});
		rootView.findViewById(R.id.game_around_wallpaper).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityLauncher.startActivity(activity, GameWallPaperActivity.class);
				MobclickAgent.onEvent(activity, "submenu", "壁纸");
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// This call is paired with trackPause in onPause().
		PageTracker.trackResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The pause is reported after the base class has finished pausing, in the same order as
		// the resume call.
		PageTracker.trackPause(this);
	}
}
