/*
 * Supplies HotHistoryFragment with the storage key for guide search history and a maximum history
 * count of five.
 */
package com.pelrodex.lscs.cards.fragment;

import com.pelrodex.view.search.HotHistoryFragment;

/**
 * 攻略历史搜索界面
 */
public class RaidersHistoryFragment extends HotHistoryFragment {

    @Override
    public String getHistoryKey() {
        return "lscs_search_raiders_history";
    }

    @Override
    protected int getMaxHistoryCount() {
        return 5;
    }
}
