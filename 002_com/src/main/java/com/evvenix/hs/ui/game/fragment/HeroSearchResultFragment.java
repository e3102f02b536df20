/*
 * Reuses CardsListFragment, except that isShowLoading is set to true before the inherited
 * onCreateView runs, so the parent sees the flag while building its view.
 */
package com.evvenix.hs.ui.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HeroSearchResultFragment extends CardsListFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.isShowLoading = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	

}
