/*
 * Hosts the comments for one card. It reads the card id and item id from the launching intent's
 * extras, sets the title and back button, and puts a CardCommentFragment built from those ids into
 * fl_content.
 */
package com.pelrodex.lscs.cards.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrodex.base.BaseActivity;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.CardCommentFragment;

public class CardCommentActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;

    private String cardId;
    private String itemId;

    // 解析Intent中的参数
    private void readIntentParams() {
        Bundle bundle = getIntent().getExtras();

        // Without extras, both ids stay null and are still passed to the fragment.
        if (bundle == null) {
            return;
        }

        cardId = bundle.getString("params_id");
        itemId = bundle.getString("params_item_id");
    }

    // 初始化控件
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> finish());

        titleView = findViewById(R.id.tv_title);
        titleView.setText("卡牌点评");

        // The fragment is added only when the container is empty, so a recreated activity, whose
        // fragment manager restores the earlier fragment, does not stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // 添加点评内容
            transaction.add(R.id.fl_content,
                    CardCommentFragment.newInstance(cardId, itemId));
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(R.layout.lscs_activity_card_comment);

        // 解析参数
        readIntentParams();

        // 初始化控件
        initViews();
    }
}
