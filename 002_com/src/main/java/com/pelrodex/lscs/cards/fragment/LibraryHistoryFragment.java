/*
 * Supplies HotHistoryFragment with the storage key for deck search history and a maximum history
 * count of five.
 */
package com.pelrodex.lscs.cards.fragment;

import com.pelrodex.view.search.HotHistoryFragment;

/**
 * 卡组历史搜索界面
 */
public class LibraryHistoryFragment extends HotHistoryFragment {

    @Override
    public String getHistoryKey() {
        return "lscs_search_library_history";
    }

    @Override
    protected int getMaxHistoryCount() {
        return 5;
    }
}
