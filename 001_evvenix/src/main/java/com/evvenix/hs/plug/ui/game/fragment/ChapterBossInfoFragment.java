/*
 * Shows a chapter boss header above the boss's bonus cards, reusing the grid of CardsListFragment
 * without keyword search. Before calling the base onCreateView it turns on the loading dialog,
 * turns off the automatic search and reads the boss info and a comma-separated list of card ids
 * from the arguments. The header hook shows the boss info, and onViewCreated turns the ids into
 * cards and passes them to showCards.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.ChapterBossBean;
import com.evvenix.hs.plug.ui.view.ChapterBossInfoHeaderView;
import com.evvenix.hs.plug.ui.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class ChapterBossInfoFragment extends CardsListFragment {

    public static final String KEY_CARDS_LIST = "KEY_CARDS_LIST";

    public static final String KEY_CHAPTER_BOSS_INFO = "KEY_CHAPTER_BOSS_INFO";

    private ChapterBossBean.ChapterBoss chapterBossInfo;
    private String[] cardsArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flags are set before super.onCreateView because the base class reads them there.
        this.isShowLoading = true;
        this.isDoSearch = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            chapterBossInfo = (ChapterBossBean.ChapterBoss) bundle.getSerializable(KEY_CHAPTER_BOSS_INFO);
            String cardsString = bundle.getString(KEY_CARDS_LIST);
            if (cardsString != null) {
                // For example, "101,202" splits into "101" and "202".
                cardsArray = cardsString.split(",");
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showCards(getBonusCards());
    }

    @Override
    protected void setPageBackground(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.b_2));
    }

    @Override
    protected void addListHeader(HeaderGridView gridView) {
        ChapterBossInfoHeaderView chapterBossInfoHeaderView = new ChapterBossInfoHeaderView(getActivity());
        gridView.addHeaderView(chapterBossInfoHeaderView);
        chapterBossInfoHeaderView.showBossInfo(chapterBossInfo);
        // Click positions are offset by this header count, so position 3 opens the first card.
        this.headerNum = 3;
    }

    private List<CardsIDBean.CardsBean> getBonusCards() {
        List<CardsIDBean.CardsBean> cardsBeanList = new ArrayList<CardsIDBean.CardsBean>();
        // Without ids from the arguments, an empty list is shown.
        if (cardsArray == null) {
            return cardsBeanList;
        }
        for (String bonusCardId : cardsArray) {
            try {
                // Keeps the argument order and uses the first card returned for each id. Ids that
                // fail to parse or throw during lookup are skipped.
                int id = Integer.parseInt(bonusCardId);
                CardsIDBean cardsIDBean = GameParser.getcardById(id);
                List<CardsIDBean.CardsBean> cardsBeans = cardsIDBean.getData();
                if (cardsBeans == null || cardsBeans.size() <= 0) {
                    continue;
                }
                cardsBeanList.add(cardsBeans.get(0));
            } catch (Exception e) {
                // invalid or unknown card ids are skipped
            }
        }
        return cardsBeanList;
    }
}
