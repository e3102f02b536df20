/*
 * Shows one card's details: image, rarity, source, synthesis and decomposition values, quotation,
 * sound buttons and a strip of hot comments. The card comes either whole from the launching intent
 * or, when only an id is given, from a network request that fills it in and then fetches the
 * comments. bindCardData copies the card's fields into views that initViews looked up, and one
 * shared click listener handles navigation and sound playback by view id. Sound playback goes
 * through the CardVoicePlayer presenter, which onPause stops.
 */
package com.pelrodex.lscs.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.net.exception.NetException;
import com.bumptech.glide.Glide;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.NumberFormatUtil;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.presenter.CardVoicePlayer;
import com.pelrodex.lscs.cards.entity.ChessHotCommentBean;
import com.pelrodex.lscs.entity.CardsIDBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.view.comment.entity.CommentDetailBean;
import com.pelrodex.view.loadstatusview.LoadStatusView;
import com.pelrodex.view.marqueeview.MarqueeView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:卡牌-卡牌详情
 */
public class CardDetailActivity extends BaseActivity<CardVoicePlayer> {

    //卡牌实体类
    private CardsIDBean.CardsBean card;
    //标题栏容器
    private FrameLayout titleView;
    //标题栏底部的线
    private View titleLine;

    /**
     * Divider that is hidden together with combineLayout when the synthesis or decomposition text
     * is missing.
     */
    private View decomposeLine;
    //标题栏返回键的图片
    private ImageView backButton;
    //标题栏的文本
    private TextView titleText;

    /**
     * Tapping it opens the comment screen; loadChessComments makes it visible.
     */
    private RelativeLayout commentCountLayout;
    private TextView commentSizeText;
    /**
     * Scrolls comment texts and is made visible only when at least one comment has non-empty
     * content.
     */
    private MarqueeView commentMarquee;

    /**
     * Shown and hidden together with voiceLayout.
     */
    private View voiceLine;

    //加载状态
    private LoadStatusView statusView;

    //卡牌布局的图片
    private ImageView cardImage;
    //卡牌类型的图片
    private ImageView cardTypeImage;
    /**
     * Opens the derived cards screen; visible only when the card's derive list is non-empty.
     */
    private TextView relationshipText;
    //卡牌的名字
    private TextView cardNameText;
    //卡牌稀有度的图片
    private ImageView rarityImage;
    //卡牌稀有度的文本
    private TextView rarityText;
    //卡牌的来源名称
    private TextView cardSourceNameText;
    /**
     * Holds the synthesis and decomposition values and is hidden if either one is empty.
     */
    private RelativeLayout combineLayout;
    //卡牌的来源
    private TextView cardSourceText;
    //卡牌的合成
    private TextView synthesisText;
    //卡牌的分解
    private TextView decompositionText;
    //卡牌的台词
    private TextView quotationText;
    /**
     * Holds the three sound buttons; visible when at least one of the three sound paths is
     * non-empty.
     */
    private LinearLayout voiceLayout;

    //卡牌的id
    private String cardId;

