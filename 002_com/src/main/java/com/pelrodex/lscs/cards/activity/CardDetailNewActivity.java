/*
 * Shows one card's details, bound straight away from a card object passed in the launching intent,
 * or, when only an id is given, fetched in a chain: shared filter options load first, the 黄金 rank
 * option is picked as the default, then the card's detail for that rank is requested and bound.
 * Binding fills text and image views, a history chart that switches between win rate and
 * popularity, a list of recommended decks, voice clip buttons and a scrolling strip of hot
 * comments fetched by a separate request. Filter choices live in filterList and filterSelection,
 * and the filter sheet's confirm and reset both trigger a new detail request. onCreate's call
 * order matters, because the shared click listener, the loading helper and the deck list must
 * exist before any data is loaded or bound.
 */
package com.pelrodex.lscs.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.ui.util.DisplayUtils;
import lib.common.image.loader.ImageLoader;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.NumberFormatUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.presenter.CardVoicePlayer;
import com.pelrodex.lscs.cards.entity.ChessHotCommentBean;
import com.pelrodex.lscs.cards.fragment.CardDetailFilterBotttomFragment;
import com.pelrodex.lscs.entity.CardsIDBean;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.view.CardDetailGraphView;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.comment.entity.CommentDetailBean;
import com.pelrodex.view.marqueeview.MarqueeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is registered as click listener only on the two graph label buttons, and only the
 * second one does anything; every other clickable view uses the separate clickListener field built
 * in initClickListener.
 */
public class CardDetailNewActivity extends BaseActivity<CardVoicePlayer> implements View.OnClickListener{
    private LinearLayout mainLayout;
    private LoadingStateHelper loadingHelper;
    /**
     * Created in initRecycler rather than at declaration, so no request may start before
     * initRecycler has run; each network subscription is added here so onDestroy can dispose them
     * all together.
     */
    protected CompositeDisposable disposables;
    private TextView graphFirstButton;
    private TextView graphSecondButton;
    private ImageView backButton;
    /**
     * Built by initClickListener, which onCreate calls before initViews; if the two calls were
     * swapped, initViews would register null and those views would ignore taps.
     */
    private View.OnClickListener clickListener;
    private ImageView recommendEmptyIcon;
    private ImageView graphEmptyIcon;
    private TextView titleText;
    private ImageView menuIcon;
    private TextView roleDescText;
    private ConstraintLayout titleBar;
    private ImageView cardImage;
    private TextView cardTitleText;
    private TextView rarityText;
    private TextView raceText;
    private TextView synthesisText;
    private TextView decompositionText;
    private TextView quotationText;
    private LinearLayout playLayout;
    private LinearLayout attackLayout;
    private LinearLayout deathLayout;
    private TextView deriveText;
    private ImageView commentIcon;
    private MarqueeView marqueeView;
    private ImageView filterIcon;
    private TextView filterText;
    private CardDetailGraphView graphView;
    private RecyclerView cardDataRecycler;
    private Group combineGroup;
    private Group voiceGroup;
    private Group commentGroup;
    /**
     * Starts as an empty string rather than null so the isEmpty checks in loadChessHotComment work
     * before any card is bound; it is refilled from the card's item id and also passed to the
     * comment screen.
     */
    private String itemId = "";
    /**
     * The card on screen, either taken from the intent or replaced by the first element of each
     * detail response; most binding methods read it without a null check, so they may run only
     * after it is set.
     */
    private CardsIDBean.CardsBean cardBean;
    // 筛选条件数据列表
    private List<FilterCommonBean> filterList;
    /**
     * Maps a filter group's index in filterList to the index of the chosen option within that
     * group's values, e.g. {0:0, 1:2} selects option 0 of group 0 and option 2 of group 1.
     */
    private Map<Integer,Integer> filterSelection = new HashMap<>();
    private TextView sourceText;
    private TextView commentSizeText;
    /**
     * Total comment count from the latest hot-comment response, shown through NumberFormatUtil in
     * commentSizeText.
     */
    private int commentTotal;
    // 是否是卡牌热度
    private boolean popularityMode = false;
    // 配方列表
    private List<CardsIDBean.RecommendDecksBean> recommendDecks;
    private FactionInfoAdapter factionAdapter;
    /**
     * Read from the intent only when no card object was passed, so it stays null in the
     * direct-card path; it is the id sent with the detail request and to the comment screen.
     */
    private String cardId;

