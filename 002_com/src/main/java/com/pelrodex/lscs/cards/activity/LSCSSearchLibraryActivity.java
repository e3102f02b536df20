/*
 * Library search screen built on SearchActivity that also restores cached hot-search data for the
 * game tag passed in the intent. restoreHotSearch reads a JSON list of HotSearchBean from
 * preferences and picks the first entry of type "lscs_kazu". It uses that entry's bar content as
 * the input hint and passes its hot list to the history fragment. hasHotSearchHint reports whether
 * such a hint replaced the default one.
 */
package com.pelrodex.lscs.cards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import common.util.json.GsonHolder;
import core.data.util.SpUtil;

import com.google.gson.reflect.TypeToken;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.LibraryHistoryFragment;
import com.pelrodex.lscs.cards.fragment.SearchLibraryFragment;
import com.pelrodex.view.search.HistoryFragment;
import com.pelrodex.view.search.HotSearchBean;
import com.pelrodex.view.search.SearchActivity;
import com.pelrodex.view.search.SearchFragment;

import java.lang.reflect.Type;
import java.util.List;

public class LSCSSearchLibraryActivity extends SearchActivity {

    private LibraryHistoryFragment historyFragment;

    /**
     * Read from the intent extra "game_tag_id". If the extra is missing, the cache key ends in the
     * text "null".
     */
    private String gameTagId;
    private String hotSearchKey;

    private boolean hasHotSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            gameTagId = intent.getStringExtra("game_tag_id");
        }
        // For example, tag id "12" gives the key "hot_search_lscs_12" in the "search_history"
        // store.
        hotSearchKey = "hot_search_lscs_" + gameTagId;
        setMaxHistoryCount(10);
        // The default hint is set before the restore so that a cached hint can override it.
        setHint(getResources().getString(R.string.lscs_search_library_hint));
        restoreHotSearch();
    }

    private void restoreHotSearch() {
        String contents = SpUtil.getString("search_history", hotSearchKey);
        if (TextUtils.isEmpty(contents)) {
            return;
        }
        // The TypeToken keeps the List element type so that Gson builds HotSearchBean objects.
        Type type = new TypeToken<List<HotSearchBean>>() {
        }.getType();
        List<HotSearchBean> beans = GsonHolder.getGson().fromJson(contents, type);
        if (beans == null || beans.isEmpty()) {
            return;
        }
        String ads = null;
        List<HotSearchBean.HotSearchDetailBean> children = null;
        for (HotSearchBean bean : beans) {
            // Only the first entry of this type is used; the break ignores any later ones.
            if (bean != null && "lscs_kazu".equals(bean.getType())) {
                ads = bean.getBar_content() != null ? bean.getBar_content().getContent() : null;
                children = bean.getHot_list();
                break;
            }
        }
        // Empty or missing bar content keeps the default hint and leaves hasHotSearch false.
        if (!TextUtils.isEmpty(ads)) {
            setHint(ads);
            hasHotSearch = true;
        }
        if (children != null && !children.isEmpty()) {
            // The history shown is found by its tag: after the activity is rebuilt it is the
            // restored one, which createHistoryFragment did not make.
            historyFragment = (LibraryHistoryFragment) getSupportFragmentManager().findFragmentByTag(HISTORY_TAG);
            historyFragment.setHotList(children);
        }
    }

    @Override
    protected HistoryFragment createHistoryFragment() {
        // This reference is replaced in restoreHotSearch by the fragment found under HISTORY_TAG.
        historyFragment = new LibraryHistoryFragment();
        return historyFragment;
    }

    @Override
    protected SearchFragment createSearchFragment() {
        return new SearchLibraryFragment();
    }

    @Override
    protected boolean hasHotSearchHint() {
        // Stays false unless restoreHotSearch applied a non-empty cached hint.
        return hasHotSearch;
    }
}