    /**
     * Collects the subscriptions of the card detail and hot comment requests.
     */
    protected CompositeDisposable compositeDisposable;
    /**
     * Single listener shared by every clickable view, dispatching on the view id.
     */
    private View.OnClickListener clickListener;
    /**
     * Item id used for the comment request and passed to the comment screen; stays empty until
     * loadChessComments reads it from the card.
     */
    private String itemId = "";
    /**
     * Total comment count taken from the hot comment response.
     */
    private int totalCommentSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_card_detail);

        // Has to run before initViews, which attaches clickListener to the views; in the other
        // order a null listener would be attached and taps would do nothing.
        initListeners();

        // Has to precede initData, which branches on whether parseIntent already set the card.
        parseIntent();
        initViews();
        initData();

    }

    /**
     * 设置卡牌稀有度的数据
     */
    private void setRarityView(TextView rarity, ImageView rarityImage) {
        // Image and name are set before the id check, so an empty rarity id keeps the image and
        // leaves the text color unchanged.
        Glide.with(this).load(card.getRarity_pic()).into(rarityImage);
        rarity.setText(card.getRarity_name());
        String id = card.getRarity_id();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Maps rarity id to a text color; for example id "2" reaches the default branch, which
        // hides the rarity image and uses t_4.
        switch (id) {
            case "1":
                rarity.setTextColor(getResources().getColor(R.color.lscs_color_7d9ec1));
                break;
            case "3":
                rarity.setTextColor(getResources().getColor(R.color.lscs_color_429dfa));
                break;
            case "4":
                rarity.setTextColor(getResources().getColor(R.color.lscs_color_be3ae5));
                break;
            case "5":
                rarity.setTextColor(getResources().getColor(R.color.lscs_color_fdaa0e));
                break;
            default:
                rarityImage.setVisibility(View.GONE);
                rarity.setTextColor(getResources().getColor(R.color.t_4));
                break;
        }
    }

    //创建点击监听
    private void initListeners() {
        // The same instance serves the relationship text, back button, three sound buttons and
        // comment layout, told apart by getId.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tvRelationshipCard) {
                    Bundle bundle = new Bundle();
                    // The cast succeeds only if the list returned by getDerive is Serializable;
                    // the list and the card name go to the derived cards screen under params_data
                    // and params_name.
                    bundle.putSerializable("params_data", (Serializable) card.getDerive());
                    bundle.putString("params_name", card.getName());
                    ActivityNavigator.startActivity(CardDetailActivity.this, DerivationCardActivity.class, bundle);
                } else if (id == R.id.activity_title_left) {
                    // Returns RESULT_OK with the launching intent unchanged, the same result
                    // onBackPressed sets.
                    CardDetailActivity.this.setResult(Activity.RESULT_OK, CardDetailActivity.this.getIntent());
                    ActivityNavigator.finishActivity(CardDetailActivity.this);

                } else if (id == R.id.play_tv) {
                    String path = card.getOn_court_bell_path();
                    // Each sound button passes its own path; the voice layout is shown when any
                    // one path is non-empty, so a single button can pass an empty path.
                    presenter.play(path);
                } else if (id == R.id.attack_tv) {
                    String attackPath = card.getAttack_bell_path();
                    presenter.play(attackPath);
                } else if (id == R.id.death_tv) {
                    String deathPath = card.getDeath_bell_path();
                    presenter.play(deathPath);
                } else if (id == R.id.chess_comment_count_layout) {
                    Bundle cBundle = new Bundle();
                    // cardId is set only when no card came in the intent, so it is null in that
                    // case; itemId is empty if comments were never loaded.
                    cBundle.putString("params_id", cardId);
                    cBundle.putString("params_item_id", itemId);
                    ActivityNavigator.startActivity(CardDetailActivity.this, CardCommentActivity.class, cBundle);
                }
            }
        };

    }

    /**
     * 解析启动这个activity的意图
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A whole card passed as Serializable under params_data takes precedence; params_id is
            // read only when no card was found.
            Serializable serializableExtra = intent.getSerializableExtra("params_data");
            if (serializableExtra != null) {
                card = (CardsIDBean.CardsBean) serializableExtra;
            }
        }
        if (card == null) {
            cardId = intent.getStringExtra("params_id");
        }
    }

    private void initViews() {
        compositeDisposable = new CompositeDisposable();
        titleView = (FrameLayout) findViewById(R.id.title_view);
        titleLine = findViewById(R.id.title_line);
        statusView = (LoadStatusView) findViewById(R.id.statusView);
        // Retry reruns the whole detail request, comments included.
        statusView.setRetryClickListener(v -> loadCardDetail());
        statusView.setFailedAttention(R.drawable.failed_ic, "加载失败了，点击重新加载");

        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("卡牌详情");

        cardImage =  findViewById(R.id.ivCard);
        cardTypeImage = findViewById(R.id.ivCardType);
        relationshipText = (TextView) findViewById(R.id.tvRelationshipCard);
        cardNameText = (TextView) findViewById(R.id.tvCardName);

        rarityImage = (ImageView) findViewById(R.id.ivCardRarityImg);
        rarityText = (TextView) findViewById(R.id.tvCardRarity);

        cardSourceNameText = (TextView) findViewById(R.id.tvCardSourceName);

        combineLayout = (RelativeLayout) findViewById(R.id.layoutCombine);
        cardSourceText = (TextView) findViewById(R.id.tvCardSource);
        synthesisText = (TextView) findViewById(R.id.tvSynthesis);
        decompositionText = (TextView) findViewById(R.id.tvDecomposition);
        quotationText = (TextView) findViewById(R.id.cards_info_dlg_text);

        backButton = (ImageView) findViewById(R.id.activity_title_left);

        voiceLayout = (LinearLayout) findViewById(R.id.layoutVoice);
        voiceLine = findViewById(R.id.voice_line);
        decomposeLine = findViewById(R.id.decompose_line);
        commentCountLayout = (RelativeLayout) findViewById(R.id.chess_comment_count_layout);
        commentSizeText = (TextView) findViewById(R.id.chess_comment_size);
        commentMarquee = (MarqueeView) findViewById(R.id.chess_marquee_comment);
        commentCountLayout.setOnClickListener(clickListener);
        findViewById(R.id.play_tv).setOnClickListener(clickListener);
        findViewById(R.id.attack_tv).setOnClickListener(clickListener);
        findViewById(R.id.death_tv).setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        relationshipText.setOnClickListener(clickListener);

    }

    private void loadCardDetail() {
        statusView.showLoading();
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views can be changed.
        compositeDisposable.add(LSCSNetHelper.INSTANCE.getCardDetailData(cardId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null result, null data or an empty list all show the failed state;
                    // otherwise only the first element is used.
                    if (result == null || result.getData() == null || result.getData().size() <= 0) {
                        statusView.showFailed();
                        return;
                    }
                    statusView.showContent();
                    card = result.getData().get(0);
                    // Binding comes before the comment load because loadChessComments reads the
                    // item id from the card.
                    bindCardData();
                    loadChessComments();
                }, throwable -> {
                    // A NetException gets the network error view; any other error gets the generic
                    // failed view.
                    if (throwable instanceof NetException) {
                        statusView.showNetError();
                    } else {
                        statusView.showFailed();
                    }
                }));
    }

    private void loadChessComments() {
        // The count layout is shown even when the request below is skipped because there is no
        // network or no item id.
        commentCountLayout.setVisibility(View.VISIBLE);
        if (card != null) {
            itemId = card.getItem_id();
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(itemId)) {
            return;
        }
        // Requests hot comments for itemId, passing 20 and "lscs" as strings; errors are ignored,
        // leaving the count text and marquee unchanged.
        compositeDisposable.add(LSCSNetHelper.INSTANCE.getChessHotComment(itemId, 20 + "", "lscs")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == null) {
                        return;
                    }
                    ChessHotCommentBean chessHotCommentBean = result.getData();
                    if (chessHotCommentBean == null) {
                        return;
                    }
                    // The count is shown even when the returned list turns out empty.
                    totalCommentSize = chessHotCommentBean.getTotal_size();
                    commentSizeText.setText(NumberFormatUtil.format(totalCommentSize));
                    List<CommentDetailBean> list = chessHotCommentBean.getList();
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    List<String> textList = new ArrayList<>();
                    String text;
                    // Skips null beans and empty contents; for example beans [null, "", "good"]
                    // give textList ["good"] and the marquee starts with one line.
                    for (CommentDetailBean bean : list) {
                        if (bean == null) {
                            continue;
                        }
                        text = bean.getContent();
                        if (TextUtils.isEmpty(text)) {
                            continue;
                        }
                        textList.add(text);
                    }
                    if (textList.size() == 0) {
                        return;
                    }
                    commentMarquee.setVisibility(View.VISIBLE);
                    commentMarquee.startWithList(textList);
                }, throwable -> {
                }));

    }

    private void initData() {
        // While the card is still loading, the title bar gets an opaque background and a bottom
        // line; bindCardData later makes it transparent and hides the line.
        if (card == null) {
            titleView.setBackgroundColor(getResources().getColor(R.color.b_2));
            titleLine.setVisibility(View.VISIBLE);
            loadCardDetail();
        } else {
            bindCardData();
        }
    }

    @Override
    protected Class<CardVoicePlayer> getPresenterClass() {
        return CardVoicePlayer.class;
    }

    public void bindCardData() {
        // The title bar turns transparent over the card image, so the back icon and title switch
        // to white and t_4.
        titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleLine.setVisibility(View.GONE);
        backButton.setImageResource(R.drawable.activity_back_white);
        titleText.setTextColor(getResources().getColor(R.color.t_4));
        String name = card.getName();
        // Falls back to the default title when the card has no name.
        name = TextUtils.isEmpty(name) ? "卡牌详情" : name;
        titleText.setText(name);

        String imgUrl = card.getPic_url_ossdata();

        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(cardImage);
        }

        List<CardsIDBean.DeriveBean> derive = card.getDerive();
        if (derive == null || derive.size() == 0) {
            relationshipText.setVisibility(View.GONE);
        } else {
            relationshipText.setVisibility(View.VISIBLE);
        }
        String cardName = card.getName();
        if (!TextUtils.isEmpty(cardName)) {
            cardNameText.setText(cardName);
        }
        String source_detail = card.getSource_detail();
        // Only null is skipped here, so an empty string still replaces the view's text.
        if (source_detail != null) {
            cardSourceText.setText(source_detail);
        }

        String summary = card.getSynthesis();
        String decompose = card.getDecompositiom();

        // For example synthesis "100" with decomposition "" hides the layout and its divider; both
        // texts are still set, and nothing here makes the layout visible again.
        if (TextUtils.isEmpty(summary) || TextUtils.isEmpty(decompose)) {
            combineLayout.setVisibility(View.GONE);
            decomposeLine.setVisibility(View.GONE);
        }
        synthesisText.setText(summary);
        decompositionText.setText(decompose);

        String quotations = card.getQuotations();
        if (quotations != null) {
            quotationText.setText(quotations);
        }
        if (!TextUtils.isEmpty(card.getAttack_bell_path())
                || !TextUtils.isEmpty(card.getDeath_bell_path())
                || !TextUtils.isEmpty(card.getOn_court_bell_path())) {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceLine.setVisibility(View.VISIBLE);
        } else {
            voiceLayout.setVisibility(View.GONE);
            voiceLine.setVisibility(View.GONE);
        }
        //设置卡牌类型的数据
        Glide.with(this).load(card.getRole_img_url()).into(cardTypeImage);
        //设置卡牌稀有度的数据
        setRarityView(rarityText, rarityImage);
        //设置卡牌来源的数据
        if (TextUtils.isEmpty(card.getCard_type_name())) {
            // The source name view is hidden when the card type name is empty and shown with that
            // name otherwise.
            cardSourceNameText.setVisibility(View.GONE);
        } else {
            cardSourceNameText.setVisibility(View.VISIBLE);
            cardSourceNameText.setText(card.getCard_type_name());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sets the same RESULT_OK and intent as the title back button before the default back
        // handling finishes the screen.
        CardDetailActivity.this.setResult(Activity.RESULT_OK, CardDetailActivity.this.getIntent());
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any sound that is playing when the screen leaves the foreground.
        presenter.stop();
    }
}
