/*
 * Raiders search screen built on SearchActivity. It supplies RaidersHistoryFragment and
 * SearchRaidersFragment through the factory methods and raises the history limit to ten; it sets
 * no hint of its own.
 */
package com.pelrodex.lscs.cards.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelrodex.lscs.cards.fragment.RaidersHistoryFragment;
import com.pelrodex.lscs.cards.fragment.SearchRaidersFragment;
import com.pelrodex.view.search.HistoryFragment;
import com.pelrodex.view.search.SearchActivity;
import com.pelrodex.view.search.SearchFragment;

public class LSCSSearchRaidersActivity extends SearchActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMaxHistoryCount(10);
    }

    @Override
    protected HistoryFragment createHistoryFragment() {
        return new RaidersHistoryFragment();
    }

    @Override
    protected SearchFragment createSearchFragment() {
        return new SearchRaidersFragment();
    }
}