    /**
     * Supplies the presenter type to BaseActivity; the inherited presenter is what this screen
     * asks to play the three voice clips and to stop in onPause.
     */
    @Override
    protected Class<CardVoicePlayer> getPresenterClass() {
        return CardVoicePlayer.class;
    }

    /**
     * Null until loadCommonFilter succeeds, and it stays null for the whole life of a screen
     * opened with a card object.
     */
    public List<FilterCommonBean> getFilterList() {
        return filterList;
    }

    /**
     * Returns the field itself rather than a copy, so writes through it change what the next
     * loadCardDetail and bindFilterText read.
     */
    public Map<Integer,Integer> getFilterSelection(){
        return filterSelection;
    }

    /**
     * Always sets the rarity name first, then colours it by rarity id: "1", "3", "4" and "5" each
     * get their own colour and any other non-empty id gets t_4; a null or empty id returns early,
     * so the text keeps the colour it already had.
     */
    private void bindRarity(TextView textView){
        textView.setText(cardBean.getRarity_name());
        String rarityId = cardBean.getRarity_id();
        if(TextUtils.isEmpty(rarityId)){
            return;
        }
        switch (rarityId){
            case "1":
                textView.setTextColor(getResources().getColor(R.color.lscs_color_fff));
                break;

            case "3":
                textView.setTextColor(getResources().getColor(R.color.lscs_color_429dfa));
                break;

            case "4":
                textView.setTextColor(getResources().getColor(R.color.lscs_color_be3ae5));
                break;

            case "5":
                textView.setTextColor(getResources().getColor(R.color.lscs_color_fdaa0e));
                break;

            default:
                textView.setTextColor(getResources().getColor(R.color.t_4));
                break;

        }
    }

    /**
     * Joins the chosen option name of every filter group with a full-width comma, then drops the
     * trailing one, e.g. names "A" and "B" build "A，B，" and show "A，B". Every group index must
     * have an entry in the map, as resetFilterSelection guarantees, because the stored Integer is
     * used directly as a list index.
     */
    private void bindFilterText(Map<Integer,Integer> filterSelection){
        StringBuilder sb = new StringBuilder();
        // 直接传入卡牌数据时筛选条件尚未加载
        if (filterList != null) {
            for (int i=0; i<filterList.size(); i++){
                Integer selectionIndex = filterSelection.get(i);
                sb.append(filterList.get(i).getValues().get(selectionIndex).getName())
                        .append("，");
            }
        }
        // Any group appends at least the separator, so the buffer is empty only when filterList is
        // null or has no groups; that case clears the text and restores the plain icon, while a
        // non-empty result switches to the _d drawable.
        if(sb.length() > 0) {
            filterText.setText(sb.substring(0, sb.length() - 1));
            filterIcon.setImageResource(R.drawable.clan_filter_d_ic_new);
        }else {
            filterText.setText("");
            filterIcon.setImageResource(R.drawable.clan_filter_ic_new);
        }
    }

