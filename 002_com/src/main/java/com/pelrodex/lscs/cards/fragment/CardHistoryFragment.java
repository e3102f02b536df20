/*
 * Supplies the card search history key and a five-entry limit to the inherited hot and history
 * search fragment.
 */
package com.pelrodex.lscs.cards.fragment;

import com.pelrodex.view.search.HotHistoryFragment;

/**
 * 卡牌搜索历史
 */
public class CardHistoryFragment extends HotHistoryFragment {


    @Override
    public String getHistoryKey() {
        return "lscs_search_card_history";
    }

    @Override
    protected int getMaxHistoryCount() {
        return 5;
    }
}
