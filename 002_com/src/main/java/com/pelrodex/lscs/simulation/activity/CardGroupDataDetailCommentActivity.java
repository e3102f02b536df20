/*
 * Shows one ranked deck's statistics page on top of an inherited news-detail screen that supplies
 * the comments, sharing and favourites. After the views are bound and the intent extras are read,
 * one RxJava request fetches a CardGroupDataDetailBean. On success, bindDetail spreads it over the
 * header, the core card grid, rarity and type tags, the opponent win-rate grid, the mulligan table
 * and the mana-cost chart. The loaded bean is then kept in cardGroupData and read again by the
 * click handlers for copying the deck code, importing the deck and sharing. The mulligan table is
 * two RecyclerViews fed from one shared list, so their rows line up.
 */
package com.pelrodex.lscs.simulation.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;
import lib.common.core.image.option.ImageOptions;
import lib.common.ui.util.DisplayUtils;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.evvenix.share.entity.PlatformDetailBean;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.cardgroup.CardGroupPresenter2;
import com.pelrodex.lscs.cardgroup2.CardListSorter;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.CardGroupDataDetailBean;
import com.pelrodex.lscs.entity.MulliganGuideBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.news.detail.view.CommonNewsDetailActivity;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.dialog.AnzoUiDialog7Fragment;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.scrollview.ObservableNestedScrollView;
import com.pelrodex.view.widget.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base class to call setupPage and to supply initialized, newsId, gameAlias,
 * viewModel, commentInput, shareDialog, collectView and collectPlatform, which are used here but
 * not declared.
 */
public class CardGroupDataDetailCommentActivity extends CommonNewsDetailActivity implements View.OnClickListener {

    private AppCompatActivity activity;
    private ImageOptions imageOptions;
    /**
     * Holds the detail request's subscription so that onDestroy can cancel it. It is created in
     * initExtra, so it stays null if the page is torn down before setup.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private LoadingStateHelper statusManager;
    /**
     * These three values come from the intent in readExtras and are passed unchanged to every
     * detail request. An empty deckId makes loadDetail do nothing.
     */
    private String rankRange;
    private String gameType;
    private String deckId;
    /**
     * Copied onto each freshly loaded bean, because the response does not carry this flag itself.
     */
    private boolean dataIsHot;
    /**
     * Stays null until the first successful load. Later successful loads replace it, and failed
     * ones leave the previous bean in place.
     */
    private CardGroupDataDetailBean cardGroupData;
    private Typeface typeface;
    /**
     * One listener shared by every card view. It reads the card id from the view's tag, so any
     * view it is attached to must have that tag set.
     */
    private View.OnClickListener cardClickListener;
    private CardGroupPresenter2 deckSaver;
    private MulliganGuideAdapter leftAdapter;
    private MulliganGuideAdapter rightAdapter;

    /**
     * Backing list for both mulligan adapters. It is filled in place and never replaced, because
     * both adapters keep a reference to this same list object.
     */
    private List<MulliganGuideBean> mulliganList = new ArrayList<>();
    /**
     * Number of mulligan rows shown while the table is collapsed.
     */
    private int previewCount = 6;
    /**
     * Collapse state of the mulligan table. It starts collapsed and is flipped only by the more
     * button.
     */
    private boolean expanded = false;

    private ImageView backButton;
    private ImageView menuButton;//分享
    private ImageView mainImage;
    private TextView archetypeNameText;
    private ImageView downloadButton;//下载
    private TextView winRateText;
    private TextView roundText;//轮次
    private TextView roundTimeText;//轮次时间
    private TextView boutNumText;//轮次回合数
    private TextView costNumText;
    private TextView deckCodeText;
    private TextView copyCodeText;
    private RecyclerView winRateRecycler;
    private ImageView tipsButton;
    private RecyclerView recommendLeftRecycler;
    private RecyclerView recommendRightRecycler;
    private TextView moreText;
    private ImageView moreImage;
    private ConstraintLayout moreLayout;
    private FlexboxLayout fromLayout;
    private FlexboxLayout effectLayout;
    private FlexboxLayout raceLayout;
    private LinearLayout allCostLayout;
    private ConstraintLayout statusLayout;
    private FlexboxLayout coreLayout;//核心
    private LinearLayout rarityLayout;//稀有度
    private TextView modelText;//模式

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initExtra has created the container.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void setupPage() {
        // The order matters. initExtra builds the status helper from a view found in bindViews,
        // and it starts loadDetail, which needs the deckId set by readExtras.
        activity = this;
        bindViews();
        readExtras();
        initExtra();
    }

