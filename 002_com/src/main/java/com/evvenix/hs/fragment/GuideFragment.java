/*
 * Shows a hero role header with a row of tabs above a frame that holds one child page per tab. The
 * child pages are added to the activity's support fragment manager and tracked in the fragments
 * map by their tag. onActivityCreated fills the header from HeroInfo, wires the tabs and places
 * the info page with a replace. A tab click then hides every tracked child and shows the tab's
 * child, creating it on first use. The map is cleared in onCreate and onDestroyView, so it only
 * tracks children added for the current view.
 */
package com.evvenix.hs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.HeroInfo;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class GuideFragment extends BaseFragment
{
	/**
	 * Each tag serves as both the fragment manager tag and the key in fragments, and
	 * createFragment maps each one to its class.
	 */
	public static final String INFO_TAG = "GuideInfo";
	public static final String KEY_CARD_TAG = "GuideKeyCard";
	public static final String INTRO_TAG = "GuideIntro";

	public static ImageLoader imageLoader = new ImageLoader();

	private static String picDir = "card/pic/";

	private int defaultTabColor;
	private int selectedTabColor;
	private View introTab;
	private View equipTab;
	private View talentTab;
	private View infoTab;
	private View currentTab;
	private Map<String, String> tagArgs = new HashMap<String, String>();
	/**
	 * Holds tag to child fragment for the children added while the current view exists.
	 * hideFragments and showFragment both rely on it.
	 */
	public HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();

	private ImageLoader.ImageCallback picCallback = new DefaultImageCallback();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("GuideFragment", "onCreate");
		fragments.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d("GuideFragment", "onCreateView");
		// Inflated only once per instance. A later call reuses the same view, and super.onCreateView()
		// re-attaches its listeners.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.game_guide_page, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Log.d("GuideFragment", "onDestroyView");
		fragments.clear();
	}

	/**
	 * Looks the tag up in the activity's support fragment manager, not in the map. A fragment
	 * found there is removed and its map entry dropped. It returns the found fragment, or null
	 * with nothing changed.
	 */
	public Fragment removeFragment(String tag)
	{
		FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
		Fragment fragment = this.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null)
		{
			ft.remove(fragment);
			ft.commit();
			fragments.remove(tag);
		}
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Both colours must be read before initTabs, which applies selectedTabColor to the info
		// tab.
		defaultTabColor = this.getActivity().getResources().getColor(R.color.guide_tab_background);
		selectedTabColor = this.getActivity().getResources().getColor(R.color.guide_tab_foreground);
		((TextView) rootView.findViewById(R.id.banner_title)).setText("职业相关");
		rootView.findViewById(R.id.role_choose_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityLauncher.openRoleChooser(activity, true);
				MobclickAgent.onEvent(activity, "LeftFragment", "职业切换");
			}
		});

		String heroId = HeroInfo.getRoleId();
		String picUrl = HeroInfo.getRolePic();
		String style = HeroInfo.getRoleRace();
		String heroName = HeroInfo.getRoleName();

		// The header is filled only when a role id is stored. Otherwise the layout's own contents
		// stay in place.
		if (heroId != null)
		{
			ImageView roleImage = (ImageView) rootView.findViewById(R.id.role_img);
			TextView roleName = (TextView) rootView.findViewById(R.id.role_name);
			TextView roleStyle = (TextView) rootView.findViewById(R.id.role_style);
			imageLoader.loadImage(roleImage, picUrl, picCallback, activity, picDir);
			roleName.setText(heroName);
			roleStyle.setText("种族:" + style);
		}

		this.initTabs();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		PageTracker.trackResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.trackPause(this);
	}

	private void initTabs()
	{

		infoTab = rootView.findViewById(R.id.tab_info);
		talentTab = rootView.findViewById(R.id.tab_talent);
		equipTab = rootView.findViewById(R.id.tab_equip);
		introTab = rootView.findViewById(R.id.tab_intro);

		infoTab.setOnClickListener(tabClickListener);
		talentTab.setOnClickListener(tabClickListener);
		equipTab.setOnClickListener(tabClickListener);
		introTab.setOnClickListener(tabClickListener);

		// the info tab is selected by default
		currentTab = infoTab;
		infoTab.setBackgroundColor(selectedTabColor);
		MobclickAgent.onEvent(activity, "submenu", "攻略");

		// replace clears whatever the frame holds, then the info page is tracked under INFO_TAG so
		// later tab clicks can hide or show it.
		addInfoFragment();
	}

	/**
	 * This listener is a field, so it is already built when initTabs attaches it. Each case
	 * un-highlights the previous tab, highlights the tapped one, hides every tracked child in one
	 * transaction and then shows or creates that tab's child.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.tab_info:
				currentTab.setBackgroundColor(defaultTabColor);
				v.setBackgroundColor(selectedTabColor);
				currentTab = infoTab;
				hideFragments();
				showFragment(INFO_TAG);
				MobclickAgent.onEvent(activity, "submenu", "攻略");
				break;

			case R.id.tab_talent:
				currentTab.setBackgroundColor(defaultTabColor);
				v.setBackgroundColor(selectedTabColor);
				currentTab = talentTab;
				hideFragments();
				showFragment(KEY_CARD_TAG);
				MobclickAgent.onEvent(activity, "submenu", "组合技");

				break;

			case R.id.tab_intro:
				currentTab.setBackgroundColor(defaultTabColor);
				v.setBackgroundColor(selectedTabColor);
				currentTab = introTab;
				hideFragments();
				showFragment(INTRO_TAG);
				MobclickAgent.onEvent(activity, "submenu", "介绍");

				break;
			}
		}
	};

	private void addInfoFragment()
	{
		try
		{
			FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
			Fragment f = new GuideInfoFragment();
			/* 将Fragment加入FrameLayout中 */
			ft.replace(R.id.game_guide_frame, f, INFO_TAG);
			ft.commit();
			fragments.put(INFO_TAG, f);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The first request for a tag creates its fragment and adds it to the frame. Later requests
	 * only show the existing instance. A tag createFragment does not know yields null, and nothing
	 * happens.
	 */
	public void showFragment(String tag)
	{

		Fragment fragment = fragments.get(tag);
		if (fragment == null)
		{

			fragment = createFragment(tag);
			if (fragment != null)
			{
				FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
				ft.add(R.id.game_guide_frame, fragment, tag);
				ft.commit();
				fragments.put(tag, fragment);
			}
		}
		else
		{
			FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
			ft.show(fragment);
			ft.commit();
		}

	}

	/**
	 * Returns null for any tag other than the three constants.
	 */
	private Fragment createFragment(String tag)
	{
		Fragment result = null;
		if (tag.equals(INFO_TAG))
		{
			result = new GuideInfoFragment();
		}
		else if (tag.equals(KEY_CARD_TAG))
		{
			result = new GuideKeyCardFragment();
		}
		else if (tag.equals(INTRO_TAG))
		{
			result = new GuideIntroFragment();
		}
		return result;
	}

	/**
	 * Every non-null tracked child is hidden in a single commit. Any exception is printed and the
	 * tab switch goes on.
	 */
	private void hideFragments()
	{
		try
		{
			FragmentTransaction trasection = getActivity().getSupportFragmentManager().beginTransaction();
			for (Iterator<Entry<String, Fragment>> it = fragments.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry<String, Fragment> entry = it.next();
				Fragment fragment = entry.getValue();
				if (fragment != null)
					trasection.hide(fragment);
			}
			trasection.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
