/*
 * Shows the bonus cards of one chapter boss as a card grid, with a header view that describes the
 * boss. onCreateView reads two things from the arguments before handing off to the inherited
 * setup: the serialized boss and a comma-separated string of card ids. onViewCreated then resolves
 * each id through GameParser and passes the resulting cards to showCards. addListHeader renders
 * the boss that onCreateView stored in chapterBossInfo.
 */
package com.evvenix.hs.ui.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.ChapterBossBean;
import com.evvenix.hs.ui.game.Tool.GameParser;
import com.evvenix.hs.plug.ui.view.ChapterBossInfoHeaderView;
import com.evvenix.hs.ui.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class ChapterBossInfoFragment extends CardsListFragment {

    /**
     * Argument key for the serialized ChapterBossBean.ChapterBoss shown in the header.
     */
    public static final String KEY_CHAPTER_BOSS_INFO = "KEY_CHAPTER_BOSS_INFO";
    /**
     * Argument key for the card ids, given as one comma-separated string such as "101,205,7".
     */
    public static final String KEY_CARDS_LIST = "KEY_CARDS_LIST";


    private ChapterBossBean.ChapterBoss chapterBossInfo;
    /**
     * Card ids split from KEY_CARDS_LIST. It stays null if the arguments or that string are
     * absent.
     */
    private String[] cardsArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These inherited flags are set before super.onCreateView so that the inherited view setup
        // sees them.
        isShowLoading = true;
        isDoSearch = false;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            chapterBossInfo = (ChapterBossBean.ChapterBoss) bundle.getSerializable(KEY_CHAPTER_BOSS_INFO);

            String cardsListStr = bundle.getString(KEY_CARDS_LIST);
            if (cardsListStr != null) {
                // split keeps any spaces, so " 12" reaches Integer.parseInt unchanged, throws
                // there, and is dropped by getBonusCards.
                cardsArray = cardsListStr.split(",");
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cards are looked up synchronously, on the same thread that runs onViewCreated.
        showCards(getBonusCards());
    }

    @Override
    protected void setPageBackground(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.b_2));
    }

    @Override
    protected void addListHeader(HeaderGridView gvCards) {

        ChapterBossInfoHeaderView bossInfoHeaderView = new ChapterBossInfoHeaderView(getActivity());
        gvCards.addHeaderView(bossInfoHeaderView);

        bossInfoHeaderView.showBossInfo(chapterBossInfo);
        // headerNum is inherited state. This page sets it to 3 after adding its single boss
        // header.
        headerNum = 3;
    }


    /**
     * Looks each id up with GameParser.getcardById, in array order, and keeps only the first card
     * of each non-empty result. An id that fails to parse, or whose lookup throws, is skipped
     * silently. For "3,x,5" the list holds the cards for 3 and 5.
     */
    private List<CardsIDBean.CardsBean> getBonusCards() {
        List<CardsIDBean.CardsBean> cardsList = new ArrayList<>();
        for (String id : cardsArray) {
            try {
                List<CardsIDBean.CardsBean> list = GameParser.getcardById(Integer.parseInt(id)).getData();
                if (list != null && list.size() > 0) {
                    cardsList.add(list.get(0));
                }
            } catch (Exception e) {

            }
        }

        return cardsList;
    }
}
