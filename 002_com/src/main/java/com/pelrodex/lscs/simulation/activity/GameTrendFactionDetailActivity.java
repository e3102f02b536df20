/*
 * Shows one deck archetype's details for a rank range: headline stats, best and worst matchups,
 * four featured decks, core and popular cards, a mulligan table and per-class matchup rows.
 * initData starts two chained requests. The archetype detail is stored in trendDetail, then the
 * basic card data supplies the role list, and bindTrendFaction fills every section before the
 * loading helper shows content. The inner adapters render rows from outer state: the cost
 * typeface, the card click listener, roles and selectedRole. Role tabs pick which class's matchup
 * rows are listed, and a toggle switches the mulligan list between a preview and the full list.
 */
package com.pelrodex.lscs.simulation.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;
import lib.common.ui.util.DisplayUtils;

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
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.MulliganGuideBean;
import com.pelrodex.lscs.entity.TrendFactionDetailBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.widget.StrokeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GameTrendFactionDetailActivity extends FastOriginalActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivMenu;
    private NestedScrollView layoutStatus;
    private TextView tvWinRate;
    private TextView tvRound;
    private TextView tvRolePercentage;
    private TextView tvHot;
    private TextView tvAdvantageName;
    private TextView tvAdvantageNum;
    private TextView tvDisadvantageName;
    private TextView tvDisadvantageNum;
    private RecyclerView rvHotCards;
    private FlexboxLayout layoutCore;
    private FlexboxLayout layoutHot;
    private RecyclerView rvRecommendCards;
    private TextView tvMore;
    private ImageView ivMore;
    private ConstraintLayout layoutMore;
    private TabLayout tabRole;
    private RecyclerView rvRound;
    private LoadingStateHelper stateView;
    private CompositeDisposable disposables;
    /**
     * Archetype detail from the first request; every bind and update method reads it, so none of
     * them may run before it is set.
     */
    private TrendFactionDetailBean trendDetail;
    private String rankRange;
    private String archetypeId;
    /**
     * Role list from the basic card data, in tab order; tab positions and selectedRole index into
     * it, and RoundMatchupAdapter reads the icon of the selected entry for every row.
     */
    private List<BasicCardBean.RoleBean> roles;
    private Typeface typeface;
    /**
     * Shared by the core, popular and mulligan card views; it reads the card id that each of those
     * views stores under R.id.tag_first.
     */
    private View.OnClickListener cardClickListener;

    /**
     * Backing list owned by mulliganAdapter; it is cleared and refilled in place so the adapter
     * keeps working on the same list instance.
     */
    private List<MulliganGuideBean> mulliganGuides = new ArrayList<>();
    private MulliganAdapter mulliganAdapter;
    /**
     * Number of mulligan rows shown while collapsed: with 10 guides, 6 are shown, and with 4
     * guides all 4 are shown.
     */
    private int previewCount = 6;
    /**
     * Flipped by each click on layoutMore; false shows the preview, true shows every guide.
     */
    private boolean expanded = false;
    private RoundMatchupAdapter roundAdapter;
    /**
     * Backing list for roundAdapter, created in setupRoundList and refilled in place by
     * updateRoundMatchups.
     */
    private List<TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean> roundMatchups;
    /**
     * Set once setupTabs has run, so later binds only reselect the first tab instead of adding the
     * listener and the tabs again.
     */
    private boolean tabsInitialized;
    /**
     * Position of the selected role tab, used directly as an index into roles; it starts at 0.
     */
    private int selectedRole;

    /**
     * Fills one inflated card view from the bean and makes it clickable; the card id stored as a
     * tag is what cardClickListener reads to open the card detail page.
     */
    private void bindCardView(CardDetailBean cardDetail, View view) {
        TextView costText = view.findViewById(R.id.card_cost);
        TextView nameText = view.findViewById(R.id.card_name);
        ImageView ivCard = view.findViewById(R.id.card_important_image);
        ImageView star = view.findViewById(R.id.card_star);
        String cardUrl = cardDetail.getIcon_url_ossdata();
        // The image is requested only when a URL is present; otherwise the ImageView keeps what
        // the layout gave it.
        if (!TextUtils.isEmpty(cardUrl)) {
            Glide.with(this)
                    .load(cardUrl)
                    .apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(ivCard);
        }
        // 按稀有度取色
        String color = cardDetail.getRarity_color();
        // Any failure to parse the rarity color, including a missing value, is caught and logged,
        // and the name keeps the layout's text color.
        try {
            nameText.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 卡牌名称
        nameText.setText(cardDetail.getName());
        costText.setTypeface(typeface);
        costText.setText(cardDetail.getCost_id());
        // The star is shown only when the rarity id is exactly the string "5"; any other value, or
        // null, hides it.
        star.setVisibility("5".equals(cardDetail.getRarity_id()) ? View.VISIBLE : View.GONE);
        view.setTag(R.id.tag_first, cardDetail.getId());
        view.setOnClickListener(cardClickListener);
    }

    /**
     * Returns null without inflating when the bean is null; otherwise it inflates with
     * attachToRoot false so the caller can add the view with its own layout params.
     */
    private View createCardView(ViewGroup parent, @Nullable CardDetailBean cardDetail) {
        if (cardDetail == null) {
            return null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.lscs_item_more_card_important, parent, false);
        bindCardView(cardDetail, view);
        return view;
    }

    /**
     * Renders the four featured decks built in setupHotDecks, one row each with class icon,
     * archetype name, feature text and a colored win rate.
     */
    class HotFactionAdapter extends BaseQuickAdapter<TrendFactionDetailBean.PopularDecksBean.HotFactionBean, BaseViewHolder> {

        public HotFactionAdapter(int layoutResId, @Nullable List<TrendFactionDetailBean.PopularDecksBean.HotFactionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrendFactionDetailBean.PopularDecksBean.HotFactionBean item) {
            ImageView ivMain = helper.getView(R.id.ivMain);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvDesc = helper.getView(R.id.tvDesc);
            TextView tvWinRate = helper.getView(R.id.tvWinRate);
            ImageLoader.loadImage(item.getClazz_icon_url(), ivMain);
            tvTitle.setText(item.getArchetype_name());
            tvDesc.setText(item.getFeature_str());
            // The win rate is formatted to one decimal and prefixed with a label; its color is
            // chosen from the same value through getPercentColor.
            tvWinRate.setText("胜率" + ValueFormatter.formatOneDecimal(item.getWin_rate()) + "%");
            tvWinRate.setTextColor(ValueFormatter.getPercentColor(GameTrendFactionDetailActivity.this, item.getWin_rate()));
        }
    }


    /**
     * Renders the matchup rows of the selected role, backed by roundMatchups.
     */
    class RoundMatchupAdapter extends BaseQuickAdapter<TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean, BaseViewHolder> {

        public RoundMatchupAdapter(int layoutResId, @Nullable List<TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean item) {
            ImageView ivMain = helper.getView(R.id.ivMain);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvWinRate = helper.getView(R.id.tvWinRate);
            TextView tvHot = helper.getView(R.id.tvHot);
            TextView tvRoundNum = helper.getView(R.id.tvRoundNum);

            // Every row shows the icon of the currently selected role, so the icon comes from
            // selectedRole and roles rather than from the item.
            ImageLoader.loadImage(roles.get(selectedRole).getRole_icon(), ivMain);
            tvTitle.setText(item.getArchetype_name());
            tvWinRate.setText(ValueFormatter.formatOneDecimal(item.getWin_rate()) + "%");
            tvWinRate.setTextColor(ValueFormatter.getPercentColor(GameTrendFactionDetailActivity.this, item.getWin_rate()));
            tvHot.setText(ValueFormatter.formatOneDecimal(item.getPct_of_class()) + "%");
            tvHot.setTextColor(ValueFormatter.getPercentColor(GameTrendFactionDetailActivity.this, item.getPct_of_class()));
            tvRoundNum.setText(item.getTotal_games() + "");
        }
    }


    /**
     * Renders one mulligan guide row: a card header built the same way as bindCardView, followed
     * by four colored percentages.
     */
    class MulliganAdapter extends BaseQuickAdapter<MulliganGuideBean, BaseViewHolder> {

        public MulliganAdapter(int layoutResId, @Nullable List<MulliganGuideBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MulliganGuideBean item) {
            LinearLayout layoutContainer = helper.getView(R.id.layoutContainer);
            ConstraintLayout layoutCard = helper.getView(R.id.layoutCard);
            StrokeTextView costText = helper.getView(R.id.card_cost);
            ImageView ivCard = helper.getView(R.id.card_important_image);
            ImageView star = helper.getView(R.id.card_star);
            TextView nameText = helper.getView(R.id.card_name);
            TextView tvHandWinRate = helper.getView(R.id.tvHandWinrate);
            TextView tvKeepWinRate = helper.getView(R.id.tvKeepWinRate);
            TextView tvDrawWinRate = helper.getView(R.id.tvDrawWinRate);
            TextView tvPlayedWinRate = helper.getView(R.id.tvPlayedWinrate);

            String cardUrl = item.getIcon_url_ossdata();
            if (!TextUtils.isEmpty(cardUrl)) {
                Glide.with(GameTrendFactionDetailActivity.this)
                        .load(cardUrl)
                        .apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .into(ivCard);
            }
            // 按稀有度取色
            String color = item.getRarity_color();
            try {
                nameText.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 卡牌名称
            nameText.setText(item.getName());
            costText.setTypeface(typeface);
            costText.setText(item.getCost_id());
            star.setVisibility("5".equals(item.getRarity_id()) ? View.VISIBLE : View.GONE);
            // Only the card block carries the id tag and the click listener, so only that part of
            // the row opens the card detail page.
            layoutCard.setTag(R.id.tag_first, item.getId());
            layoutCard.setOnClickListener(cardClickListener);

            // The four stats arrive as strings and are parsed here; unlike the color parse above,
            // a NumberFormatException from a non-numeric value is not caught in this method.
            double handWinRate = Double.parseDouble(item.getOpening_hand_winrate());
            double keepWinRate = Double.parseDouble(item.getKeep_percentage());
            double drawWinRate = Double.parseDouble(item.getWinrate_when_drawn());
            double playedWinRate = Double.parseDouble(item.getWinrate_when_played());
            tvHandWinRate.setText(ValueFormatter.formatOneDecimal(handWinRate) + "%");
            tvHandWinRate.setTextColor(ValueFormatter.getPercentColor(GameTrendFactionDetailActivity.this, handWinRate));
            tvKeepWinRate.setText(ValueFormatter.formatOneDecimal(keepWinRate) + "%");
            tvKeepWinRate.setTextColor(ValueFormatter.getPercentColor(GameTrendFactionDetailActivity.this, keepWinRate));
            tvDrawWinRate.setText(ValueFormatter.formatOneDecimal(drawWinRate) + "%");
            tvDrawWinRate.setTextColor(ValueFormatter.getPercentColor(GameTrendFactionDetailActivity.this, drawWinRate));
            tvPlayedWinRate.setText(ValueFormatter.formatOneDecimal(playedWinRate) + "%");
            tvPlayedWinRate.setTextColor(ValueFormatter.getPercentColor(GameTrendFactionDetailActivity.this, playedWinRate));
        }
    }

    /**
     * Shows or hides the frame image inside a tab's custom view; the tab must come from
     * createRoleTab so that its custom view holds ivFrame.
     */
    private void setTabSelected(TabLayout.Tab step, boolean selected) {
        ImageView imageView = step.getCustomView().findViewById(R.id.ivFrame);
        imageView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a tab whose custom view shows the role portrait; the frame image stays as the layout
     * defines it until a selection event toggles it.
     */
    private TabLayout.Tab createRoleTab(String portrait) {
        TabLayout.Tab step = tabRole.newTab();
        View view = LayoutInflater.from(this).inflate(R.layout.lscs_item_role_choice_horizontal, tabRole, false);
        ImageLoader.loadImage(portrait, view.findViewById(R.id.ivMain), null);
        step.setCustomView(view);
        return step;
    }

    /**
     * Attaches the listener before adding tabs so selection events reach updateRoundMatchups;
     * roundAdapter and roundMatchups must already exist, which bindTrendFaction ensures by calling
     * setupRoundList first.
     */
    private void setupTabs() {
        tabRole.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
                selectedRole = tab.getPosition();
                updateRoundMatchups();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // One tab per role in list order, so a tab's position equals that role's index in roles.
        for (int i = 0; i < roles.size(); i++) {
            tabRole.addTab(createRoleTab(roles.get(i).getRole_icon()));
        }
        // Selecting the first tab makes the first role's matchups the ones listed; getTabAt(0)
        // needs roles to be non-empty.
        tabRole.getTabAt(0).select();
        tabsInitialized = true;
    }

    /**
     * The first bind builds the tabs; later binds keep the existing tabs and only select the first
     * one again.
     */
    private void refreshRoleTabs() {
        if (!tabsInitialized) {
            setupTabs();
        } else {
            tabRole.getTabAt(0).select();
        }
    }

    /**
     * Creates a fresh list and adapter each time it runs; it has to run before any tab selection
     * so updateRoundMatchups has an adapter to notify.
     */
    private void setupRoundList() {
        roundMatchups = new ArrayList<>();
        rvRound.setLayoutManager(new LinearLayoutManager(GameTrendFactionDetailActivity.this));
        roundAdapter = new RoundMatchupAdapter(R.layout.lscs_item_round_list, roundMatchups);
        rvRound.setAdapter(roundAdapter);
    }

    /**
     * Replaces the rows with the matchup list named by the selected role's class alias, then
     * refreshes the adapter.
     */
    public void updateRoundMatchups() {
        roundMatchups.clear();
        TrendFactionDetailBean.MatchUpsBean matchUps;
        // Each alias maps to the match-ups getter of the same name, and an alias not listed leaves
        // the list empty. Example: selecting the tab at position 2 looks up roles.get(2); if its
        // alias is MAGE, the rows become getMAGE().
        switch (roles.get(selectedRole).getClazz_alias()) {
            case "HUNTER":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getHUNTER());
                break;
            case "DRUID":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getDRUID());
                break;
            case "MAGE":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getMAGE());
                break;
            case "ROGUE":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getROGUE());
                break;
            case "PALADIN":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getPALADIN());
                break;
            case "PRIEST":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getPRIEST());
                break;
            case "WARRIOR":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getWARRIOR());
                break;
            case "WARLOCK":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getWARLOCK());
                break;
            case "SHAMAN":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getSHAMAN());
                break;
            case "DEMONHUNTER":
                matchUps = trendDetail.getMatch_ups();
                roundMatchups.addAll(matchUps.getDEMONHUNTER());
                break;
        }
        // Notifying even when no case matched clears the rows left from the previously selected
        // role.
        roundAdapter.notifyDataSetChanged();
    }

    /**
     * Turns off the list's own nested scrolling, creates the adapter over mulliganGuides and fills
     * it with the content for the current expanded state.
     */
    private void setupRecommendCards() {
        rvRecommendCards.setNestedScrollingEnabled(false);
        rvRecommendCards.setLayoutManager(new LinearLayoutManager(GameTrendFactionDetailActivity.this));
        mulliganAdapter = new MulliganAdapter(R.layout.lscs_item_recomment_card_list, mulliganGuides);
        rvRecommendCards.setAdapter(mulliganAdapter);
        updateRecommendCards();
    }

    /**
     * Rebuilds mulliganGuides from trendDetail according to expanded; clearing first keeps
     * repeated toggles from appending duplicates.
     */
    private void updateRecommendCards() {
        mulliganGuides.clear();
        if (!expanded) {
            List<MulliganGuideBean> allGuides = trendDetail.getMulligan_guide();
            // Copies at most previewCount entries: with previewCount 6 and 9 guides, indexes 0 to
            // 5 are copied; with 3 guides the size bound stops the loop after index 2.
            for (int i = 0; i < previewCount && i < allGuides.size(); i++) {
                mulliganGuides.add(allGuides.get(i));
            }
            mulliganAdapter.notifyDataSetChanged();
        } else {
            mulliganGuides.addAll(trendDetail.getMulligan_guide());
            mulliganAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the label and the arrow icon in step with expanded; onViewClick calls it right after
     * updateRecommendCards on each toggle.
     */
    private void updateMoreButton() {
        if (expanded) {
            tvMore.setText("向上收起");
            ivMore.setImageResource(R.drawable.retract_ic);
        } else {
            tvMore.setText("展开查看更多");
            ivMore.setImageResource(R.drawable.open_ic);
        }
    }

    /**
     * Adds one card view per core card at a fixed width of dp_152 and wrapping height, so the
     * flexbox decides how many cards fit on each line.
     */
    private void fillCoreCards() {
        List<CardDetailBean> coreList = trendDetail.getCore_cards();
        int coreCount = coreList.size();
        for (int i = 0; i < coreCount; i++) {
            ViewGroup.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_152), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutCore.addView(createCardView(layoutCore, coreList.get(i)), layoutParams);
        }
    }

    /**
     * Same layout as fillCoreCards, for the popular cards in layoutHot; views are appended, not
     * replaced, so each call adds to what is already there.
     */
    private void fillPopularCards() {
        List<CardDetailBean> popularList = trendDetail.getPopular_cards();
        int popularCount = popularList.size();
        for (int i = 0; i < popularCount; i++) {
            ViewGroup.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_152), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutHot.addView(createCardView(layoutHot, popularList.get(i)), layoutParams);
        }
    }

    /**
     * Builds the featured deck list in a fixed order: highest win rate, most games, shortest game
     * length, least dust cost.
     */
    private void setupHotDecks() {
        List<TrendFactionDetailBean.PopularDecksBean.HotFactionBean> hotFactions = new ArrayList<>();
        TrendFactionDetailBean.PopularDecksBean popularDecks = trendDetail.getPopular_decks();
        hotFactions.add(popularDecks.getHighest_winrate());
        hotFactions.add(popularDecks.getMost_games());
        hotFactions.add(popularDecks.getShortest_game_length());
        hotFactions.add(popularDecks.getLeast_dust_cost());
        rvHotCards.setLayoutManager(new LinearLayoutManager(GameTrendFactionDetailActivity.this));
        HotFactionAdapter adapter = new HotFactionAdapter(R.layout.lscs_item_hot_cards, hotFactions);
        rvHotCards.setAdapter(adapter);
    }

    /**
     * Fills every section from trendDetail; it needs roles to be set, so it is called only from
     * loadCardBaseData after both requests succeed.
     */
    private void bindTrendFaction() {
        tvTitle.setText(trendDetail.getArchetype_name());
        tvWinRate.setText(trendDetail.getWin_rate() + "%");
        // The win rate arrives as a string: it is shown as received with a percent sign, and
        // parsed to a double only to pick its color.
        tvWinRate.setTextColor(ValueFormatter.getPercentColor(GameTrendFactionDetailActivity.this, Double.parseDouble(trendDetail.getWin_rate())));
        tvRound.setText(trendDetail.getTotal_games() + "");
        tvRolePercentage.setText(trendDetail.getPct_of_class() + "%");
        tvHot.setText(trendDetail.getPct_of_total() + "%");
        // When a best or worst matchup is missing, both its name and its number show the literal
        // text "null".
        tvAdvantageName.setText(trendDetail.getBest_match_up() == null ? "null" : trendDetail.getBest_match_up().getArchetype_name());
        tvDisadvantageName.setText(trendDetail.getWorst_match_up() == null ? "null" : trendDetail.getWorst_match_up().getArchetype_name());
        tvAdvantageNum.setText(trendDetail.getBest_match_up() == null ? "null" : trendDetail.getBest_match_up().getWin_rate() + "%");
        tvDisadvantageNum.setText(trendDetail.getWorst_match_up() == null ? "null" : trendDetail.getWorst_match_up().getWin_rate() + "%");

        // 热门套路
        setupHotDecks();
        // 核心卡牌
        fillCoreCards();
        // 热门卡牌
        fillPopularCards();
        // 留牌指南
        setupRecommendCards();
        // 职业对阵
        setupRoundList();
        // Runs last because selecting a tab calls updateRoundMatchups, which needs trendDetail,
        // roles and roundAdapter already in place.
        refreshRoleTabs();
    }

    /**
     * First step of the loading chain; with no rank range or no archetype id it returns before
     * showing any loading state.
     */
    private void loadTrendFaction() {
        if (TextUtils.isEmpty(rankRange) || TextUtils.isEmpty(archetypeId)) {
            return;
        }
        stateView.showLoading();
        // The request runs on the io scheduler and delivers its result on the main thread, so the
        // callbacks may touch views; the disposable is kept so onDestroy can cancel it.
        disposables.add(LSCSNetHelper.INSTANCE.getTrendFactionDetail(rankRange, archetypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<TrendFactionDetailBean>>() {
                    @Override
                    public void accept(Result<TrendFactionDetailBean> result) throws Exception {
                        if (result == null) {
                            stateView.showError();
                            return;
                        }
                        // trendDetail is stored before the second request starts, and
                        // bindTrendFaction reads it once the roles arrive.
                        trendDetail = result.getData();
                        if (trendDetail == null) {
                            stateView.showError();
                            return;
                        }
                        loadCardBaseData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A NetException selects the network-error state and any other failure
                        // shows the generic error; the retry listener restarts from
                        // loadTrendFaction.
                        if (throwable instanceof NetException) {
                            stateView.showNetError();
                        } else {
                            stateView.showError();
                        }
                    }
                }));
    }


    /**
     * Second step of the chain: fetches the basic card data only for its role list, then binds the
     * page, and shows content only after binding has completed.
     */
    public void loadCardBaseData() {
        disposables.add(LSCSNetHelper.INSTANCE.getCardBaseData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BasicCardBean>>() {
                    @Override
                    public void accept(Result<BasicCardBean> result) throws Exception {
                        if (result == null) {
                            stateView.showError();
                            return;
                        }
                        BasicCardBean basicCard = result.getData();
                        if (basicCard == null) {
                            stateView.showError();
                            return;
                        }
                        // Roles must be set before bindTrendFaction, because its tab setup and
                        // matchup lookup both index into them.
                        roles = basicCard.getRoles();
                        bindTrendFaction();
                        stateView.showContent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors here are mapped the same way as in loadTrendFaction; a retry
                        // repeats both requests, not just this one.
                        if (throwable instanceof NetException) {
                            stateView.showNetError();
                        } else {
                            stateView.showError();
                        }
                    }
                }));
    }

    /**
     * Reads the rank range and archetype id from the given bundle; both must be non-empty for
     * loadTrendFaction to request anything.
     */
    @Override
    protected void initParams(Bundle savedInstanceState) {
        rankRange = savedInstanceState.getString("param_rank_range");
        archetypeId = savedInstanceState.getString("param_archetype_id");
    }

    /**
     * Looks up the views the page binds later; the back, menu and more controls take the activity
     * as their click listener, and their ids are the ones onViewClick tests.
     */
    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivMenu = findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);
        ImageView ivHeadBg = findViewById(R.id.ivHeadBg);
        layoutStatus = findViewById(R.id.layoutStatus);
        tvWinRate = findViewById(R.id.tvWinRate);
        tvRound = findViewById(R.id.tvRound);
        tvRolePercentage = findViewById(R.id.tvRolePercentage);
        tvHot = findViewById(R.id.tvHot);
        tvAdvantageName = findViewById(R.id.tvAdvantageName);
        tvAdvantageNum = findViewById(R.id.tvAdvantageNum);
        tvDisadvantageName = findViewById(R.id.tvDisadvantageName);
        tvDisadvantageNum = findViewById(R.id.tvDisadvantageNum);
        rvHotCards = findViewById(R.id.rvHotCards);
        layoutCore = findViewById(R.id.layoutCore);
        layoutHot = findViewById(R.id.layoutHot);
        ImageView ivTips = findViewById(R.id.ivTips);
        rvRecommendCards = findViewById(R.id.rvRecommendCards);
        LinearLayout layoutSuggest = findViewById(R.id.layoutSuggest);
        HorizontalScrollView layutSuggestScroll = findViewById(R.id.layutSuggestScroll);
        tvMore = findViewById(R.id.tvMore);
        ivMore = findViewById(R.id.ivMore);
        layoutMore = findViewById(R.id.layoutMore);
        layoutMore.setOnClickListener(this);
        tabRole = findViewById(R.id.tabRole);
        LinearLayout layoutRoundHead = findViewById(R.id.layoutRoundHead);
        rvRound = findViewById(R.id.rvRound);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        disposables = new CompositeDisposable();
        // The helper wraps layoutStatus, so the view must already have been found by initView().
        stateView = new LoadingStateHelper(layoutStatus);
        // Retry restarts the whole chain from the detail request.
        stateView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTrendFaction();
            }
        });

        typeface = FontUtils.getTypeface(this);
        cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views without a tag are ignored; in this page the tag is set only by
                // bindCardView and MulliganAdapter, and it is passed to the card detail page as
                // params_id.
                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) {
                    return;
                }
                String cardId = (String) tag;
                Bundle bundle = new Bundle();
                bundle.putString("params_id", cardId);
                ActivityNavigator.startActivity(GameTrendFactionDetailActivity.this, CardDetailNewActivity.class, bundle);
            }
        };

        loadTrendFaction();
    }

    /**
     * Back finishes the activity; the menu id matches neither branch, so its click has no effect
     * here; the more control flips expanded and redraws the list and the button.
     */
    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.ivBack) {
            finish();
        } else if (id != R.id.ivMenu && id == R.id.layoutMore) {
            expanded = !expanded;
            updateRecommendCards();
            updateMoreButton();
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_game_trendfaction_detail;
    }

    /**
     * Disposing before super cancels pending requests so no callback touches views of a destroyed
     * activity; the null check covers destruction before initData ran.
     */
    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }
}