    /**
     * 设置顶栏的样式
     * @param isBlack
     */
    private void setHeaderStyle(boolean isBlack){
        // true is used once card content is shown: title and menu appear, back_white_ic is set and
        // the bar colour becomes 0, which is fully transparent; false is used on every failure and
        // gives a white bar, back_ic, and no title or menu.
        if(isBlack){
            titleText.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.back_white_ic);
            menuIcon.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(0);
        }else {
            titleText.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.back_ic);
            menuIcon.setVisibility(View.GONE);
            titleBar.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Only looks up views and attaches listeners: the graph labels go to the activity's own
     * onClick, the other clickable views to clickListener, which must already be built.
     */
    private void initViews(){
        LinearLayout rootLayout = findViewById(R.id.layoutRoot);
        roleDescText = findViewById(R.id.tvRoleDesc);
        mainLayout = findViewById(R.id.layoutMain);
        graphEmptyIcon = findViewById(R.id.ivGraphEmptyView);
        recommendEmptyIcon = findViewById(R.id.ivRecommendEmptyView);
        graphFirstButton = findViewById(R.id.tvGraphFirst);
        graphFirstButton.setOnClickListener(this);
        graphSecondButton = findViewById(R.id.tvGraphSecond);
        graphSecondButton.setOnClickListener(this);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(clickListener);
        titleText = findViewById(R.id.tvTitle);
        commentSizeText = findViewById(R.id.tvCommentSize);
        menuIcon = findViewById(R.id.ivMenu);
        TextView tvMenuTitle = findViewById(R.id.tvMenu);
        titleBar = findViewById(R.id.titleBar);
        cardImage = findViewById(R.id.ivCard);
        cardTitleText = findViewById(R.id.tvCardTitle);
        rarityText = findViewById(R.id.tvRarity);
        raceText = findViewById(R.id.tvRace);
        synthesisText = findViewById(R.id.tvSynthesis);
        TextView synthesisTitleText = findViewById(R.id.lscs_textview3);
        decompositionText = findViewById(R.id.tvDecomposition);
        sourceText = findViewById(R.id.tvFrom);
        quotationText = findViewById(R.id.tvCardInfo);
        playLayout = findViewById(R.id.layoutPlay);
        playLayout.setOnClickListener(clickListener);
        attackLayout = findViewById(R.id.layoutAttack);
        attackLayout.setOnClickListener(clickListener);
        deathLayout = findViewById(R.id.layoutDeath);
        deathLayout.setOnClickListener(clickListener);
        deriveText = findViewById(R.id.tvRelationship);
        deriveText.setOnClickListener(clickListener);
        commentIcon = findViewById(R.id.ivComment);
        commentIcon.setOnClickListener(clickListener);
        marqueeView = findViewById(R.id.mvShow);
        filterIcon = findViewById(R.id.ivFilter);
        filterIcon.setOnClickListener(clickListener);
        filterText = findViewById(R.id.tvFilter);
        filterText.setOnClickListener(clickListener);
        graphView = findViewById(R.id.graph);
        cardDataRecycler = findViewById(R.id.rvCardData);
        combineGroup = findViewById(R.id.groupCombine);
        voiceGroup = findViewById(R.id.groupVoice);
        commentGroup = findViewById(R.id.groupComment);
    }

    /**
     * 更新历史热度/胜率的图表
     */
    private void updateGraph(){
        // popularityMode chooses both the series and its pair of fill and line colours; a null or
        // empty series shows graphEmptyIcon in place of the chart, so exactly one of the two is
        // visible after each call.
        if(popularityMode){
            if(cardBean.getPopularity_over_time() == null || cardBean.getPopularity_over_time().size() == 0){
                // 显示空状态，隐藏图表
                graphEmptyIcon.setVisibility(View.VISIBLE);
                graphView.setVisibility(View.GONE);
            }else {
                // 显示图表，隐藏空状态
                graphEmptyIcon.setVisibility(View.GONE);
                graphView.setVisibility(View.VISIBLE);
                // The leading 80 byte in the fill string is the alpha in Color.parseColor's
                // #AARRGGBB form, so the area is drawn half transparent beneath a fully opaque
                // line.
                graphView.setGraphColor(Color.parseColor("#805B8FF9"));
                graphView.setGraphLineColor(Color.parseColor("#FF5B8FF9"));
                graphView.setNewData(cardBean.getPopularity_over_time());
            }
        }else {
            if(cardBean.getWinrates_over_time() == null || cardBean.getWinrates_over_time().size() == 0){
                // 显示空状态，隐藏图表
                graphEmptyIcon.setVisibility(View.VISIBLE);
                graphView.setVisibility(View.GONE);
            }else {
                // 显示图表，隐藏空状态
                graphEmptyIcon.setVisibility(View.GONE);
                graphView.setVisibility(View.VISIBLE);
                graphView.setGraphColor(Color.parseColor("#80D6F5E9"));
                graphView.setGraphLineColor(Color.parseColor("#5AD8A6"));
                graphView.setNewData(cardBean.getWinrates_over_time());
            }
        }
    }