    @Override
    protected void doShareWechat() {
        // Sharing to WeChat is routed to the same share screen that the menu's share entry opens.
        openShareActivity();
    }

    protected void bindViews() {
        backButton = findViewById(R.id.ivBack);
        ObservableNestedScrollView scrollView = findViewById(R.id.scrollViewMain);
        ImageView ivHeaderCover = findViewById(R.id.ivHeaderCover);
        backButton.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        menuButton = findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(this);
        TextView tvMenu = findViewById(R.id.tvMenu);
        ConstraintLayout titleBar = findViewById(R.id.titleBar);
        mainImage = findViewById(R.id.ivMain);
        archetypeNameText = findViewById(R.id.tvName);
        LinearLayout labelLayout = findViewById(R.id.layoutLabel);
        downloadButton = findViewById(R.id.ivDownload);
        downloadButton.setOnClickListener(this);
        winRateText = findViewById(R.id.tvWinRate);
        roundText = findViewById(R.id.tvRound);
        roundTimeText = findViewById(R.id.tvRoundTime);
        boutNumText = findViewById(R.id.tvBoutNum);
        ConstraintLayout layoutHeadInfo = findViewById(R.id.layoutHeadInfo);
        coreLayout = findViewById(R.id.layoutCore);
        rarityLayout = findViewById(R.id.layoutRarity);
        costNumText = findViewById(R.id.cost_num);
        deckCodeText = findViewById(R.id.tvCodeResult);
        copyCodeText = findViewById(R.id.tvCopyCode);
        copyCodeText.setOnClickListener(this);
        winRateRecycler = findViewById(R.id.rvWinRate);
        tipsButton = findViewById(R.id.ivTips);
        tipsButton.setOnClickListener(this);
        recommendLeftRecycler = findViewById(R.id.rvRecommendCardsLeft);
        recommendRightRecycler = findViewById(R.id.rvRecommendCardsRight);
        LinearLayout layoutSuggest = findViewById(R.id.layoutSuggest);
        HorizontalScrollView layutSuggestScroll = findViewById(R.id.layutSuggestScroll);
        moreText = findViewById(R.id.tvMore);
        moreImage = findViewById(R.id.ivMore);
        moreLayout = findViewById(R.id.layoutMore);
        moreLayout.setOnClickListener(this);
        ConstraintLayout layoutSuggestContainer = findViewById(R.id.layoutSuggestContainer);
        LinearLayout layoutFormLabel = findViewById(R.id.layoutFormLabel);
        fromLayout = findViewById(R.id.layoutFrom);
        LinearLayout layoutEffectLabel = findViewById(R.id.layoutEffectLabel);
        effectLayout = findViewById(R.id.layoutEffect);
        LinearLayout layoutRaceLabel = findViewById(R.id.layoutRaceLabel);
        raceLayout = findViewById(R.id.layoutRace);
        ConstraintLayout layoutCardStatist = findViewById(R.id.layoutCardStatistics);
        allCostLayout = findViewById(R.id.layoutAllCost);
        statusLayout = findViewById(R.id.layoutStatus);
        modelText = findViewById(R.id.tvModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_activity_card_group_data_detail_comment;
    }

    @Override
    protected String getFavType() {
        return "15";
    }

    protected void initExtra() {
        // Reuses an existing saver, so a second call to initExtra would keep the deck-import state
        // already set on it.
        if (deckSaver == null) {
            deckSaver = new CardGroupPresenter2();
        }
        imageOptions = new ImageOptions();
        imageOptions.setPlaceholder(0);
        imageOptions.setErrorImage(0);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        statusManager = new LoadingStateHelper(statusLayout);
        typeface = FontUtils.getTypeface(this);
        // Retry on the loading overlay simply repeats the whole detail request.
        statusManager.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDetail();
            }
        });
        cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag(R.id.tag_first);
                // Views without a card id tag are ignored. The tag is cast to String, so it must
                // be set from a String id.
                if (o == null)
                    return;
                String id = (String) o;
                Bundle bundle = new Bundle();
                bundle.putString("params_id", id);
                ActivityNavigator.startActivity(activity, CardDetailNewActivity.class, bundle);
            }
        };
        loadDetail();
    }

    protected void loadDetail() {
        // Without a deck id no request is made and the status overlay is left untouched.
        if (TextUtils.isEmpty(deckId)) {
            return;
        }
        statusManager.showLoading();
        // The request runs on the IO scheduler, and its callbacks run on the main thread, where
        // they touch views.
        disposables.add(LSCSNetHelper.INSTANCE.getCardGroupDataDetail(rankRange, gameType, deckId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Result<CardGroupDataDetailBean>>() {
                    @Override
                    public void accept(Result<CardGroupDataDetailBean> result) throws Exception {
                        // A null response or a response without data is shown as a generic
                        // failure. The menu button is hidden so that share and refresh cannot act
                        // on missing data.
                        if (result == null) {
                            statusManager.showFailed();
                            menuButton.setVisibility(View.GONE);
                            return;
                        }
                        cardGroupData = result.getData();
                        if (cardGroupData == null) {
                            statusManager.showFailed();
                            menuButton.setVisibility(View.GONE);
                            return;
                        }
                        // The flag is set before binding so that the bean passed on to sharing
                        // carries it.
                        cardGroupData.setHot(dataIsHot);
                        statusManager.showContent();
                        menuButton.setVisibility(View.VISIBLE);
                        bindDetail();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        menuButton.setVisibility(View.GONE);
                        // Only NetException gets the network-error screen. Any other error,
                        // including one thrown while binding, gets the generic failure screen.
                        if (throwable instanceof NetException) {
                            statusManager.showNetError();
                        } else {
                            statusManager.showFailed();
                        }
                    }
                }));
    }

    private void bindDetail() {
        // Replaces the list stored on the bean, so the core card grid and the deck import both see
        // the order returned by CardListSorter.
        cardGroupData.setCard_list(CardListSorter.interleaveByCost(cardGroupData.getCard_list()));
        ImageLoader.loadImage(cardGroupData.getClazz_icon_url(), mainImage, imageOptions);
        archetypeNameText.setText(cardGroupData.getArchetype_name());
        // The same value drives both the formatted text and its colour through ValueFormatter.
        winRateText.setText(ValueFormatter.formatOneDecimal(cardGroupData.getWin_rate()) + "%");
        winRateText.setTextColor(ValueFormatter.getPercentColor(activity, cardGroupData.getWin_rate()));
        roundText.setText(cardGroupData.getTotal_games() + "");
        // The average game length arrives in seconds and is divided by 60 before formatting, then
        // labelled in minutes.
        roundTimeText.setText(ValueFormatter.formatOneDecimal(cardGroupData.getAvg_game_length_seconds() / 60) + "min");
        boutNumText.setText(cardGroupData.getAvg_num_player_turns() + "");
        // Line breaks are removed only for display. The copy button copies the unmodified deck
        // string.
        deckCodeText.setText(cardGroupData.getDeck_str().replace("\n", ""));
        // Any game type other than exactly RANKED_STANDARD, null included, is shown as wild.
        if ("RANKED_STANDARD".equals(cardGroupData.getGame_type())) {
            modelText.setText("标准");
        } else {
            modelText.setText("狂野");
        }
        // Each of these binders reads cardGroupData directly, so they assume the bean was set just
        // before. initMulliganLists builds new adapters on every load.
        bindCoreCards();
        bindBaseInfo();
        bindOpponentWinRates();
        initMulliganLists();
        bindCardTypeStats();
        bindCostChart();
        // The first successful load hands the deck's topic id to the inherited detail and comment
        // part. Later loads only refetch info and recommendations for the newsId already set,
        // even if the new data carries a different one.
        if (!initialized) {
            newsId = cardGroupData.getTopic_id();
            gameAlias = "lscs";
            super.loadDetail();
        } else {
            viewModel.fetchInfo(newsId, gameAlias);
            viewModel.getRecommendInfo(newsId, gameAlias);
        }

    }


    private void bindCardTypeStats() {
        cardGroupData.getStats().getSuite();
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The three fixed type tags are rebuilt on every load, so reloading does not duplicate
        // them.
        fromLayout.removeAllViews();
        // Fixed tags put a space between the label and the count, while effect and race tags below
        // join name and count with no separator.
        String formStr = "随从 " + cardGroupData.getStats().getSuite();
        TextView suiteTextView = createStatTag(formStr);
        fromLayout.addView(suiteTextView, layoutParams);

        String mage = "魔法 " + cardGroupData.getStats().getMage();
        TextView mageTextView = createStatTag(mage);
        fromLayout.addView(mageTextView, layoutParams);

        String weapon = "装备 " + cardGroupData.getStats().getWeapon();
        TextView weaponTextView = createStatTag(weapon);
        fromLayout.addView(weaponTextView, layoutParams);
        //效果 生物

        List<CountBean> effects = cardGroupData.getStats().getEffects();
        FlexboxLayout.LayoutParams ps = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The effect area is cleared only when new entries exist. A null or empty list leaves the
        // tags from an earlier load on screen.
        if (effects != null && !effects.isEmpty()) {
            effectLayout.removeAllViews();
            for (CountBean countBean : effects) {
                if (countBean == null)
                    continue;
                String name = countBean.getName() + countBean.getCount();
                TextView tagView = createStatTag(name);
                effectLayout.addView(tagView, ps);
            }
        }

        FlexboxLayout.LayoutParams rs = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        List<CountBean> races = cardGroupData.getStats().getRaces();
        // Same rule as effects: the race tags are cleared and rebuilt only when the new list has
        // entries.
        if (races != null && !races.isEmpty()) {
            raceLayout.removeAllViews();
            for (CountBean countBean : races) {
                if (countBean == null)
                    continue;
                String name = countBean.getName() + countBean.getCount();
                TextView tagView = createStatTag(name);
                raceLayout.addView(tagView, rs);
            }
        }
    }

    private void bindCoreCards() {
        List<CardDetailBean> cardList = cardGroupData.getCard_list();
        // Cleared first because this runs on every successful load, including a refresh.
        coreLayout.removeAllViews();
        int size = cardList.size();
        for (int i = 0; i < size; i++) {
            // Each card gets a fixed dp_152 width, so the flexbox wraps them into as many columns
            // as the screen width allows.
            ViewGroup.LayoutParams params = new FlexboxLayout.LayoutParams(
                    DisplayUtils.getDimen(R.dimen.dp_152),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            coreLayout.addView(createCardView(coreLayout, cardList.get(i)), params);
        }

    }

    /**
     * 稀有度
     */
    private void bindRarity() {
        // Assumes the stats block and its rarity list are present. Null entries are skipped and
        // produce no tag.
        List<CountBean> rarity = cardGroupData.getStats().getRarity();
        rarityLayout.removeAllViews();
        for (int i = 0; i < rarity.size(); i++) {
            CountBean countBean = rarity.get(i);
            if (countBean == null) {
                continue;
            }
            View item = LayoutInflater.from(activity).inflate(R.layout.lscs_tag_card_group_rarity, rarityLayout, false);
            ImageView picView = item.findViewById(R.id.rarity_pic);
            TextView countView = item.findViewById(R.id.rarity_count);
            String pic = countBean.getPic();
            // The picture is requested only for a non-empty URL. Otherwise the inflated layout's
            // own image stays. Glide caches the decoded resource on disk and shows the placeholder
            // drawable while loading.
            if (!TextUtils.isEmpty(pic)) {
                com.bumptech.glide.Glide.with(activity).
                        load(pic).
                        apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).
                        apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.lscs_freestone)).
                        into(picView);
            }
            countView.setText(String.valueOf(countBean.getCount()));

            rarityLayout.addView(item);
        }
    }

    /**
     * 推荐调度卡组
     */
    private void initMulliganLists() {
        // Nested scrolling is disabled so that both lists move with the page's outer scroll view
        // instead of scrolling on their own.
        recommendLeftRecycler.setNestedScrollingEnabled(false);
        recommendLeftRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // Mode 1 draws the card column and mode 2 draws the four percentage columns. Both read the
        // same list, so row n on the left and row n on the right describe the same card.
        leftAdapter = new MulliganGuideAdapter(R.layout.lscs_item_recomment_card_list, mulliganList, 1);
        recommendLeftRecycler.setAdapter(leftAdapter);

        recommendRightRecycler.setNestedScrollingEnabled(false);
        recommendRightRecycler.setLayoutManager(new LinearLayoutManager(activity));
        rightAdapter = new MulliganGuideAdapter(R.layout.lscs_item_recomment_card_list, mulliganList, 2);
        recommendRightRecycler.setAdapter(rightAdapter);
        // Fills the shared list according to the current expanded state, which survives a reload.
        refreshMulliganList();
    }

    /**
     * 基础信息
     */
    private void bindBaseInfo() {
        // Rarity is bound here as part of the base info block, after the synthesis count.
        costNumText.setText(cardGroupData.getStats().getSynthesis() + "");
        bindRarity();
    }


    /**
     * 胜败率graph
     */
    private void bindOpponentWinRates() {
        List<CardGroupDataDetailBean.ClazzItemBean> list = cardGroupData.getWinrate_by_opponent_clazz();
        // Opponent classes are laid out three per row.
        winRateRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        ClazzWinrateAdapter winRateAdapter = new ClazzWinrateAdapter(R.layout.lscs_item_winrate_list, list);

        winRateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        winRateRecycler.setAdapter(winRateAdapter);

    }

    private void updateMoreButton() {
        if (expanded) {
            // The label and arrow icon follow expanded, so this must run after that flag is
            // toggled.
            moreText.setText("向上收起");
            moreImage.setImageResource(R.drawable.retract_ic);
        } else {
            moreText.setText("展开查看全部");
            moreImage.setImageResource(R.drawable.open_ic);
        }
    }

    private void refreshMulliganList() {
        // The shared list is cleared before every refill, so both tables always show the same
        // rows.
        mulliganList.clear();
        if (!expanded) {
            try {
                // For example, 10 guide entries show 6 rows when collapsed and 4 entries show 4.
                // If the guide list is null, the exception is caught and both tables stay empty.
                int size = Math.min(cardGroupData.getMulligan_guide().size(), previewCount);
                for (int i = 0; i < size; i++) {
                    mulliganList.add(cardGroupData.getMulligan_guide().get(i));
                }
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Expanding appends every guide entry. This branch has no exception guard, so it
            // expects a non-null guide list.
            mulliganList.addAll(cardGroupData.getMulligan_guide());
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCopyCode) {
            // Reads cardGroupData, so it assumes a successful load has already happened. The toast
            // reports whether ClipboardUtil managed to copy the string.
            if (ClipboardUtil.copy(activity, cardGroupData.getDeck_str())) {
                ToastUtil.show(activity, "复制成功");
            } else {
                ToastUtil.show(activity, "复制失败");
            }

        } else if (id == R.id.layoutMore) {
            // Toggling refills both mulligan tables first and then updates the button text and
            // icon to match the new state.
            expanded = !expanded;
            refreshMulliganList();
            updateMoreButton();
        } else if (id == R.id.ivBack) {
            // Any open comment input is dismissed before the screen closes.
            if (commentInput != null) {
                commentInput.dismiss();
            }
            finish();
        } else if (id == R.id.ivDownload) {
            //下载
            importDeck();

        } else if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivMenu) {
            // initShare runs before show, so the share dialog is prepared before it is displayed.
            initShare();
            shareDialog.show();
        } else if (id == R.id.ivTips) {
            // The dialog explains what each of the four mulligan columns means: opening-hand win
            // rate, keep rate, win rate when drawn and win rate when played.
            AnzoUiDialog7Fragment fragment = new AnzoUiDialog7Fragment();
            fragment.setTitleText("调度建议数据说明");
            fragment.setContentText("起手胜率：在起手最终剩下时的平均胜率\n" +
                    "保留率：在调度界面出现时被保留频率百分比\n" +
                    "抽到胜率：起手或任何时刻抽到这张牌时的平均胜率\n" +
                    "打出胜率：在任意时刻打出这张牌时的平均胜率");
            fragment.setButtonText("知道了");
            fragment.showStyleDialog(this);

        }
    }

    private void openShareActivity() {
        Bundle bundle = new Bundle();
        // The whole bean is passed as a Serializable extra. Before a successful load this is null.
        bundle.putSerializable("share_data", cardGroupData);
        ActivityNavigator.startActivity(activity, CardGroupDataDetailShareActivity.class, bundle);
    }

    class MulliganGuideAdapter extends BaseQuickAdapter<MulliganGuideBean, BaseViewHolder> {

        /**
         * 1 selects the card column, 2 selects the statistics columns. Any other value binds
         * nothing.
         */
        private int mode;

        public MulliganGuideAdapter(int layoutResId, @Nullable List<MulliganGuideBean> data, int mode) {
            super(layoutResId, data);
            this.mode = mode;
        }

        @Override
        protected void convert(BaseViewHolder helper, MulliganGuideBean item) {
            ConstraintLayout layoutCard = helper.getView(R.id.layoutCard);
            LinearLayout layoutRightData = helper.getView(R.id.layoutRightData);
            StrokeTextView cardCost = helper.getView(R.id.card_cost);
            ImageView importantImage = helper.getView(R.id.card_important_image);
            ImageView cardStar = helper.getView(R.id.card_star);
            TextView cardName = helper.getView(R.id.card_name);
            TextView tvWinrate = helper.getView(R.id.tvHandWinrate);//起手胜率
            TextView tvKeepWinRate = helper.getView(R.id.tvKeepWinRate);//保留率
            TextView tvDrawnWinrate = helper.getView(R.id.tvDrawWinRate);//抽到胜率
            TextView tvPlayedWinrate = helper.getView(R.id.tvPlayedWinrate);//打出胜率


            // The card part mirrors bindCardView: icon with corner transform, rarity-coloured
            // name, cost in the custom typeface, star only for rarity id "5", and the card id
            // tagged for the shared click listener.
            if (mode == 1) {
                layoutRightData.setVisibility(View.GONE);

                String icon_url_ossdata = item.getIcon_url_ossdata();

                if (!TextUtils.isEmpty(icon_url_ossdata)) {
                    com.bumptech.glide.Glide.with(activity).
                            load(icon_url_ossdata).
                            apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CornerTransform(1))).
                            apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).
                            into(importantImage);
                }

                String rarity_color = item.getRarity_color();
                // A null or unparsable colour string throws here. It is caught, and the name keeps
                // whatever colour it already had.
                try {
                    cardName.setTextColor(Color.parseColor(rarity_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cardName.setText(item.getName());
                cardCost.setTypeface(typeface);
                cardCost.setText(item.getCost_id());
                if ("5".equals(item.getRarity_id())) {
                    cardStar.setVisibility(View.VISIBLE);
                } else {
                    cardStar.setVisibility(View.GONE);
                }
                layoutCard.setTag(R.id.tag_first, item.getId());

                layoutCard.setOnClickListener(cardClickListener);

            } else if (mode == 2) {
                // All four values are parsed as strings before any text is set. If one fails to
                // parse, the exception is swallowed and none of the row's four texts is updated.
                layoutCard.setVisibility(View.GONE);
                try {
                    double handWinrateDouble = Double.parseDouble(item.getOpening_hand_winrate());
                    double keepRateDouble = Double.parseDouble(item.getKeep_percentage());
                    double drawnWinrateDouble = Double.parseDouble(item.getWinrate_when_drawn());
                    double playedWinrateDouble = Double.parseDouble(item.getWinrate_when_played());

                    tvWinrate.setText(ValueFormatter.formatOneDecimal(handWinrateDouble) + "%");
                    tvWinrate.setTextColor(ValueFormatter.getPercentColor(activity, handWinrateDouble));
                    tvKeepWinRate.setText(ValueFormatter.formatOneDecimal(keepRateDouble) + "%");
                    tvKeepWinRate.setTextColor(ValueFormatter.getPercentColor(activity, keepRateDouble));
                    tvDrawnWinrate.setText(ValueFormatter.formatOneDecimal(drawnWinrateDouble) + "%");
                    tvDrawnWinrate.setTextColor(ValueFormatter.getPercentColor(activity, drawnWinrateDouble));
                    tvPlayedWinrate.setText(ValueFormatter.formatOneDecimal(playedWinrateDouble) + "%");
                    tvPlayedWinrate.setTextColor(ValueFormatter.getPercentColor(activity, playedWinrateDouble));
                } catch (Exception e) {

                }
            }
        }
    }

    class ClazzWinrateAdapter extends BaseQuickAdapter<CardGroupDataDetailBean.ClazzItemBean, BaseViewHolder> {

        public ClazzWinrateAdapter(int layoutResId, @Nullable List<CardGroupDataDetailBean.ClazzItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardGroupDataDetailBean.ClazzItemBean item) {
            ImageView mainImage = helper.getView(R.id.ivMain);
            TextView title = helper.getView(R.id.tvTitle);
            TextView winRate = helper.getView(R.id.tvWinRate);

            // Each opponent class cell gets its icon, name and win rate. The win-rate colour comes
            // from the same ValueFormatter rule used in the header.
            ImageLoader.loadImage(item.getClazz_icon_url(), mainImage);
            title.setText(item.getName());
            winRate.setText(ValueFormatter.formatOneDecimal(item.getWinrate()) + "%");
            // mContext is the adapter's own context field from BaseQuickAdapter.
            winRate.setTextColor(ValueFormatter.getPercentColor(mContext, item.getWinrate()));
        }
    }


    @Override
    protected List<PlatformDetailBean> getShareItems() {
        // Builds the three share-sheet entries. onShareSelected matches on these exact Chinese
        // labels, so the strings in both places must stay identical.
        List<PlatformDetailBean> data = new ArrayList<>();
        PlatformDetailBean share = new PlatformDetailBean();
        share.setNameCh("分享");
        share.setPlatformIcon(R.drawable.share_ic);
        data.add(share);

        // Kept in the inherited field rather than a local variable. Its icon shows whether
        // collectView is currently selected.
        collectPlatform = new PlatformDetailBean();
        collectPlatform.setNameCh("收藏");
        collectPlatform.setPlatformIcon(collectView.isSelected() ? R.drawable.information_collection_p_ic : R.drawable.information_collection_d_ic);
        data.add(collectPlatform);


        PlatformDetailBean refresh = new PlatformDetailBean();
        refresh.setNameCh("刷新");
        refresh.setPlatformIcon(R.drawable.share_refresh_ic);
        data.add(refresh);

        return data;
    }

    @Override
    protected void onShareSelected(String nameCh) {
        // Refresh reruns the full detail request and collect uses the inherited favourite action.
        // Any label not listed here is ignored.
        switch (nameCh) {
            case "分享":
                openShareActivity();
                break;
            case "刷新":
                loadDetail();
                break;
            case "收藏":
                collect();
                break;
        }
    }

    private void readExtras() {
        // Assumes the intent carries extras, because the Bundle is used without a null check. A
        // missing hot flag defaults to false.
        Bundle extras = getIntent().getExtras();
        rankRange = extras.getString("param_rank_range");
        gameType = extras.getString("param_game_type");
        deckId = extras.getString("param_deck_id");
        dataIsHot = extras.getBoolean("param_data_is_hot", false);
    }


    private void importDeck() {
        // Builds the import from the loaded bean: name, then card type "1" for RANKED_STANDARD and
        // "2" otherwise, then every card through matchesCost, then the role id. Only after that is
        // the deck written with syncCardGroup.
        deckSaver.setGroupName(cardGroupData.getArchetype_name());
        deckSaver.setCardType("RANKED_STANDARD".equals(cardGroupData.getGame_type()) ? "1" : "2");
        for (CardDetailBean bean : cardGroupData.getCard_list()) {
            deckSaver.matchesCost(bean);
        }
        deckSaver.setRoleId(cardGroupData.getRole_id() + "");
        // The boolean returned by syncCardGroup picks the success or failure toast.
        if (deckSaver.syncCardGroup(activity, true)) {
            ToastUtil.show("导入到我的卡组成功");
        } else {
            ToastUtil.show(activity, "导入到我的卡组失败");
        }
    }


    /**
     * Draws one bar per mana cost. The tallest bar is scaled to about 100dp: with maxCount 5,
     * oHeight is dp2px(20), a cost with 5 cards gets 5*20 + 10 = 110dp and a cost with 0 cards
     * still gets a 10dp stub. With no counts at all, oHeight stays at 8dp.
     */
    private void bindCostChart() {

        // Kept as the bar unit only when there are no counts to scale by.
        int oHeight = DensityUtil.dp2px(8, activity);
        int maxCount = 0;

        List<CountBean> costList = cardGroupData.getStats().getCost();
        if (costList != null) {
            // Only non-null entries count toward the maximum that sets the scale.
            for (CountBean bean : costList) {
                if (bean == null)
                    continue;
                int count = bean.getCount();
                if (count > maxCount) {
                    maxCount = count;
                }
            }
        }

        if (maxCount != 0) {
            oHeight = DensityUtil.dp2px(100f / maxCount, activity);
        }

        // Bars are bottom-aligned so that they grow upward from a common baseline.
        allCostLayout.removeAllViews();
        allCostLayout.setGravity(Gravity.BOTTOM);

        // Always draws exactly eight columns for costs 0 to 7, with the last one labelled 7+.
        // Entry i of the cost list feeds column i, and entries beyond index 7 are not shown.
        for (int i = 0; i < 8; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_group_info_cost, allCostLayout, false);
            TextView cost_num = view.findViewById(R.id.num_count);
            TextView cost_order = view.findViewById(R.id.cost_order);
            View numBack = view.findViewById(R.id.num_back);

            cost_order.setTypeface(FontUtils.getTypeface(activity));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Weight 1 on every column gives all eight bars equal width.
            layoutParams.weight = 1;
            allCostLayout.addView(view, layoutParams);
            cost_order.setText(i == 7 ? "7+" : String.valueOf(i));

            // A column with no matching entry, or with a null entry, keeps the inflated layout's
            // default bar height and count text.
            if (costList != null && i < costList.size()
            ) {
                CountBean costItem = costList.get(i);
                if (costItem == null)
                    continue;
                int count = costItem.getCount();
                // For example, with maxCount 4 the unit is dp2px(25), so a count of 2 gives two
                // units plus half a unit, and a count of 0 gives half a unit.
                numBack.getLayoutParams().height = oHeight * count + oHeight / 2;

                cost_num.setText(String.valueOf(count));
            } else {
                continue;

            }


        }
    }

    private View createCardView(ViewGroup parent, CardDetailBean bean) {
        // Returns null for a null card, and that null goes straight to coreLayout.addView.
        if (bean == null)
            return null;
        View card = LayoutInflater.from(activity).inflate(R.layout.lscs_item_more_card_important, parent, false);
        bindCardView(bean, card);
        return card;


    }

    private void bindCardView(CardDetailBean bean, View cardView) {
        TextView cardCost = cardView.findViewById(R.id.card_cost);
        TextView cardName = cardView.findViewById(R.id.card_name);
        ImageView importantImage = cardView.findViewById(R.id.card_important_image);
        ImageView cardStar = cardView.findViewById(R.id.card_star);

        // Same binding as the mode 1 mulligan row, applied to a core-card view instead of a list
        // item.
        String icon_url_ossdata = bean.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(icon_url_ossdata)) {
            com.bumptech.glide.Glide.with(activity).
                    load(icon_url_ossdata).
                    apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CornerTransform(1))).
                    apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).
                    into(importantImage);
        }

        String rarity_color = bean.getRarity_color();
        // A null or invalid rarity colour is caught here and leaves the name in its layout colour.
        try {
            cardName.setTextColor(Color.parseColor(rarity_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cardName.setText(bean.getName());
        cardCost.setTypeface(typeface);
        cardCost.setText(bean.getCost_id());
        if ("5".equals(bean.getRarity_id())) {
            cardStar.setVisibility(View.VISIBLE);
        } else {
            cardStar.setVisibility(View.GONE);
        }
        // The tag and the shared listener together open the card's detail screen when the view is
        // tapped.
        cardView.setTag(R.id.tag_first, bean.getId());
        cardView.setOnClickListener(cardClickListener);

    }

    private TextView createStatTag(String name) {
        TextView textView = new TextView(activity);
        // Every tag created here gets the same tvTitle id, so the ids of tags in one layout are
        // not unique.
        textView.setId(R.id.tvTitle);
        textView.setGravity(Gravity.CENTER);
        // Tags have a fixed 60dp by 21dp size, so longer labels are laid out inside that box
        // rather than widening it.
        int width = DisplayUtils.getDimen(R.dimen.dp_60);
        textView.setWidth(width);
        textView.setHeight(DisplayUtils.getDimen(R.dimen.dp_21));
        textView.setBackgroundResource(R.drawable.bg_circle_boder_1dp_ffd5d5d5);
        textView.setTextColor(getResources().getColor(R.color.color_tag_card_group_summary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(name);
        return textView;
    }

}
