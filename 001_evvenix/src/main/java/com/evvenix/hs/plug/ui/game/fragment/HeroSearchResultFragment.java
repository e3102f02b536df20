/*
 * Hero search results reuse the inherited card list, with isShowLoading set to true before the
 * parent's onCreateView runs.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HeroSearchResultFragment extends CardsListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        isShowLoading = true;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
