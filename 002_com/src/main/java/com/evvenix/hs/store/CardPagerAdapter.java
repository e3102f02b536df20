/*
 * The caller builds the views and the adapter keeps them for its whole life. Each page's key
 * object is the view itself, which isViewFromObject compares by identity. destroyItem detaches the
 * view, so the next instantiateItem for that position finds no parent and adds it again.
 */
package com.evvenix.hs.store;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a ViewPager through a fixed list of views, one page per view.
 */
public class CardPagerAdapter extends PagerAdapter {
	private List<View> views;

	/**
	 * Keeps the caller's list without copying it.
	 */
	public CardPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// The list must not be null, and its size fixes the page count. After the list changes,
		// notifyDataSetChanged is needed.
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view is added once; a page rebuilt later reuses it where it already is.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaching the view here is what lets instantiateItem's parent check add it back later.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
