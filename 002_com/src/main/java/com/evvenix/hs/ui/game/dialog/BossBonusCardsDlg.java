/*
 * Shows a full-screen dialog of bonus card images from a comma-separated list of card ids given to
 * the constructor. onCreate first checks that there are one to six ids. createView then picks a
 * layout sized to that count, initView collects the matching ImageViews in slot order, and
 * showBonusCards looks up each id through GameParser and loads that card's picture into the view
 * at the same index. A tap on the root layout or on any card dismisses the dialog.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.ui.game.Tool.GameParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: bossBonusCards
 */
public class BossBonusCardsDlg extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Card ids as strings, split from the constructor argument; stays null when that argument is
     * empty, which onCreate treats as nothing to show.
     */
    private String [] bossBoxBonusArray;
    private View rootView;
    /**
     * ImageViews in slot order, so list index i shows the card at index i of the resolved card
     * list.
     */
    private List<ImageView> cardViews;
    /**
     * Inclusive bounds on the id count, matching the six layouts in createView and the six view
     * ids in initView.
     */
    private int MIN_CARD_NUM=1;
    private int MAX_CARD_NUM = 6;

    public BossBonusCardsDlg(Context context, String bossBoxBonus) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        if (!TextUtils.isEmpty(bossBoxBonus)) {
            // For example "12,34,56" gives three entries and later the three-card layout.
            bossBoxBonusArray = bossBoxBonus.split(",");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // When there is no list, or more than six ids, onCreate returns before any content view is
        // set, so the dialog has no cards and no click handlers.
        if (bossBoxBonusArray==null||MIN_CARD_NUM>bossBoxBonusArray.length||MAX_CARD_NUM<bossBoxBonusArray.length) {
            return;
        }
        createView();
        initView();
        showBonusCards();
    }

    private void createView() {
        // The count is already limited to 1..6 by onCreate, so exactly one case matches.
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
        // Binds only as many card views as there are ids, in fixed order one to six.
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
        // The background and every card share this dialog's onClick, which dismisses for any of
        // them.
        rootView.setOnClickListener(this);
        for (int i = 0; i < cardViews.size(); i++) {
            cardViews.get(i).setOnClickListener(this);
        }
    }

    /**
     * Parses each id and keeps the first entry of the looked-up data. Any exception for an id,
     * such as a non-numeric value, is swallowed and that id is skipped. The list can then be
     * shorter than the id array and later cards move forward: ids "5,x,7" give cards for 5 and 7,
     * shown in views 0 and 1.
     */
    private List<CardsIDBean.CardsBean> getBonusCards() {
        List<CardsIDBean.CardsBean> cardsBeanList = new ArrayList<>();
        for (String id : bossBoxBonusArray) {
            CardsIDBean cardsBean;
            try {
                cardsBean = GameParser.getcardById(Integer.parseInt(id));
                List<CardsIDBean.CardsBean> tempCardsBean = cardsBean.getData();
                if (tempCardsBean != null || tempCardsBean.size() > 0) {
                    cardsBeanList.add(tempCardsBean.get(0));
                }
            } catch (Exception e) {

            }

        }
        return cardsBeanList;
    }

    private void showBonusCards() {
        List<CardsIDBean.CardsBean> bonusCards = getBonusCards();
        if (bonusCards != null || bonusCards.size() > 0) {
            for (int i = 0; i < bonusCards.size(); i++) {
                // Stops at whichever comes first, the number of bound views or six.
                if (i >= cardViews.size() ||i>=MAX_CARD_NUM) {
                    break;
                }
                // Loading goes through the ImageLoader singleton using the shared roleImageOption
                // display options.
                ImageLoader.getInstance().displayImage(bonusCards.get(i).getPic_url_ossdata(), cardViews.get(i),
                        GlobalDefine.roleImageOption);
            }
        }
    }

    @Override
    public void onClick(View v) {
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
