/*
 * Card search screen built on SearchActivity. It supplies CardHistoryFragment and
 * SearchCardFragment through the factory methods, keeps up to ten history entries, and sets the
 * card search hint once the base onCreate has run.
 */
package com.pelrodex.lscs.cards.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.CardHistoryFragment;
import com.pelrodex.lscs.cards.fragment.SearchCardFragment;
import com.pelrodex.view.search.HistoryFragment;
import com.pelrodex.view.search.SearchActivity;
import com.pelrodex.view.search.SearchFragment;

public class LSCSSearchCardActivity extends SearchActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMaxHistoryCount(10);
        setHint(getResources().getString(R.string.lscs_search_card_hint));
    }

    @Override
    protected HistoryFragment createHistoryFragment() {
        return new CardHistoryFragment();
    }

    @Override
    protected SearchFragment createSearchFragment() {
        return new SearchCardFragment();
    }
}
