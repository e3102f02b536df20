/*
 * Library search built on LSCSSearchActivity with CardSearchPresenter. It uses the same
 * comma-joined, five-entry history format as card search, stored under its own preference key.
 * onSearchClosed writes the history back, or removes the record when the list is empty; it runs
 * from the title back button and after system back. Searches and clears are forwarded to a
 * SearchLibraryFragment added in onCreate.
 */
package com.pelrodex.lscs.cards.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import core.data.util.SpUtil;

import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.SearchLibraryFragment;
import com.pelrodex.lscs.presenter.CardSearchPresenter;

import java.util.LinkedList;
import java.util.List;

public class SearchLibraryActivity extends LSCSSearchActivity<CardSearchPresenter> {

    private SearchLibraryFragment libraryFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHint(getResources().getString(R.string.lscs_search_library_hint));
        libraryFragment = new SearchLibraryFragment();
        addSearchFragment(libraryFragment);
    }

    @Override
    protected void onSearchClosed() {
        super.onSearchClosed();
        List<String> history = getHistory();
        // A null list means nothing was loaded or searched, so the stored record is left as it is.
        if (history == null) {
            return;
        }
        if (history.size() == 0) {
            SpUtil.remove("lscs_search_record", "lscs_search_library_history");
            return;
        }
        int size = history.size();
        if (size > 5) {
            size = 5;
        }
        // For example, [x, y, z] is stored as "x,y,z", and any entries after the fifth are not
        // written.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(history.get(i));
        }
        SpUtil.putString("lscs_search_record", "lscs_search_library_history", builder.toString());
    }

    @Override
    protected void onSearchCleared() {
        super.onSearchCleared();
        libraryFragment.clearResults();
    }

    @Override
    public LinkedList<String> loadHistory() {
        String history = SpUtil.getString("lscs_search_record", "lscs_search_library_history");
        if (TextUtils.isEmpty(history)) {
            return null;
        }
        // For example, "p,q" becomes [p, q]; a stored string with more than five values is cut to
        // the first five.
        String[] values = history.split(",");
        if (values == null || values.length == 0) {
            return null;
        }
        LinkedList<String> collection = new LinkedList<>();
        int length = values.length;
        if (values.length > 5) {
            length = 5;
        }
        for (int i = 0; i < length; i++) {
            collection.add(values[i]);
        }
        return collection;
    }

    @Override
    public void doSearch(String key) {
        libraryFragment.onSearch(key);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the history is saved after the default back handling has started
        // finishing the activity. Unlike card search, no result is set here.
        super.onBackPressed();
        onSearchClosed();
    }

    @Override
    protected Class<CardSearchPresenter> getPresenterClass() {
        return CardSearchPresenter.class;
    }
}
