package com.evvenix.hs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.hs.R;
import com.evvenix.hs.activity.SlidingActivity;

/**
 * Base for the drawer pages. Subclasses assign rootView before calling super.onCreateView() and call
 * super.onActivityCreated() before using activity.
 */
public class BaseFragment extends Fragment
{
	protected SlidingActivity activity;
	protected View rootView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the result of getActivity() is not a SlidingActivity. Subclasses need
		// this field set before they touch it.
		activity = (SlidingActivity) this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// If rootView is still null, no listeners are attached and null is returned.
		if (rootView != null)
		{
			View menu = rootView.findViewById(R.id.banner_menu);
			if (menu != null)
			{
				menu.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						activity.hideMenu();
					}
				});
			}
			// a touch on the page closes the sliding menu while it is open
			rootView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (activity.getSlidingMenu().isMenuShowing())
					{
						activity.hideMenu();
						// Returning true consumes the touch so nothing underneath reacts to it.
						// Otherwise it passes on unchanged.
						return true;
					}
					return false;
				}
			});
		}
		return rootView;
	}
}
