/*
 * Shows the detailed statistics of one deck, fetched from the network by rank range, game type and
 * deck id. initParams reads those three keys from the bundle and initView looks up the views.
 * initData, which needs the views from initView, builds the helpers and calls loadData. loadData
 * requests on an IO thread and, on the main thread, stores the result in cardGroupData and runs
 * bindStats. bindStats fills the header, core cards, crafting cost and rarity, the per-class
 * win-rate grid, the mulligan list, tag rows and cost chart. The mulligan list collapses and
 * expands through mulliganGuides, expanded and collapsedCount, and every card view opens card
 * detail through one shared click listener.
 */
package com.pelrodex.lscs.simulation.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.evvenix.next.base.FastOriginalActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.CardGroupDataDetailBean;
import com.pelrodex.lscs.entity.MulliganGuideBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.widget.StrokeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import lib.common.ui.util.DisplayUtils;
import lib.common.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardGroupDataDetailActivity extends FastOriginalActivity {
    /**
     * The three request keys read from the starting bundle; loadData does nothing unless all three
     * are non-empty.
     */
    private String rankRange, gameType, deckId;
    private LoadingStateHelper loadingView;

    private ImageView downloadButton;
    private TextView archetypeNameView, winRateView, roundView, boutNumView, roundTimeView, costNumView;
    private FlexboxLayout coreCardLayout;
    private LinearLayout rarityLayout;
    private LinearLayout allCostLayout;

    private TextView codeResultView, copyCodeView;
    private RecyclerView winRateRecycler, suggestRecycler;
    private FlexboxLayout effectLayout, raceLayout, fromLayout;
    private ConstraintLayout statusLayout;
    private TextView moreTextView;
    private ImageView moreIconView;
    private ConstraintLayout moreLayout;

    /**
     * Result of the last successful load; every fill method reads it, so none of them may run
     * before loadData's success path has set it.
     */
    private CardGroupDataDetailBean cardGroupData;
    /**
     * Backing list for the mulligan adapter; refreshSuggest clears and refills it in place, so it
     * holds either the first collapsedCount guides or all of them.
     */
    private List<MulliganGuideBean> mulliganGuides = new ArrayList<>();

    /**
     * Number of mulligan rows shown while collapsed; with 10 guides, rows 0 to 5 show until the
     * list is expanded.
     */
    private int collapsedCount = 6;
    /**
     * Flipped by taps on the more row and read by both refreshSuggest and updateMoreButton.
     */
    private boolean expanded = false;

    private MulliganAdapter mulliganAdapter;
    private CardGroupPresenter2 presenter;
    private CompositeDisposable disposables;
    /**
     * Number font for the cost digits, loaded in initData and applied by both card binders, so no
     * card may be bound before initData runs.
     */
    private Typeface typeface;
    /**
     * Shared by core card views and mulligan rows; it opens the card whose id was stored under
     * tag_first.
     */
    private View.OnClickListener itemClickListener;

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_card_group_data_detail;
    }

    @Override
    protected void initParams(Bundle bundle) {
        // A missing key leaves the field null, which later makes loadData return early.
        rankRange = bundle.getString("param_rank_range");
        gameType = bundle.getString("param_game_type");
        deckId = bundle.getString("param_deck_id");
    }

    @Override
    protected void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);

        ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);

        TextView tvMenu = (TextView) findViewById(R.id.tvMenu);

        ConstraintLayout layoutTitleBar = (ConstraintLayout) findViewById(R.id.titleBar);

        ImageView ivIcon = (ImageView) findViewById(R.id.ivMain);

        archetypeNameView = (TextView) findViewById(R.id.tvName);
        LinearLayout layoutLabel = (LinearLayout) findViewById(R.id.layoutLabel);

        downloadButton = (ImageView)findViewById(R.id.ivDownload);
        // The activity itself is registered as the click listener for the download button, the
        // copy button and the more row.
        downloadButton.setOnClickListener(this);

        winRateView = (TextView)findViewById(R.id.tvWinRate);
        roundView = (TextView)findViewById(R.id.tvRound);
        roundTimeView = (TextView)findViewById(R.id.tvRoundTime);
        boutNumView = (TextView)findViewById(R.id.tvBoutNum);

        ConstraintLayout layoutHeadInfo = (ConstraintLayout) findViewById(R.id.layoutHeadInfo);

        coreCardLayout = (FlexboxLayout)findViewById(R.id.layoutCore);

        rarityLayout = (LinearLayout)findViewById(R.id.layoutRarity);
        costNumView = (TextView)findViewById(R.id.cost_num);

        codeResultView = (TextView)findViewById(R.id.tvCodeResult);
        copyCodeView = (TextView)findViewById(R.id.tvCopyCode);
        copyCodeView.setOnClickListener(this);

        winRateRecycler = (RecyclerView)findViewById(R.id.rvWinRate);

        ImageView ivTips = (ImageView) findViewById(R.id.ivTips);

        suggestRecycler = (RecyclerView) findViewById(R.id.rvRecommendCards);
        LinearLayout layoutSuggest = (LinearLayout) findViewById(R.id.layoutSuggest);
        HorizontalScrollView layutSuggestScroll = (HorizontalScrollView) findViewById(R.id.layutSuggestScroll);

        moreTextView = (TextView) findViewById(R.id.tvMore);
        moreIconView = (ImageView) findViewById(R.id.ivMore);
        moreLayout = (ConstraintLayout) findViewById(R.id.layoutMore);
        moreLayout.setOnClickListener(this);

        ConstraintLayout layoutSuggestContainer = (ConstraintLayout) findViewById(R.id.layoutSuggestContainer);

        LinearLayout layoutFormLabel = (LinearLayout) findViewById(R.id.layoutFormLabel);
        fromLayout = (FlexboxLayout) findViewById(R.id.layoutFrom);

        LinearLayout layoutEffectLabel = (LinearLayout) findViewById(R.id.layoutEffectLabel);
        effectLayout = (FlexboxLayout) findViewById(R.id.layoutEffect);

        LinearLayout layoutRaceLabel = (LinearLayout) findViewById(R.id.layoutRaceLabel);
        raceLayout = (FlexboxLayout) findViewById(R.id.layoutRace);

        ConstraintLayout layoutCardStatistics = (ConstraintLayout) findViewById(R.id.layoutCardStatistics);
        allCostLayout = (LinearLayout)findViewById(R.id.layoutAllCost);

        statusLayout = (ConstraintLayout) findViewById(R.id.layoutStatus);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The presenter is created only when it is not already set.
        if (presenter == null) {
            presenter = new CardGroupPresenter2();
        }
        // A fresh container for this activity's subscriptions; loadData adds each request to it.
        disposables = new CompositeDisposable();
        // statusLayout is assigned in initView and must already be non-null here.
        loadingView = new LoadingStateHelper(statusLayout);
        typeface = FontUtils.getTypeface(activity);
        // Retry calls loadData again with the same three parameters.
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view without this tag was not bound by a card binder, so the tap is ignored.
                Object obj = v.getTag(R.id.tag_first);
                if(obj == null)
                {
                    return;
                }
                // The cast needs the ids stored by bindCardView and MulliganAdapter to be Strings.
                String id = (String) obj;
                Bundle arguments = new Bundle();
                arguments.putString("params_id", id);
                ActivityNavigator.startActivity(CardGroupDataDetailActivity.this, CardDetailNewActivity.class, arguments);
            }
        };
        // First load; later loads come only from the retry button.
        loadData();
    }


    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.tvCopyCode) { // 复制代码
            // Copies the trimmed deck code that bindStats put in codeResultView, and the toast
            // reports whether ClipboardUtil succeeded.
            if (ClipboardUtil.copy(activity, codeResultView.getText().toString().trim())) {
                ToastUtil.show(activity, "复制成功");
            } else {
                ToastUtil.show(activity, "复制失败");
            }
        }
        else if (id == R.id.layoutMore) {
            // expanded must flip first, because refreshSuggest and updateMoreButton both read it.
            expanded = !expanded;
            refreshSuggest();
            updateMoreButton();
        }
        else if (id == R.id.ivBack) {
            finish();
        }
    }

    private void loadData() {
        // With any parameter missing, no request starts and the loading state is not shown; retry
        // hits the same check.
        if (TextUtils.isEmpty(rankRange) || TextUtils.isEmpty(gameType) || TextUtils.isEmpty(deckId)) {
            return;
        }
        loadingView.showLoading();
        // The request runs on the io scheduler and both callbacks run on the main thread, since
        // they touch views.
        disposables.add(LSCSNetHelper.INSTANCE.getCardGroupDataDetail(rankRange, gameType, deckId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CardGroupDataDetailBean>>() {
                    @Override
                    public void accept(Result<CardGroupDataDetailBean> result) throws Exception {
                        // A null result and a null payload are treated the same way, as an empty
                        // screen.
                        if (result == null) {
                            loadingView.showEmpty();
                            return;

                        }
                        cardGroupData = result.getData();
                        if (cardGroupData == null) {
                            loadingView.showEmpty();
                            return;
                        }

                        // Content is shown before binding. RxJava's lambda observer passes an
                        // exception thrown by this consumer, such as from a null list inside
                        // bindStats, to the error consumer below, which then switches to the empty
                        // view.
                        loadingView.showContent();
                        bindStats();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Only a NetException shows the network error view; any other failure
                        // shows the empty view.
                        if (e instanceof NetException) {
                            loadingView.showNetError();
                        }
                        else {
                            loadingView.showEmpty();
                        }
                    }
                }));
    }

    /**
     * Binds one mulligan guide row: the same card face that bindCardView draws, plus four
     * percentages.
     */
    class MulliganAdapter extends BaseQuickAdapter<MulliganGuideBean, BaseViewHolder> {
        public MulliganAdapter(int layoutResId, @Nullable List<MulliganGuideBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MulliganGuideBean item) {
            ConstraintLayout layoutCard = (ConstraintLayout) holder.getView(R.id.layoutCard);
            StrokeTextView ivCost = (StrokeTextView) holder.getView(R.id.card_cost);
            ImageView ivMain = (ImageView) holder.getView(R.id.card_important_image);
            ImageView ivLevel = (ImageView) holder.getView(R.id.card_star);
            TextView tvTitle1 = (TextView) holder.getView(R.id.card_name);
            TextView tvHandWinRate = (TextView) holder.getView(R.id.tvHandWinrate);
            TextView tvKeepWinRate = (TextView) holder.getView(R.id.tvKeepWinRate);
            TextView tvDrawWinRate = (TextView) holder.getView(R.id.tvDrawWinRate);
            TextView tvPlayedWinRate = (TextView) holder.getView(R.id.tvPlayedWinrate);

            String iconUrl = item.getIcon_url_ossdata();
            // No image request is made when the URL is empty.
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(mContext).load(iconUrl)
                        .apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(ivMain);
            }

            String rarityColor = item.getRarity_color();
            // Color.parseColor throws on a null or unrecognised string; the catch keeps the row's
            // current text color.
            try {
                tvTitle1.setTextColor(Color.parseColor(rarityColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTitle1.setText(item.getName());
            ivCost.setTypeface(typeface);
            ivCost.setText(item.getCost_id());

            // The star shows only when the rarity id is exactly "5".
            ivLevel.setVisibility("5".equals(item.getRarity_id()) ? View.VISIBLE : View.GONE);

            // Tagging the row with the card id lets itemClickListener open that card's detail
            // page.
            layoutCard.setTag(R.id.tag_first, item.getId());
            layoutCard.setOnClickListener(itemClickListener);

            // Each of the four values must be a numeric string, since parseDouble throws on null
            // or other text. Each is shown through formatOneDecimal with "%" appended and colored
            // by getPercentColor.
            double handWinrate = Double.parseDouble(item.getOpening_hand_winrate());
            double keepRate = Double.parseDouble(item.getKeep_percentage());
            double drawWinrate = Double.parseDouble(item.getWinrate_when_drawn());
            double playedWinrate = Double.parseDouble(item.getWinrate_when_played());

            tvHandWinRate.setText(ValueFormatter.formatOneDecimal(handWinrate) + "%");
            tvHandWinRate.setTextColor(ValueFormatter.getPercentColor(mContext, handWinrate));
            tvKeepWinRate.setText(ValueFormatter.formatOneDecimal(keepRate) + "%");
            tvKeepWinRate.setTextColor(ValueFormatter.getPercentColor(mContext, keepRate));
            tvDrawWinRate.setText(ValueFormatter.formatOneDecimal(drawWinrate) + "%");
            tvDrawWinRate.setTextColor(ValueFormatter.getPercentColor(mContext, drawWinrate));
            tvPlayedWinRate.setText(ValueFormatter.formatOneDecimal(playedWinrate) + "%");
            tvPlayedWinRate.setTextColor(ValueFormatter.getPercentColor(mContext, playedWinrate));
        }
    }

    /**
     * Builds a bar chart of card counts by cost. Bar height is scaled so the largest count gets
     * about 100dp of bar plus a half-unit stub.
     */
    private void fillCostChart() {
        // Default unit of 8dp, used when no cost count is positive.
        int maxLength = DensityUtil.dp2px(8.0f, activity);
        List<CountBean> cost = cardGroupData.getStats().getCost();
        int maxNum = 0;
        if (cost != null) {
            for (CountBean bean : cost) {
                if (bean == null) {
                    continue;
                }
                int count = bean.getCount();
                if (count > maxNum) {
                    maxNum = count;
                }
            }
        }
        if (maxNum != 0) {
            // The unit shrinks as the largest count grows; a maximum of 4 gives 25dp per card.
            maxLength = DensityUtil.dp2px(100.0f / maxNum, activity);
        }

        allCostLayout.removeAllViews();
        allCostLayout.setGravity(Gravity.BOTTOM);
        // Always eight columns, costs 0 to 7, with the last one labelled "7+"; weight 1 gives them
        // equal widths.
        for (int i = 0; i < 8; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_group_info_cost, allCostLayout, false);
            TextView tvCount = (TextView) view.findViewById(R.id.num_count);
            TextView tvCost = (TextView) view.findViewById(R.id.cost_order);
            View viewBack = view.findViewById(R.id.num_back);
            tvCost.setTypeface(FontUtils.getTypeface(activity));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            allCostLayout.addView(view, params);

            String costString = String.valueOf(i);
            if (i == 7) {
                costString += "+";
            }
            tvCost.setText(costString);

            // Entry i of the list is the count for cost i. A missing or null entry leaves that
            // column with only its label, and entries past index 7 are never drawn.
            if (cost == null || i >= cost.size()) {
                continue;
            }
            CountBean bean = cost.get(i);
            if (bean == null) {
                continue;
            }
            int count = bean.getCount();
            ViewGroup.LayoutParams layoutParams = viewBack.getLayoutParams();
            // The extra half unit keeps a stub for zero counts. With a 50px unit, a count of 3
            // gives 50*3+25 = 175px, and a count of 0 gives 25px.
            layoutParams.height = maxLength * count + maxLength / 2;
            tvCount.setText(String.valueOf(count));
        }
    }

    /**
     * Writes the header fields, then runs each section filler; all of them read cardGroupData.
     */
    private void bindStats() {
        archetypeNameView.setText(cardGroupData.getArchetype_name());
        winRateView.setText(ValueFormatter.formatOneDecimal(cardGroupData.getWin_rate()) + "%");
        winRateView.setTextColor(ValueFormatter.getPercentColor(activity, cardGroupData.getWin_rate()));
        // The total games and average turn counts are shown by plain string concatenation, with no
        // formatting.
        roundView.setText(cardGroupData.getTotal_games() + "");
        roundTimeView.setText(ValueFormatter.formatOneDecimal((double)(cardGroupData.getAvg_game_length_seconds() / 60)) + "min");
        boutNumView.setText(cardGroupData.getAvg_num_player_turns() + "");

        // This deck code is also the text the copy button reads.
        codeResultView.setText(cardGroupData.getDeck_str());

        fillCoreCards();
        fillSynthesis();
        setupWinrateList();
        setupSuggestList();
        fillTags();
        fillCostChart();
    }

    /**
     * Fills three tag rows from the deck's stats: type counts, effects and races.
     */
    private void fillTags() {
        int suite = cardGroupData.getStats().getSuite();
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);

        fromLayout.removeAllViews();
        // This row is always cleared and rebuilt with three tags, the minion, spell and weapon
        // counts.
        TextView t = createTagView("随从 " + cardGroupData.getStats().getSuite());
        fromLayout.addView(t, lp);
        t = createTagView("魔法 " + cardGroupData.getStats().getMage());
        fromLayout.addView(t, lp);
        t = createTagView("装备 " + cardGroupData.getStats().getWeapon());
        fromLayout.addView(t, lp);

        List<CountBean> beanList = cardGroupData.getStats().getEffects();
        lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Effect tags read as the name directly followed by the count. The row is cleared and
        // rebuilt only when the list is non-empty; otherwise it keeps its old children.
        if (beanList != null && !beanList.isEmpty()) {
            effectLayout.removeAllViews();
            for (CountBean bean : beanList) {
                if (bean == null) {
                    continue;
                }
                t = createTagView(bean.getName() + bean.getCount());
                effectLayout.addView(t, lp);
            }
        }

        lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        beanList = cardGroupData.getStats().getRaces();
        // The race row follows the same rule as the effect row: rebuilt only for a non-empty list.
        if (beanList != null && !beanList.isEmpty()) {
            raceLayout.removeAllViews();
            for (CountBean bean : beanList) {
                if (bean == null) {
                    continue;
                }
                t = createTagView(bean.getName() + bean.getCount());
                raceLayout.addView(t, lp);
            }
        }
    }

    /**
     * Builds a fixed 60 by 21 dp centred tag with a bordered background and 13sp text.
     */
    private TextView createTagView(String content) {
        TextView tv = new TextView(activity);
        tv.setId(R.id.tvTitle);
        tv.setGravity(Gravity.CENTER);
        tv.setWidth(DisplayUtils.getDimen(R.dimen.dp_60));
        tv.setHeight(DisplayUtils.getDimen(R.dimen.dp_21));
        tv.setBackgroundResource(R.drawable.bg_circle_boder_1dp_ffd5d5d5);
        tv.setTextColor(getResources().getColor(R.color.color_tag_card_group_summary));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText(content);

        return tv;
    }

    /**
     * Adds one 152dp wide card view per non-null entry, and the flexbox wraps them into rows.
     * card_list must be non-null, because size() is called on it directly.
     */
    private void fillCoreCards() {
        List<CardDetailBean> list = cardGroupData.getCard_list();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_152),
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);

            View view = createCardView(coreCardLayout, list.get(i));
            if (view != null) {
                coreCardLayout.addView(view, lp);
            }
        }
    }

    /**
     * Returns null for a null bean, which fillCoreCards skips. Inflating with attachToRoot false
     * lets the caller add the view with its own layout params.
     */
    private View createCardView(ViewGroup parent, CardDetailBean bean) {
        if (bean == null) {
            return null;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_more_card_important,
                parent, false);
        bindCardView(bean, view);
        return view;
    }

    /**
     * Draws the icon, rarity-colored name, cost and the star shown for rarity "5", matching
     * MulliganAdapter's card binding.
     */
    private void bindCardView(CardDetailBean item, View parent) {
        TextView ivCost = (TextView) parent.findViewById(R.id.card_cost);
        TextView tvTitle = (TextView) parent.findViewById(R.id.card_name);
        ImageView ivMain = (ImageView) parent.findViewById(R.id.card_important_image);
        ImageView ivStar = (ImageView) parent.findViewById(R.id.card_star);

        String iconUrl = item.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(activity).load(iconUrl)
                    .apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(ivMain);
        }

        // As in the adapter, a bad or null color string is caught and the name keeps its current
        // color.
        String rarityColor = item.getRarity_color();
        try {
            tvTitle.setTextColor(Color.parseColor(rarityColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTitle.setText(item.getName());
        ivCost.setTypeface(typeface);
        ivCost.setText(item.getCost_id());
        ivStar.setVisibility("5".equals(item.getRarity_id()) ? View.VISIBLE : View.GONE);

        // The whole card root carries the id and listener, so a tap anywhere on it opens the
        // detail page.
        parent.setTag(R.id.tag_first, item.getId());
        parent.setOnClickListener(itemClickListener);
    }

    /**
     * Rebuilds the rarity row with one view per non-null entry, each holding an icon and a count.
     * The list must be non-null; images show a placeholder while they load.
     */
    private void fillRarity() {
        List<CountBean> list = cardGroupData.getStats().getRarity();
        rarityLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            CountBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.lscs_tag_card_group_rarity, rarityLayout, false);
            ImageView ivMain = (ImageView) view.findViewById(R.id.rarity_pic);
            TextView tvCount = (TextView) view.findViewById(R.id.rarity_count);
            String pic = bean.getPic();
            if (!TextUtils.isEmpty(pic)) {
                Glide.with(activity).load(pic)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .apply(RequestOptions.placeholderOf(R.drawable.lscs_freestone)).into(ivMain);
            }
            tvCount.setText(String.valueOf(bean.getCount()));
            rarityLayout.addView(view);
        }
    }

    private void fillSynthesis() {
        // Writes the synthesis value as text, then rebuilds the rarity row next to it.
        costNumView.setText("" + cardGroupData.getStats().getSynthesis());
        fillRarity();
    }

    /**
     * Shows win rate against each opponent class in a three-column grid, with a new adapter made
     * on each bind.
     */
    private void setupWinrateList() {
        List<CardGroupDataDetailBean.ClazzItemBean> list = cardGroupData.getWinrate_by_opponent_clazz();
        winRateRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        BaseQuickAdapter adapter = new ClazzAdapter(R.layout.lscs_item_winrate_list, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        winRateRecycler.setAdapter(adapter);
    }

    /**
     * Nested scrolling is off so the list scrolls with its enclosing page. A new adapter over
     * mulliganGuides is attached before refreshSuggest fills it.
     */
    private void setupSuggestList() {
        suggestRecycler.setNestedScrollingEnabled(false);
        suggestRecycler.setLayoutManager(new LinearLayoutManager(activity));
        mulliganAdapter = new MulliganAdapter(R.layout.lscs_item_recomment_card_list, mulliganGuides);
        suggestRecycler.setAdapter(mulliganAdapter);
        refreshSuggest();
    }

    /**
     * Binds one opponent class: icon through ImageLoader, name, and win rate formatted and colored
     * like the header win rate.
     */
    class ClazzAdapter extends BaseQuickAdapter<CardGroupDataDetailBean.ClazzItemBean, BaseViewHolder> {
        public ClazzAdapter(int layoutResId, @Nullable List<CardGroupDataDetailBean.ClazzItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CardGroupDataDetailBean.ClazzItemBean item) {
            ImageView ivMain = (ImageView) holder.getView(R.id.ivMain);
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvWin = (TextView) holder.getView(R.id.tvWinRate);

            ImageLoader.loadImage(item.getClazz_icon_url(), ivMain);
            tvTitle.setText(item.getName());
            tvWin.setText(ValueFormatter.formatOneDecimal(item.getWinrate()) + "%");
            tvWin.setTextColor(ValueFormatter.getPercentColor(mContext, item.getWinrate()));
        }
    }

    /**
     * Sets the more row's label and icon: the collapse text with the retract icon when expanded,
     * the expand text with the open icon otherwise.
     */
    private void updateMoreButton() {
        if (expanded) {
            moreTextView.setText("向上收起");
            moreIconView.setImageResource(R.drawable.retract_ic);
        }
        else {
            moreTextView.setText("展开查看更多");
            moreIconView.setImageResource(R.drawable.open_ic);
        }
    }

    /**
     * Requires cardGroupData and mulliganAdapter to be set. When collapsed it copies
     * min(collapsedCount, size) guides and fully refreshes, so 10 guides give 6 rows and 4 guides
     * give 4. When expanded it copies all of them.
     */
    private void refreshSuggest() {
        mulliganGuides.clear();

        if (!expanded) {
            for (int i = 0; i < collapsedCount && i < cardGroupData.getMulligan_guide().size(); i++) {
                mulliganGuides.add(cardGroupData.getMulligan_guide().get(i));
            }
            mulliganAdapter.notifyDataSetChanged();
        }
        else {
            mulliganGuides.addAll(cardGroupData.getMulligan_guide());
            // the first collapsedCount items were already shown, only the rest is new
            mulliganAdapter.notifyItemRangeInserted(collapsedCount, mulliganGuides.size() - collapsedCount);
        }
    }
}