    /**
     * Clears and refills recommendDecks instead of assigning a new list, because factionAdapter
     * holds this exact instance; with no decks the list is hidden behind recommendEmptyIcon and
     * the adapter is not notified.
     */
    private void updateRecommendDecks(){
        recommendDecks.clear();
        recommendDecks.addAll(cardBean.getRecommend_decks());
        if(recommendDecks.isEmpty()){
            recommendEmptyIcon.setVisibility(View.VISIBLE);
            cardDataRecycler.setVisibility(View.GONE);
        }else {
            recommendEmptyIcon.setVisibility(View.GONE);
            cardDataRecycler.setVisibility(View.VISIBLE);
            factionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener serves the comment, filter, back, voice and derive views by switching on the
     * view id; it reads cardBean and filterList at tap time, not when it is built.
     */
    private void initClickListener(){
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Opens the comment screen with cardId and the itemId that loadChessHotComment
                // last took from the card.
                if (id == R.id.ivComment) {
                    Bundle bundle = new Bundle();
                    bundle.putString("params_id",cardId);
                    bundle.putString("params_item_id",itemId);
                    ActivityNavigator.startActivity(CardDetailNewActivity.this, CardCommentActivity.class, bundle);
                } else if (id == R.id.ivFilter && filterList != null) {
                    new CardDetailFilterBotttomFragment(new CardDetailFilterBotttomFragment.DetailFilterActionListener() {
                        @Override
                        public void onConfirm(View view) {
                            loadCardDetail();
                        }

                        @Override
                        public void onReset(View view) {
                            resetFilterSelection();
                            loadCardDetail();
                        }
                    }).show(getSupportFragmentManager(),"CardDetailFilterBotttomFragment");
                } else if (id == R.id.ivBack) {
                    // Returns RESULT_OK with the launching intent unchanged, the same result
                    // onBackPressed sets, then finishes through ActivityNavigator.
                    setResult(Activity.RESULT_OK,getIntent());
                    ActivityNavigator.finishActivity(CardDetailNewActivity.this);
                } else if (id == R.id.tvFilter) {
                    // Tapping the filter text behaves exactly like tapping the icon, including the
                    // filterList guard above.
                    filterIcon.performClick();
                } else if (id == R.id.layoutPlay) {
                    // Each voice button passes its own clip path to the presenter; a single path
                    // can be empty, because voiceGroup is hidden only when all three are empty.
                    String path = cardBean.getOn_court_bell_path();
                    presenter.play(path);
                } else if (id == R.id.layoutAttack) {
                    String path = cardBean.getAttack_bell_path();
                    presenter.play(path);
                } else if (id == R.id.layoutDeath) {
                    String path = cardBean.getDeath_bell_path();
                    presenter.play(path);
                } else if (id == R.id.tvRelationship) {
                    Bundle bundle = new Bundle();
                    // The derived-card list is cast to Serializable to fit in the bundle, so its
                    // runtime list type must be serializable or the cast fails; the card name is
                    // sent along under params_name.
                    bundle.putSerializable("params_data", (Serializable) cardBean.getDerive());
                    bundle.putString("params_name",cardBean.getName());
                    ActivityNavigator.startActivity(CardDetailNewActivity.this, DerivationCardActivity.class, bundle);
                }

            }
        };
    }

    @Override
    public void onClick(View view) {
        // Only the second label toggles the mode. The labels swap so the first names the current
        // metric followed by a slash and the second names the other, e.g. in win-rate mode they
        // read 卡牌胜率/ and 卡牌热度; tapping the second then switches to popularity and redraws.
        if(view.getId() == R.id.tvGraphSecond){
            popularityMode = !popularityMode;
            if(popularityMode){
                graphFirstButton.setText("卡牌热度/");
                graphSecondButton.setText("卡牌胜率");
            }else {
                graphFirstButton.setText("卡牌胜率/");
                graphSecondButton.setText("卡牌热度");
            }
            updateGraph();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_card_detail_new);
        // initClickListener precedes initViews so the listener exists when it is attached, and
        // parseIntent and initRecycler precede loadData because they decide the path and create
        // the disposables, loading helper and deck list it uses.
        initClickListener();
        initViews();
        parseIntent();
        initRecycler();
        loadData();
    }

