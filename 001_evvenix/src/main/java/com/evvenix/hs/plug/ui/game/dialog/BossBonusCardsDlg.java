/*
 * Shows a full-screen dialog of one to six bonus card images, built from a comma-separated string
 * of card ids passed to the constructor. onCreate checks the parsed count and then runs three
 * steps in order: createView picks a layout for that count, initView collects that many
 * ImageViews, and showBonusCards looks up each id and loads its picture into the matching view.
 * Tapping the background or any card dismisses the dialog. If the string is empty, or the count
 * falls outside one to six, onCreate returns before any content view is set.
 */
package com.evvenix.hs.plug.ui.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 地下城打败boss后附加的卡牌信息弹框
 *
 */
public class BossBonusCardsDlg extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;

    /**
     * Stays null when the constructor string is null or empty, and onCreate treats that as nothing
     * to show.
     */
    private String[] bossBoxBonusArray; // boss奖励卡牌信息数组

    /**
     * These inclusive bounds on the number of ids match the six layouts in createView and the six
     * view ids in initView.
     */
    private int MIN_CARD_NUM = 1; // 最少一张卡牌奖励
    private int MAX_CARD_NUM = 6; // 最多6张卡牌奖励

    private List<ImageView> cardViews;

    public BossBonusCardsDlg(Context context, String bossBoxBonus) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        if (!TextUtils.isEmpty(bossBoxBonus)) {
            // "12,34,56" becomes three entries, so the three-card layout is chosen. Spaces around
            // an id are kept, so " 34" later fails to parse and that card is skipped.
            bossBoxBonusArray = bossBoxBonus.split(",");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (bossBoxBonusArray == null) {
            return;
        }
        // A count outside the bounds has no case in createView, so no layout would be set for
        // initView to search.
        if (!(MIN_CARD_NUM <= bossBoxBonusArray.length && MAX_CARD_NUM >= bossBoxBonusArray.length)) {
            return;
        }
        createView();
        initView();
        showBonusCards();
    }

    // 根据奖励卡牌数量不同展示不同的样式
    private void createView() {
        // Each layout must contain dlg_layout plus card_one up to the card matching its count, or
        // initView will not find them.
        switch (bossBoxBonusArray.length) {
            case 1:
                setContentView(R.layout.boss_bouns_one_card);
                break;
            case 2:
                setContentView(R.layout.boss_bouns_two_card);
                break;
            case 3:
                setContentView(R.layout.boss_bouns_three_card);
                break;
            case 4:
                setContentView(R.layout.boss_bouns_four_card);
                break;
            case 5:
                setContentView(R.layout.boss_bouns_five_card);
                break;
            case 6:
                setContentView(R.layout.boss_bouns_six_card);
                break;
        }
    }

    private void initView() {
        rootView = findViewById(R.id.dlg_layout);
        cardViews = new ArrayList<>();

        // Index i maps to the i-th card view id, so the view list follows the same order as
        // bossBoxBonusArray.
        for (int i = 0; i < bossBoxBonusArray.length; i++) {
            switch (i) {
                case 0:
                    cardViews.add((ImageView) findViewById(R.id.card_one));
                    break;
                case 1:
                    cardViews.add((ImageView) findViewById(R.id.card_two));
                    break;
                case 2:
                    cardViews.add((ImageView) findViewById(R.id.card_three));
                    break;
                case 3:
                    cardViews.add((ImageView) findViewById(R.id.card_four));
                    break;
                case 4:
                    cardViews.add((ImageView) findViewById(R.id.card_five));
                    break;
                case 5:
                    cardViews.add((ImageView) findViewById(R.id.card_six));
                    break;
            }
        }

        rootView.setOnClickListener(this);

        for (int i = 0; i < cardViews.size(); i++) {
            cardViews.get(i).setOnClickListener(this);
        }
    }

    /**
     * Parses each id and keeps the first card that the GameParser lookup returns for it. An id
     * that fails to parse or look up is skipped through the catch, so the result can be shorter
     * than the id array and later cards move to earlier positions.
     */
    private List<CardsIDBean.CardsBean> getBonusCards() {
        int id;
        CardsIDBean cardsIDBean;

        List<CardsIDBean.CardsBean> cardsBeanList = new ArrayList<>();

        for (String cardId : bossBoxBonusArray) {
            try {
                id = Integer.parseInt(cardId);
                cardsIDBean = GameParser.getcardById(id);
                List<CardsIDBean.CardsBean> cardsBeans = cardsIDBean.getData();
                if (cardsBeans != null || cardsBeans.size() > 0) {
                    cardsBeanList.add(cardsBeans.get(0));
                }
            } catch (Exception ex) {
                continue;
            }
        }
        return cardsBeanList;
    }

    private void showBonusCards() {
        List<CardsIDBean.CardsBean> cardsBeanList = getBonusCards();
        if (cardsBeanList != null || cardsBeanList.size() > 0) {
            // The three bounds keep i inside the found cards, the collected views and six. For
            // example, with three ids of which one failed, two images fill card_one and card_two
            // and card_three stays empty.
            for (int i = 0; i < cardsBeanList.size() && i < cardViews.size() && i < MAX_CARD_NUM; i++) {
                ImageLoader.getInstance().displayImage(cardsBeanList.get(i).getPic_url_ossdata(), cardViews.get(i), GlobalDefine.roleImageOption);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every handled id leads to dismiss, so a tap on the background or on any card closes the
        // dialog.
        switch (v.getId()) {
            case R.id.dlg_layout:
            case R.id.card_one:
            case R.id.card_two:
            case R.id.card_three:
            case R.id.card_four:
            case R.id.card_five:
            case R.id.card_six:
                dismiss();
                break;
        }
    }
}
