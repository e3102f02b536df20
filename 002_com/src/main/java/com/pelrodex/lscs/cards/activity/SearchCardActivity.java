/*
 * Card search built on LSCSSearchActivity that stores its history as one comma-joined string in
 * preferences. loadHistory splits that string and keeps at most five entries. The method named
 * initListeners writes the current history back, or removes the record when the list is empty.
 * That write happens on the title back button through onSearchClosed and on system back, each time
 * with RESULT_OK. Searches and clears are forwarded to a SearchCardFragment added in onCreate.
 */
package com.pelrodex.lscs.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import core.data.util.SpUtil;

import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.SearchCardFragment;

import java.util.LinkedList;
import java.util.List;

public class SearchCardActivity extends LSCSSearchActivity {

    private SearchCardFragment cardFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHint(getResources().getString(R.string.lscs_search_card_hint));
        // The fragment is created after super.onCreate, so the field is only set once the base
        // setup is done; doSearch and onSearchCleared depend on it.
        cardFragment = new SearchCardFragment();
        addSearchFragment(cardFragment);
    }

    @Override
    protected void onSearchClosed() {
        super.onSearchClosed();
        initListeners();
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onSearchCleared() {
        super.onSearchCleared();
        cardFragment.clearResults();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of activities the fragment started reach it as well.
        cardFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public LinkedList<String> loadHistory() {
        String history = SpUtil.getString("lscs_search_record", "lscs_search_card_history");
        if (TextUtils.isEmpty(history)) {
            return null;
        }
        // For example, "a,b,c,d,e,f" yields six values, and the loop below keeps only [a, b, c, d,
        // e].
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

    // 将搜索历史保存到本地
    private void initListeners() {
        List<String> history = getHistory();
        // A null list means nothing was loaded or searched, so the stored record is left as it is.
        if (history == null) {
            return;
        }
        if (history.size() == 0) {
            SpUtil.remove("lscs_search_record", "lscs_search_card_history");
            return;
        }
        int size = history.size();
        if (size > 5) {
            size = 5;
        }
        // For example, [x, y] is joined to "x,y", the same format that loadHistory splits.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(history.get(i));
        }
        SpUtil.putString("lscs_search_record", "lscs_search_card_history", builder.toString());
    }

    @Override
    public void onBackPressed() {
        initListeners();
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void doSearch(String key) {
        cardFragment.onSearch(key);
    }
}