    /**
     * First step of the id path, also run by the loading helper's retry button, which restarts the
     * whole chain. A null result or null data fails with the white header; a ConnectException
     * shows the network error page and any other error the generic failure page.
     */
    private void loadCommonFilter(){
        loadingHelper.showLoading();
        disposables.add(LSCSNetHelper.INSTANCE.getCommonFilter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<LSCommonFilterBean>>() {
                    @Override
                    public void accept(Result<LSCommonFilterBean> result) throws Exception {
                        if(result == null){
                            loadingHelper.showFailed();
                            setHeaderStyle(false);
                            return;
                        }
                        LSCommonFilterBean filterBean = result.getData();
                        if(filterBean == null){
                            loadingHelper.showFailed();
                            setHeaderStyle(false);
                            return;
                        }
                        // Order matters: reset must run before selectDefaultFilter, which only
                        // overwrites group 1 and leaves the rest at 0, and both must finish before
                        // loadCardDetail reads group 1's selection.
                        filterList = filterBean.getCardinfo().getValues();
                        resetFilterSelection();
                        selectDefaultFilter();
                        loadCardDetail();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setHeaderStyle(false);
                        if (throwable instanceof ConnectException){
                            loadingHelper.showNetError();
                        }else {
                            loadingHelper.showFailed();
                        }
                    }
                }));
    }

    /**
     * A serializable params_data extra is taken as the card and makes loadData skip every request;
     * params_id is read only when that extra is absent.
     */
    private void parseIntent(){
        Intent intent = getIntent();
        if(intent != null){
            Serializable serializable = intent.getSerializableExtra("params_data");
            if(serializable != null){
                cardBean = (CardsIDBean.CardsBean) serializable;
            }
        }
        if(cardBean == null){
            cardId = intent.getStringExtra("params_id");
        }
    }

    /**
     * Besides the deck list this creates the disposables container and the loading helper over
     * mainLayout. Tapping a deck opens a deck detail activity named by string, passing that deck's
     * id under param_deck_id.
     */
    private void initRecycler(){
        recommendDecks = new ArrayList<>();
        disposables = new CompositeDisposable();
        // 加载框
        loadingHelper = new LoadingStateHelper(mainLayout);
        loadingHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCommonFilter();
            }
        });
        loadingHelper.setFailedView(R.drawable.failed_ic,"加载失败了，点击重新加载");
        cardDataRecycler.setLayoutManager(new LinearLayoutManager(this));
        factionAdapter = new FactionInfoAdapter(R.layout.lscs_item_faction_info, recommendDecks);
        factionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("param_deck_id",recommendDecks.get(position).getDeck_id());
                ActivityNavigator.startActivity(CardDetailNewActivity.this, "com.pelrodex.lscs.simulation.activity.CardGroupDataDetailCommentActivity", bundle);
            }
        });
        cardDataRecycler.setAdapter(factionAdapter);
    }
    /**
     * No card object means filters and then detail come from the network; a passed card is bound
     * at once, with no filters loaded, so the filter text stays empty.
     */
    private void loadData(){
        if(cardBean == null){
            loadCommonFilter();
        }else {
            bindCardData();
        }
    }

    /**
     * Requires filterList to hold at least two groups and filterSelection to hold key 1; group 1's
     * chosen option value is sent as the rank range with cardId. Only the first card in the
     * response is used, and a null or empty list counts as failure. Unlike loadCommonFilter, this
     * one maps a NetException to the network error page.
     */
    private void loadCardDetail(){
        loadingHelper.showLoading();
        // e.g. if group 1 is [A, B, 黄金] with selection 2, the value of the 黄金 option is sent.
        Integer selectionIndex = filterSelection.get(1);
        FilterCommonBean rankOption = filterList.get(1).getValues().get(selectionIndex);
        String rankRange = rankOption.getValue();
        disposables.add(LSCSNetHelper.INSTANCE.getCardDetailDataNew(cardId, rankRange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardsIDBean.CardsBean>>>() {
                    @Override
                    public void accept(Result<List<CardsIDBean.CardsBean>> result) throws Exception {
                        if(result == null || result.getData() == null || result.getData().size() <= 0){
                            loadingHelper.showFailed();
                            setHeaderStyle(false);
                        }else {
                            loadingHelper.showContent();
                            setHeaderStyle(true);
                            cardBean = result.getData().get(0);
                            bindCardData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setHeaderStyle(false);
                        if (throwable instanceof NetException){
                            loadingHelper.showNetError();
                        }else {
                            loadingHelper.showFailed();
                        }
                    }
                }));
    }

    /**
     * Clears first so keys left from a longer earlier list cannot linger, then maps every group to
     * option 0, e.g. three groups give {0:0, 1:0, 2:0}; filterList must already be set.
     */
    private void resetFilterSelection(){
        filterSelection.clear();
        for (int i=0; i<filterList.size(); i++){
            filterSelection.put(i,0);
        }
    }

    /**
     * Makes the comment group visible even when no request follows. It refreshes itemId from the
     * card, then stops quietly when the device has no network or the id is empty; request errors
     * are swallowed, leaving the strip and count as they were.
     */
    private void loadChessHotComment() {
        commentGroup.setVisibility(View.VISIBLE);
        CardsIDBean.CardsBean detailData = cardBean;
        if (detailData!=null ){
            itemId = detailData.getItem_id();
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        if (TextUtils.isEmpty(itemId)){
            return;
        }
        if (TextUtils.isEmpty(itemId)){
            return;
        }
        disposables.add(LSCSNetHelper.INSTANCE.getChessHotComment(itemId, "20","lscs")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ChessHotCommentBean>>() {
                    @Override
                    public void accept(Result<ChessHotCommentBean> result) throws Exception {
                        if(result == null){
                            return;
                        }
                        ChessHotCommentBean chessHotCommentBean = result.getData();
                        if(chessHotCommentBean == null){
                            return;
                        }
                        // The count is set before the content checks, so it updates even when no
                        // comment has text. If the returned list has entries but none with text,
                        // the method returns without restarting the marquee; only a null or empty
                        // list gets the placeholder line saying no one has reviewed this card yet.
                        commentTotal = chessHotCommentBean.getTotal_size();
                        commentSizeText.setText(NumberFormatUtil.format(commentTotal));
                        List<CommentDetailBean> commentDetailBeans = chessHotCommentBean.getList();
                        List<String> comments = new ArrayList<>();
                        if (commentDetailBeans != null && !commentDetailBeans.isEmpty()) {
                            for (CommentDetailBean detailBean : commentDetailBeans) {
                                if (detailBean == null) {
                                    continue;
                                }
                                String comment = detailBean.getContent();
                                if (TextUtils.isEmpty(comment)) {
                                    continue;
                                }
                                comments.add(comment);
                            }
                            if (comments.size() == 0) {
                                return;
                            }
                        } else {
                            comments.add("还没有人来点评这张卡牌");

                        }
                        marqueeView.startWithList(comments);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * 默认选择：黄金
     */
    private void selectDefaultFilter(){
        // Searches group 1, the same group loadCardDetail sends as the rank range, for the option
        // named 黄金 and stops at the first match, e.g. [A, B, 黄金] selects index 2. With no match
        // the selection stays at 0 from the preceding reset.
        int filterIndex = 1;
        List<FilterCommonBean> filterCommonBeans = filterList.get(filterIndex).getValues();
        for (int i=0; i<filterCommonBeans.size(); i++){
            if("黄金".equals(filterCommonBeans.get(i).getName())){
                filterSelection.put(filterIndex,i);
                return;
            }
        }
    }

    /**
     * 绑定卡牌都有数据
     */
    public void bindCardData(){
        // The comment load runs first, showing the comment group and setting itemId for the
        // comment button; it, the chart and the deck list all read cardBean without a null check,
        // so it must already be set.
        loadChessHotComment();
        updateGraph();
        updateRecommendDecks();
        // Image, name, source and quotation views are written only when their value is present, so
        // a missing value leaves whatever the view showed before.
        String pic = cardBean.getPic_url_ossdata();
        if (!TextUtils.isEmpty(pic)){
            Glide.with(this).load(pic).into(cardImage);
        }
        String name = cardBean.getName();
        if (!TextUtils.isEmpty(name)){
            cardTitleText.setText(name);
        }
        String from = cardBean.getSource_detail();
        if(from != null){
            sourceText.setText("出处 " + from);
        }
        String hecheng = cardBean.getSynthesis();
        String jingpo = cardBean.getDecompositiom();
        // The group is hidden when either value is empty, yet both texts are still set below with
        // their prefixes.
        if (TextUtils.isEmpty(hecheng) || TextUtils.isEmpty(jingpo)){
            combineGroup.setVisibility(View.GONE);
        }
        synthesisText.setText("合成：" + hecheng);
        decompositionText.setText("分解：" + jingpo);
        String quotations = cardBean.getQuotations();
        if(quotations != null) {
            quotationText.setText(quotations);
        }
        // The voice group shows when at least one of the three clip paths is non-empty.
        if (TextUtils.isEmpty(cardBean.getAttack_bell_path()) &&
                TextUtils.isEmpty(cardBean.getDeath_bell_path()) &&
                TextUtils.isEmpty(cardBean.getOn_court_bell_path())){
            voiceGroup.setVisibility(View.GONE);
        }else {
            voiceGroup.setVisibility(View.VISIBLE);
        }

        List<CardsIDBean.DeriveBean> deriveBeans = cardBean.getDerive();
        if (deriveBeans == null || deriveBeans.size() == 0){
            deriveText.setVisibility(View.GONE);
        }else {
            deriveText.setVisibility(View.VISIBLE);
            // voiceGroup's visibility was settled just above, which this check relies on; when the
            // voice row is hidden the derive text is centred with a bias of 0.5 and given the
            // dp_201 width.
            if (voiceGroup.getVisibility() == View.GONE){
                // 如果语音组件隐藏的话，我们需要修改一些位置，适应布局
                ConstraintLayout.LayoutParams  layoutParams = (ConstraintLayout.LayoutParams) deriveText.getLayoutParams();
                layoutParams.horizontalBias = 0.5F;
                layoutParams.width = DisplayUtils.getDimen(R.dimen.dp_201);
                deriveText.setLayoutParams(layoutParams);
            }
        }
        // When both the voice row and the derive text are gone, the comment icon's top margin is
        // set to dp_25.
        if (voiceGroup.getVisibility() == View.GONE && deriveText.getVisibility() == View.GONE){
            // 语音和衍生都隐藏的话
            ConstraintLayout.LayoutParams  layoutParams = (ConstraintLayout.LayoutParams) commentIcon.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.getDimen(R.dimen.dp_25);
            commentIcon.setLayoutParams(layoutParams);
        }
        roleDescText.setText(cardBean.getRole_name());
        bindRarity(rarityText);
        if(TextUtils.isEmpty(cardBean.getCard_type_name())){
            raceText.setVisibility(View.GONE);
        }else {
            raceText.setVisibility(View.VISIBLE);
            raceText.setText(cardBean.getCard_type_name());
        }
        // Runs last; on a screen opened with a card object filterList is null, so this clears the
        // text and shows the plain icon.
        bindFilterText(filterSelection);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sets the same RESULT_OK and launching intent as the back button, so the caller gets the
        // same result whichever way the screen is left.
        setResult(RESULT_OK,getIntent());
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback whenever the screen leaves the foreground, including when the
        // comment or derive screens open on top.
        presenter.stop();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super ends the pending requests, so their callbacks cannot reach views
        // once the screen is destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * An inner, non-static class so convert can pass the activity as context to
     * ValueFormatter.getPercentColor; it renders recommendDecks, the list the activity refills in
     * place.
     */
    class FactionInfoAdapter extends BaseQuickAdapter<CardsIDBean.RecommendDecksBean, BaseViewHolder> {
        public FactionInfoAdapter(int layoutResId, @Nullable List<CardsIDBean.RecommendDecksBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardsIDBean.RecommendDecksBean item) {
            // Binds one deck row: the class icon through ImageLoader with the small circle
            // placeholder, the deck name, the dust cost turned into text by concatenating an empty
            // string, the game count after the 对局数 label, and the win rate from
            // ValueFormatter.formatTwoDecimal plus a percent sign, coloured by getPercentColor
            // from the same value.
            ImageView imageView = helper.getView(R.id.ivMain);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvFei = helper.getView(R.id.tvFei);
            TextView tvRound = helper.getView(R.id.tvRound);
            TextView tvWinRate = helper.getView(R.id.tvWinRate);
            ImageLoader.getInstance().loadImage(imageView, item.getClazz_icon_url(),0, R.drawable.img_placeholder_small_circle);
            tvTitle.setText(item.getDeck_name());
            tvFei.setText(item.getDust_cost() + "");
            tvRound.setText("对局数 " + item.getTotal_games());

            tvWinRate.setText(ValueFormatter.formatTwoDecimal(item.getWin_rate()) + "%");
            tvWinRate.setTextColor(ValueFormatter.getPercentColor(CardDetailNewActivity.this,item.getWin_rate()));
        }
    }
}
