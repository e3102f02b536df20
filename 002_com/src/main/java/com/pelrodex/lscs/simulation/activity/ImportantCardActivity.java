/*
 * Lets the user pick up to five core cards from a list passed in the intent, preselecting cards
 * whose ids appear in a comma-separated id string. The picks are returned as a comma-separated id
 * string. Selection state lives on each card bean, and the adapter is refreshed after every
 * change. The system back key, the back icon and the complete button all go through saveAndFinish,
 * so each of these exits returns RESULT_OK.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.simulation.adapter.ImportantCardAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择核心卡牌页面
 */
public class ImportantCardActivity extends BaseActivity {

    private RecyclerView cardRecyclerView;  //  卡牌列表布局
    private RelativeLayout noCardsLayout;    //  没有卡牌列表的页面
    private FrameLayout hasCardsLayout;   //  有卡牌列表的页面
    private TextView completeText;
    private ImageView backView;
    private List<CardListBean> cards;    //  卡牌集合
    private ImportantCardAdapter cardAdapter;    //  卡牌数据适配器
    /**
     * Comma-separated ids of cards already chosen, passed in and used only to preselect.
     */
    private String coreCardIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_important_card);
        // Data must load before initViews, because the adapter is built from cards.
        loadData();
        initViews();
    }

    private void loadData() {
        if (getIntent().getExtras() != null) {
            // Unchecked cast of the serializable extra; the elements are used as CardListBean.
            cards = (List<CardListBean>) getIntent().getExtras()
                    .getSerializable("params_data");
            coreCardIds = getIntent().getExtras().getString("params_core_card");
        }

        if (cards == null) {
            cards = new ArrayList<>();
        }
        // When coreCardIds is empty, the is_select flags on the beans stay as they were passed.
        for (int i = 0;i < cards.size(); i++) {
            if(!TextUtils.isEmpty(coreCardIds)) {
                // 已选卡牌 id 以逗号分隔，按完整 id 匹配
                cards.get(i).setIs_select(Arrays.asList(coreCardIds.split(",")).contains(cards.get(i).getId()));
            }
        }
    }

    /**
     * 初始化页面布局
     */
    private void initViews() {
        backView = findViewById(R.id.activity_back);
        completeText = findViewById(R.id.complete);

        backView.setOnClickListener(view -> {
            saveAndFinish();
        });

        completeText.setOnClickListener(view -> {
            saveAndFinish();
        });

        hasCardsLayout = findViewById(R.id.rl_has_cards);
        noCardsLayout = findViewById(R.id.ll_no_cards);
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));  //  每行展示3个卡牌

        cardAdapter = new ImportantCardAdapter(this, cards);
        cardRecyclerView.setAdapter(cardAdapter);

        cardAdapter.setItemClickListener(new ImportantCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A selected card is always deselected on tap; selecting first counts the current
                // picks, so with 5 already chosen a tap on another card only shows the toast and
                // changes nothing.
                if (cards.get(position).isIs_select()) {
                    cards.get(position).setIs_select(false);
                } else {
                    int count = 0;
                    for (int i = 0; i < cards.size(); i++) {
                        if (cards.get(i).isIs_select()) {
                            count++;
                        }
                    }
                    if (count < 5) {
                        cards.get(position).setIs_select(true);
                    } else {
                        ToastUtil.show("最多只能选择5张核心卡牌");
                        return;
                    }
                }

                // Refreshes the whole grid after any change.
                cardAdapter.notifyDataSetChanged();
            }
        });

        // An empty list swaps in the no-cards layout in place of the grid.
        if (cards.size() == 0) {
            hasCardsLayout.setVisibility(View.GONE);
            noCardsLayout.setVisibility(View.VISIBLE);
        } else {
            hasCardsLayout.setVisibility(View.VISIBLE);
            noCardsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 回调本页面的结果
     */
    private void saveAndFinish() {
        // Joins the ids of selected cards with commas, then trims the trailing comma: picks 3 and
        // 12 give 3,12.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).isIs_select()) {
                sb.append(cards.get(i).getId());
                sb.append(",");
            }
        }

        Intent intent = new Intent();
        // With nothing selected the extra is left out rather than sent empty, so the caller finds
        // no params_core_card.
        if (sb.length() > 0)
            intent.putExtra("params_core_card", sb.substring(0, sb.length() - 1));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key also returns the current selection instead of cancelling.
        saveAndFinish();
    }
}
