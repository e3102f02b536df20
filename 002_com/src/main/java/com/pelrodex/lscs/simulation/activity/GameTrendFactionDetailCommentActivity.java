/*
 * Shows the statistics page for one deck archetype and reacts to taps on it. The archetype id and
 * rank range come from the intent. addTouchInterceptor fetches the archetype detail into
 * factionDetail. On success showCommentInput fetches the basic card data for the role list, then
 * bindFactionDetail fills every section. The sections are the header numbers, best and worst
 * match-ups, four featured decks, core and popular card grids, a two-column mulligan table that
 * collapses and expands, and a per-class list of match-ups driven by role tabs. Tapping a card,
 * deck or match-up opens another detail screen, and the share menu can share the data, add it to
 * favorites or reload the page.
 */
package com.pelrodex.lscs.simulation.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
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
import com.evvenix.share.entity.PlatformDetailBean;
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
import com.pelrodex.lscs.cardgroup2.CardListSorter;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.MulliganGuideBean;
import com.pelrodex.lscs.entity.TrendFactionDetailBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.news.detail.view.CommonNewsDetailActivity;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.dialog.AnzoUiDialog7Fragment;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.scrollview.ObservableNestedScrollView;
import com.pelrodex.view.widget.StrokeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the inherited news-detail screen and fills in its hooks for layout, page setup, share
 * items and share selection. It is also the click listener for the header, tips, expand and
 * match-up views.
 */
public class GameTrendFactionDetailCommentActivity extends CommonNewsDetailActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView menuButton;
    private ImageView headBg;
    private TextView titleText;
    private TextView winRateText;
    private TextView roundText;
    private TextView rolePercentageText;
    private TextView hotText;
    private TextView advantageNameText;
    private TextView advantageNumText;
    private TextView disadvantageNameText;
    private TextView disadvantageNumText;
    private RecyclerView hotCardsRecycler;
    private FlexboxLayout coreCardsLayout;
    private FlexboxLayout popularCardsLayout;
    private ImageView tipsButton;
    private RecyclerView recommendLeftRecycler;
    private RecyclerView recommendRightRecycler;
    private TextView moreText;
    private TabLayout roleTabs;
    private RecyclerView roundRecycler;
    private ConstraintLayout moreLayout;
    private ImageView moreIcon;
    private LinearLayout advantageLayout;
    private LinearLayout disadvantageLayout;
    private ConstraintLayout suggestRootLayout;
    private ConstraintLayout matchUpsLayout;
    private TextView targetRoleText;
    private ConstraintLayout statusLayout;
    private LoadingStateHelper statusViewHelper;
    private CompositeDisposable disposables;
    private View.OnClickListener cardClickListener;
    private TrendFactionDetailBean factionDetail;
    private AppCompatActivity activity;
    private Typeface costTypeface;
    /**
     * Both adapters are built over the same mulliganGuides list. The left one draws the card
     * column and the right one draws the statistics column, so row n on each side describes the
     * same guide entry.
     */
    private MulliganGuideAdapter mulliganLeftAdapter, mulliganRightAdapter;
    /**
     * Holds the rows shown in both mulligan columns. refreshMulliganList refills it from
     * factionDetail, so it is never the server list itself.
     */
    private List<MulliganGuideBean> mulliganGuides = new ArrayList<>();
    /**
     * The number of mulligan rows shown while the table is collapsed.
     */
    private int mulliganPreviewCount = 6;
    /**
     * Flipped by the expand button; refreshMulliganList reads it to decide whether to show the
     * first rows or all of them.
     */
    private boolean mulliganExpanded = false;
    /**
     * Backs roundAdapter. initExtra clears and refills it each time a role tab is selected.
     */
    private List<TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean> roundList;
    private MatchRoundAdapter roundAdapter;
    /**
     * The class list from the basic card data. Each role becomes one tab in the same order, so a
     * tab position indexes straight into this list.
     */
    private List<BasicCardBean.RoleBean> roles;
    /**
     * Placeholder images for empty sections. clearCardViews skips these two images so a refresh
     * does not remove them from a card grid.
     */
    private ImageView popularCardEmpty, coreCardEmpty,advantageEmpty;
    private ConstraintLayout hotCardsLayout;
    private View hotCardsDivider;
    /**
     * The position of the chosen role tab. Both initExtra and MatchRoundAdapter index roles with
     * it, so it must stay below roles.size().
     */
    private int selectedRoleIndex;
    private String rankRange;
    private String rankRangeName;
    /**
     * The id of the archetype to load. If it is blank, addTouchInterceptor does nothing, so the
     * page never leaves its first state.
     */
    private String archetypeId;
    /**
     * Stops the role tabs from being added again when the page is re-bound after a refresh.
     */
    private boolean tabsInitialized;
    private TextView roundEmptyText;

    /**
     * The intent is expected to carry extras. Screens opened from the match-up views pass only the
     * archetype id, so rankRange and rankRangeName read as null for them.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        rankRange = bundle.getString("faction_param_rankrange");
        rankRangeName = bundle.getString("faction_param_rankrange_name");
        archetypeId = bundle.getString("param_archetype_id");
    }

    @Override
    protected void doShareWechat() {
        setupScreenshot();
    }

    /**
     * Writes the readable rank range name into the bean, then passes the whole bean to the share
     * screen as a serializable extra. factionDetail must already be loaded. The menu button is
     * only made visible after a successful detail fetch.
     */
    protected void setupScreenshot() {
        Bundle bundle = new Bundle();
        // The name is only copied when present, so a screen opened without it shares whatever rank
        // range the server returned.
        if (!TextUtils.isEmpty(rankRangeName)) {
            factionDetail.setRankRange(rankRangeName);
        }
        bundle.putSerializable("maindata", factionDetail);
        ActivityNavigator.startActivity(activity, GameTrendFactionShareActivity.class, bundle);
    }

    @Override
    protected void onShareSelected(String string) {
        // The cases match the labels built in getShareItems character for character; a label with
        // no case here is ignored. The third label reloads the page by calling addTouchInterceptor
        // again.
        switch (string) {
            case "分享":
                setupScreenshot();
                break;
            case "收藏":
                collect();
                break;
            case "刷新":
                addTouchInterceptor();
                break;
        }
    }

    /**
     * Builds three menu entries in a fixed order: share, favorite, refresh. The favorite entry is
     * kept in the inherited collectPlatform field, and its icon follows the current selected state
     * of collectView, so a rebuild shows whether the item is already saved.
     */
    @Override
    protected List<PlatformDetailBean> getShareItems() {
        List<PlatformDetailBean> platforms = new ArrayList<>();
        PlatformDetailBean platform = new PlatformDetailBean();
        platform.setNameCh("分享");
        platform.setPlatformIcon(R.drawable.share_ic);
        platforms.add(platform);
        collectPlatform = new PlatformDetailBean();
        collectPlatform.setNameCh("收藏");
        if (collectView.isSelected()) {
            collectPlatform.setPlatformIcon(R.drawable.information_collection_p_ic);
        } else {
            collectPlatform.setPlatformIcon(R.drawable.information_collection_d_ic);
        }
        platforms.add(collectPlatform);
        platform = new PlatformDetailBean();
        platform.setNameCh("刷新");
        platform.setPlatformIcon(R.drawable.share_refresh_ic);
        platforms.add(platform);
        return platforms;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_activity_game_trend_faction_detail_comment;
    }

    @Override
    protected String getFavType() {
        return "14";
    }

    /**
     * Dispatches on the view id. The back, menu, tips and expand views and the two match-up views
     * are wired to this listener in getScreenshotView.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            // The inherited comment input is dismissed before finish when it exists, so it is not
            // left on screen over a closing activity.
            if (null != commentInput) {
                commentInput.dismiss();
            }
            finish();
        } else if (viewId == R.id.ivMenu) {
            initShare();
            shareDialog.show();
        } else if (viewId == R.id.layoutMore) {
            // Toggling re-fills the shared row list and then updates the button text and icon to
            // match the new state.
            mulliganExpanded = !mulliganExpanded;
            refreshMulliganList();
            updateMoreButton();
        } else if (viewId == R.id.ivTips) {
            AnzoUiDialog7Fragment dialog = new AnzoUiDialog7Fragment();
            dialog.setTitleText("调度建议数据说明");
            dialog.setContentText("起手胜率：在起手最终剩下时的平均胜率\n"
                    + "保留率：在调度界面出现时被保留频率百分比\n"
                    + "抽到胜率：起手或任何时刻抽到这张牌时的平均胜率\n"
                    + "打出胜率：在任意时刻打出这张牌时的平均胜率");

            dialog.setButtonText("知道了");
            dialog.showStyleDialog(this);
        } else if (viewId == R.id.layoutAdvantage) {
            // Taps before the detail has loaded, or when there is no best match-up, do nothing.
            if (factionDetail == null || factionDetail.getBest_match_up() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // Opens a new copy of this screen for the opposing archetype, passing only its id; the
            // current rank range is not forwarded.
            bundle.putString("param_archetype_id", factionDetail.getBest_match_up().getId() + "");
            ActivityNavigator.startActivity(activity, "com.pelrodex.lscs.simulation.activity.GameTrendFactionDetailCommentActivity", bundle);
        } else if (viewId == R.id.layoutDisAdvantage) {
            if (factionDetail == null || factionDetail.getWorst_match_up() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("param_archetype_id", factionDetail.getWorst_match_up().getId() + "");
            ActivityNavigator.startActivity(activity, "com.pelrodex.lscs.simulation.activity.GameTrendFactionDetailCommentActivity", bundle);
        }
    }


    /**
     * Sets the label and arrow icon to match mulliganExpanded: a collapse label while expanded and
     * an expand label while collapsed.
     */
    private void updateMoreButton() {
        if (mulliganExpanded) {
            moreText.setText("向上收起");
            moreIcon.setImageResource(R.drawable.retract_ic);
        } else {
            moreText.setText("展开查看更多");
            moreIcon.setImageResource(R.drawable.open_ic);
        }
    }

    /**
     * Rebuilds mulliganGuides from factionDetail for the current state. For example, with 10
     * guides and a preview count of 6, the collapsed state keeps rows 0 to 5 and redraws both
     * adapters. Expanding adds all 10 rows, computes shown as 6, and reports 4 rows inserted at
     * position 6 to each adapter. The server list must not be null when this runs;
     * showMulliganGuide only calls it after checking that.
     */
    private void refreshMulliganList() {
        mulliganGuides.clear();
        if (!mulliganExpanded) {
            // Stops at whichever is smaller, the preview count or the list size, so a list with
            // fewer than 6 guides is shown in full without an index error.
            for (int i = 0; i < mulliganPreviewCount && i < factionDetail.getMulligan_guide().size(); i++) {
                mulliganGuides.add(factionDetail.getMulligan_guide().get(i));
            }
            mulliganLeftAdapter.notifyDataSetChanged();
            mulliganRightAdapter.notifyDataSetChanged();
        } else {
            mulliganGuides.addAll(factionDetail.getMulligan_guide());
            // Uses min so that a list shorter than the preview count reports an insert of zero
            // rows instead of a negative count.
            int shown = Math.min(mulliganPreviewCount, mulliganGuides.size());
            mulliganLeftAdapter.notifyItemRangeInserted(shown, mulliganGuides.size() - shown);
            mulliganRightAdapter.notifyItemRangeInserted(shown, mulliganGuides.size() - shown);
        }
    }

    /**
     * The order matters: views are bound first, then the extras are read. initCommentListener then
     * needs statusLayout and the archetype id, because it starts the first load.
     */
    @Override
    protected void setupPage() {
        activity = this;
        getScreenshotView();
        readIntentExtras();
        initCommentListener();
    }

    /**
     * The selection listener is registered before any tab is added, so selections made while
     * building the tabs already update selectedRoleIndex and the match-up list. Each tab is built
     * by openUserCenter from a role icon, in roles order.
     */
    private void initRoleTabs() {
        // A newly selected tab shows its frame and sets selectedRoleIndex. It also labels the
        // match-up section with the role name and rebuilds the list for that role.
        roleTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
                selectedRoleIndex = tab.getPosition();
                targetRoleText.setText("对局" + roles.get(selectedRoleIndex).getName());
                initExtra();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected still rebuilds the list. This is what
                // refreshes the data when selectFirstRole re-selects tab 0 after a reload.
                initExtra();
            }

        });

        for (int i = 0; i < roles.size(); i++) {
            roleTabs.addTab(openUserCenter(roles.get(i).getRole_icon()));
        }
        // Assumes roles has at least one entry; getTabAt(0) is used without a null check.
        roleTabs.getTabAt(0).select();
        tabsInitialized = true;
    }

    /**
     * Fills the core card grid from factionDetail, which bindFactionDetail has already reordered.
     * Old card views are removed first, so repeated binds do not stack cards.
     */
    private void showCoreCards() {
        List<CardDetailBean> cards = factionDetail.getCore_cards();
        clearCardViews(coreCardsLayout);
        if (cards == null || cards.size() == 0) {
            coreCardEmpty.setVisibility(View.VISIBLE);
        } else {
            coreCardEmpty.setVisibility(View.GONE);
            for (int i = 0, size = cards.size(); i < size; i++) {
                // Each card gets a fixed width from a dimension resource and wraps its height, so
                // the flexbox wraps cards into as many rows as fit.
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_152), ViewGroup.LayoutParams.WRAP_CONTENT);
                coreCardsLayout.addView(createCardView(coreCardsLayout, cards.get(i)), params);
            }
        }
    }

    /**
     * Runs on the main thread once both network calls have succeeded, and again on every reload.
     * It reorders the card lists through CardListSorter, fills the header and match-up summary,
     * then builds each section in turn.
     */
    private void bindFactionDetail() {
        // The reordered lists are written back into the bean, so later code and the shared bean
        // both see the new order.
        factionDetail.setCore_cards(CardListSorter.interleaveByCost(factionDetail.getCore_cards()));
        factionDetail.setPopular_cards(CardListSorter.interleaveByCost(factionDetail.getPopular_cards()));
        ImageLoader.loadImage(factionDetail.getHero_poster_url(), headBg);
        titleText.setText(factionDetail.getArchetype_name());

        winRateText.setText(factionDetail.getWin_rate() + "%");
        // The win rate arrives as a string. It is shown with a percent sign and parsed to a double
        // only to choose the text color.
        winRateText.setTextColor(ValueFormatter.getPercentColor(activity, Double.parseDouble(factionDetail.getWin_rate())));

        roundText.setText(factionDetail.getTotal_games() + "");
        rolePercentageText.setText(factionDetail.getPct_of_class() + "%");
        hotText.setText(factionDetail.getPct_of_total() + "%");

        // The summary block needs both match-ups. If either is missing, only the empty image is
        // shown and the old name and number texts are left as they were.
        if (factionDetail.getBest_match_up() == null || factionDetail.getWorst_match_up() == null) {
            advantageEmpty.setVisibility(View.VISIBLE);
        } else {
            advantageEmpty.setVisibility(View.GONE);
            advantageNameText.setText(factionDetail.getBest_match_up() == null ? "null" : factionDetail.getBest_match_up().getArchetype_name());
            disadvantageNameText.setText(factionDetail.getWorst_match_up() == null ? "null" : factionDetail.getWorst_match_up().getArchetype_name());
            advantageNumText.setText(factionDetail.getBest_match_up() == null ? "null" : factionDetail.getBest_match_up().getWin_rate() + "%");
            if (factionDetail.getBest_match_up() != null) {
                advantageNumText.setTextColor(ValueFormatter.getPercentColor(activity, Double.parseDouble(factionDetail.getBest_match_up().getWin_rate())));
            }
            disadvantageNumText.setText(factionDetail.getWorst_match_up() == null ? "null" : factionDetail.getWorst_match_up().getWin_rate() + "%");
            if (factionDetail.getWorst_match_up() != null) {
                disadvantageNumText.setTextColor(ValueFormatter.getPercentColor(activity, Double.parseDouble(factionDetail.getWorst_match_up().getWin_rate())));
            }
        }

        // Copies the share link into the inherited shareUrl field for the share flow.
        shareUrl = factionDetail.getShare_url();

        showHotDecks();
        showCoreCards();
        showPopularCards();
        showMulliganGuide();
        // initRoundList must run before selectFirstRole, because selecting a tab calls initExtra,
        // which fills roundList and notifies roundAdapter.
        initRoundList();
        selectFirstRole();
        // The inherited initialized flag picks the path. On the first bind the topic id becomes
        // newsId and the inherited loadDetail runs. Later binds reuse the stored newsId and ask
        // the inherited viewModel to fetch again.
        if (!initialized) {
            newsId = factionDetail.getTopic_id();
            gameAlias = "lscs";
            loadDetail();
        } else {
            viewModel.fetchInfo(newsId, gameAlias);
            viewModel.getRecommendInfo(newsId, gameAlias);
        }

    }

    /**
     * Walks the children from the last index down. Removing a child then never shifts the index of
     * a child still to be checked.
     */
    private void clearCardViews(FlexboxLayout layout) {
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            // Any child that is one of the two empty-state images is kept, so the same method
            // serves both the core and the popular grid.
            if (child != coreCardEmpty && child != popularCardEmpty) {
                layout.removeViewAt(i);
            }
        }
    }

    /**
     * Same steps as showCoreCards, applied to the popular card list and its own grid and empty
     * image.
     */
    private void showPopularCards() {
        List<CardDetailBean> cards = factionDetail.getPopular_cards();
        clearCardViews(popularCardsLayout);
        if (cards == null || cards.size() == 0) {
            popularCardEmpty.setVisibility(View.VISIBLE);
        } else {
            popularCardEmpty.setVisibility(View.GONE);
            for (int i = 0, size = cards.size(); i < size; i++) {
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_152), ViewGroup.LayoutParams.WRAP_CONTENT);
                popularCardsLayout.addView(createCardView(popularCardsLayout, cards.get(i)), params);
            }
        }
    }

    /**
     * Hides both the featured-deck block and its divider when the detail has no featured decks.
     * Otherwise it lists four entries in a fixed order: highest win rate, most games, shortest
     * game length and least dust cost. A new layout manager and adapter are set on every bind.
     */
    private void showHotDecks() {
        List<TrendFactionDetailBean.PopularDecksBean.HotFactionBean> hotCards = new ArrayList<>();
        TrendFactionDetailBean.PopularDecksBean popularDecks = factionDetail.getPopular_decks();
        if (popularDecks == null) {
            hotCardsLayout.setVisibility(View.GONE);
            hotCardsDivider.setVisibility(View.GONE);
            return;
        } else {
            hotCardsLayout.setVisibility(View.VISIBLE);
            hotCardsDivider.setVisibility(View.VISIBLE);
        }
        // Each getter's result is added as is, so the list always has four rows even when one of
        // them is null.
        hotCards.add(popularDecks.getHighest_winrate());
        hotCards.add(popularDecks.getMost_games());
        hotCards.add(popularDecks.getShortest_game_length());
        hotCards.add(popularDecks.getLeast_dust_cost());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        hotCardsRecycler.setLayoutManager(layoutManager);
        BaseQuickAdapter adapter = new HotDeckAdapter(R.layout.lscs_item_hot_cards, hotCards);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the local list captured by this listener, so the position always
                // matches the adapter that was built in the same call.
                TrendFactionDetailBean.PopularDecksBean.HotFactionBean hotFactionBean = hotCards.get(position);
                Bundle params = new Bundle();
                params.putString("param_deck_id", hotFactionBean.getDeck_id());
                // Opens the deck detail screen by class name, passing only the deck id.
                ActivityNavigator.startActivity(GameTrendFactionDetailCommentActivity.this, "com.pelrodex.lscs.simulation.activity.CardGroupDataDetailCommentActivity", params);
            }
        });
        hotCardsRecycler.setAdapter(adapter);
    }

    /**
     * Draws one featured deck as its class icon, archetype name, feature text and a colored win
     * rate.
     */
    class HotDeckAdapter extends BaseQuickAdapter<TrendFactionDetailBean.PopularDecksBean.HotFactionBean, BaseViewHolder> {

        public HotDeckAdapter(int layoutResId, @Nullable List<TrendFactionDetailBean.PopularDecksBean.HotFactionBean> data) {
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
            // This win rate is already numeric, so it is formatted to one decimal and colored
            // directly, without parsing.
            tvWinRate.setText("胜率" + ValueFormatter.formatOneDecimal(item.getWin_rate()) + "%");
            tvWinRate.setTextColor(ValueFormatter.getPercentColor(activity, item.getWin_rate()));
        }

    }


    /**
     * Hides the mulligan block when there are no guides. Otherwise it sets up both columns over
     * the shared row list, then fills it according to mulliganExpanded, which keeps its value
     * across reloads.
     */
    private void showMulliganGuide() {
        List<MulliganGuideBean> mulliganGuide = factionDetail.getMulligan_guide();
        // refreshMulliganList relies on this check, because it reads the server list without
        // testing it for null.
        if (mulliganGuide == null || mulliganGuide.size() == 0) {
            suggestRootLayout.setVisibility(View.GONE);
            return;
        } else {
            suggestRootLayout.setVisibility(View.VISIBLE);
        }

        // Nested scrolling is turned off so that the two lists scroll with the outer scroll view
        // instead of on their own.
        recommendLeftRecycler.setNestedScrollingEnabled(false);
        recommendLeftRecycler.setLayoutManager(new LinearLayoutManager(activity));
        mulliganLeftAdapter = new MulliganGuideAdapter(R.layout.lscs_item_recomment_card_list, mulliganGuides, 1);

        recommendLeftRecycler.setAdapter(mulliganLeftAdapter);
        recommendRightRecycler.setNestedScrollingEnabled(false);
        recommendRightRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // Mode 2 draws the statistics column over the same list as the left column.
        mulliganRightAdapter = new MulliganGuideAdapter(R.layout.lscs_item_recomment_card_list, mulliganGuides, 2);
        recommendRightRecycler.setAdapter(mulliganRightAdapter);
        refreshMulliganList();
    }

    /**
     * Builds the tabs on the first bind. Later binds only re-select tab 0, which triggers the
     * listener and rebuilds the match-up list for the first role.
     */
    private void selectFirstRole() {
        if (!tabsInitialized) {
            initRoleTabs();
        } else {
            roleTabs.getTabAt(0).select();
        }
    }

    /**
     * A new list and adapter are created on each bind, so the click listener below always reads
     * the list the adapter currently shows.
     */
    private void initRoundList() {
        roundList = new ArrayList<>();
        roundRecycler.setLayoutManager(new LinearLayoutManager(activity));
        roundAdapter = new MatchRoundAdapter(R.layout.lscs_item_round_list, roundList);
        roundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens this same screen for the chosen opposing archetype, passing only its id.
                TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean bean = roundList.get(position);
                Bundle params = new Bundle();
                params.putString("param_archetype_id", bean.getArchetype_id() + "");
                ActivityNavigator.startActivity(activity, GameTrendFactionDetailCommentActivity.class, params);

            }
        });
        roundRecycler.setAdapter(roundAdapter);
    }

    /**
     * Looks up every view the page uses and wires the click listener onto the back, menu, tips and
     * expand views and the two match-up views. Some views are looked up into locals that are not
     * used afterwards. The inherited recyclerView field is also set here.
     */
    protected void getScreenshotView() {
        recyclerView = findViewById(R.id.news_detail_recycler);
        popularCardEmpty = findViewById(R.id.ivPopularCardEmpty);
        coreCardEmpty = findViewById(R.id.ivCoreCardEmpty);
        hotCardsLayout = findViewById(R.id.layoutHotCards);
        hotCardsDivider = findViewById(R.id.dividerHotCards);
        ImageView headCover = findViewById(R.id.ivHeaderCover);
        ObservableNestedScrollView scrollView = findViewById(R.id.scrollViewMain);
        targetRoleText = findViewById(R.id.tvTargetRole);
        advantageEmpty = findViewById(R.id.ivAdvantageEmpty);
        ConstraintLayout layoutCoreCards = findViewById(R.id.layoutCoreCards);
        advantageLayout = findViewById(R.id.layoutAdvantage);
        advantageLayout.setOnClickListener(this);
        disadvantageLayout = findViewById(R.id.layoutDisAdvantage);
        disadvantageLayout.setOnClickListener(this);
        matchUpsLayout = findViewById(R.id.layoutMatchUps);
        titleText = findViewById(R.id.tvTitle);
        roundEmptyText = findViewById(R.id.layoutRoundEmptyView);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        menuButton = findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(this);
        headBg = findViewById(R.id.ivHeadBg);
        statusLayout = findViewById(R.id.layoutStatus);
        winRateText = findViewById(R.id.tvWinRate);
        roundText = findViewById(R.id.tvRound);
        rolePercentageText = findViewById(R.id.tvRolePercentage);
        hotText = findViewById(R.id.tvHot);
        advantageNameText = findViewById(R.id.tvAdvantageName);
        advantageNumText = findViewById(R.id.tvAdvantageNum);
        disadvantageNameText = findViewById(R.id.tvDisadvantageName);
        disadvantageNumText = findViewById(R.id.tvDisadvantageNum);
        hotCardsRecycler = findViewById(R.id.rvHotCards);
        coreCardsLayout = findViewById(R.id.layoutCore);
        popularCardsLayout = findViewById(R.id.layoutHot);
        tipsButton = findViewById(R.id.ivTips);
        tipsButton.setOnClickListener(this);
        recommendLeftRecycler = findViewById(R.id.rvRecommendCardsLeft);
        recommendRightRecycler = findViewById(R.id.rvRecommendCardsRight);
        LinearLayout layoutSuggest = findViewById(R.id.layoutSuggest);
        HorizontalScrollView layutSuggestScroll = findViewById(R.id.layutSuggestScroll);
        moreText = findViewById(R.id.tvMore);
        moreIcon = findViewById(R.id.ivMore);
        moreLayout = findViewById(R.id.layoutMore);
        moreLayout.setOnClickListener(this);
        roleTabs = findViewById(R.id.tabRole);
        LinearLayout layoutRoundHead = findViewById(R.id.layoutRoundHead);
        roundRecycler = findViewById(R.id.rvRound);
        suggestRootLayout = findViewById(R.id.layoutSuggestRoot);
    }

    // Returns true when there is nothing to show for the selected role.
    private boolean appendRounds(List<TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean> data) {
        // A null or empty list shows the empty text and adds nothing, so roundList stays cleared.
        if (data == null || data.size() == 0) {
            roundEmptyText.setVisibility(View.VISIBLE);
            return true;
        } else {
            roundEmptyText.setVisibility(View.GONE);
        }
        // Appends rather than replaces. initExtra clears roundList first, so the rows from one
        // role never mix with another's.
        roundList.addAll(data);
        return false;
    }

    /**
     * Rebuilds the match-up list for the role at selectedRoleIndex. The role's class alias chooses
     * which per-class list to copy into roundList. Needs factionDetail, roles and roundAdapter to
     * be set already.
     */
    public void initExtra() {
        if (factionDetail.getMatch_ups() == null) {
            matchUpsLayout.setVisibility(View.GONE);
            return;
        } else {
            matchUpsLayout.setVisibility(View.VISIBLE);
        }
        // The list is cleared before the alias test, so an alias that matches none of the ten
        // names leaves the list empty and the empty text as it was before.
        roundList.clear();
        boolean isEmpty = false;
        String clazz_alias = roles.get(selectedRoleIndex).getClazz_alias();
        if ("DRUID".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getDRUID());
        } else if ("HUNTER".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getHUNTER());
        } else if ("MAGE".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getMAGE());
        } else if ("PALADIN".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getPALADIN());
        } else if ("PRIEST".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getPRIEST());
        } else if ("ROGUE".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getROGUE());
        } else if ("SHAMAN".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getSHAMAN());
        } else if ("WARLOCK".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getWARLOCK());
        } else if ("WARRIOR".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getWARRIOR());
        } else if ("DEMONHUNTER".equals(clazz_alias)) {
            isEmpty = appendRounds(factionDetail.getMatch_ups().getDEMONHUNTER());
        }
        // Both paths redraw the adapter, so a cleared or refilled list always shows on screen.
        if (isEmpty) {
            roundAdapter.notifyDataSetChanged();
            return;
        }
        roundAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the disposable holder and the loading-state helper over statusLayout, whose retry
     * button reloads the page. It prepares the card cost font and the shared card click handler,
     * then starts the first load.
     */
    protected void initCommentListener() {
        disposables = new CompositeDisposable();
        statusViewHelper = new LoadingStateHelper(statusLayout);
        statusViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTouchInterceptor();
            }
        });
        costTypeface = FontUtils.getTypeface(activity);
        // One listener serves every card view in the grids and the mulligan column. Each card view
        // stores its card id under the tag_first key; views without that tag are ignored.
        cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag(R.id.tag_first);
                if (null == object) {
                    return;
                }
                String cardId = (String) object;
                Bundle params = new Bundle();
                params.putString("params_id", cardId);
                ActivityNavigator.startActivity(GameTrendFactionDetailCommentActivity.this, CardDetailNewActivity.class, params);
            }
        };
        addTouchInterceptor();
    }

    /**
     * Loads the archetype detail for the current rank range and id on an IO thread and handles the
     * result on the main thread. The subscription goes into disposables. On success the header is
     * switched to its loaded look and the second request, for the card data, begins.
     */
    protected void addTouchInterceptor() {
        if (TextUtils.isEmpty(archetypeId)) {
            return;
        }
        // The loading state stays up until the second request finishes, because only
        // showCommentInput calls showContent.
        statusViewHelper.showLoading();
        disposables.add(LSCSNetHelper.INSTANCE.getTrendFactionDetail(rankRange, archetypeId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<TrendFactionDetailBean>>() {
                    @Override
                    public void accept(Result<TrendFactionDetailBean> result) throws Exception {
                        // A null result and a result with no data both count as an error; the
                        // header is reset so the title and menu stay hidden.
                        if (null == result) {
                            updateHeaderState(false);
                            statusViewHelper.showError();
                            return;
                        }
                        factionDetail = result.getData();
                        if (null == factionDetail) {
                            updateHeaderState(false);
                            statusViewHelper.showError();
                            return;
                        }
                        updateHeaderState(true);
                        showCommentInput();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        updateHeaderState(false);
                        // Only a ConnectException shows the network error view; any other failure
                        // shows the general error view.
                        if (throwable instanceof ConnectException) {
                            statusViewHelper.showNetworkError();
                        } else {
                            statusViewHelper.showError();
                        }
                    }
                }));
    }

    /**
     * Shows the title, the light back icon and the menu once data has loaded. Otherwise it hides
     * the title and menu and uses the dark back icon, so the share menu cannot open without a
     * loaded detail.
     */
    private void updateHeaderState(boolean visible) {
        if (visible) {
            titleText.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.back_white_ic);
            menuButton.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.back_ic);
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * The second request of the load chain. It fetches the basic card data for its role list, then
     * binds everything and shows the content. Its errors are mapped by NetException, unlike the
     * first request, which checks ConnectException.
     */
    public void showCommentInput() {
        disposables.add(LSCSNetHelper.INSTANCE.getCardBaseData()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BasicCardBean>>() {
                    @Override
                    public void accept(Result<BasicCardBean> result) throws Exception {
                        if (null == result) {
                            statusViewHelper.showError();
                            return;
                        }
                        BasicCardBean bean = result.getData();
                        if (null == bean) {
                            statusViewHelper.showError();
                            return;
                        }
                        // Roles must be set before bindFactionDetail, because the tab building and
                        // initExtra both index into this list.
                        roles = bean.getRoles();
                        bindFactionDetail();
                        statusViewHelper.showContent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof NetException) {
                            statusViewHelper.showNetworkError();
                        } else {
                            statusViewHelper.showError();
                        }
                    }
                }));
    }

    /**
     * Draws one mulligan guide row in one of the two columns, chosen by mode; each column hides
     * the other's views inside the same item layout.
     */
    class MulliganGuideAdapter extends BaseQuickAdapter<MulliganGuideBean, BaseViewHolder> {

        // 1: card column, 2: win rate column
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
            ImageView cardImage = helper.getView(R.id.card_important_image);
            ImageView cardStar = helper.getView(R.id.card_star);
            TextView cardName = helper.getView(R.id.card_name);
            TextView tvHandWinrate = helper.getView(R.id.tvHandWinrate);
            TextView tvKeepWinRate = helper.getView(R.id.tvKeepWinRate);
            TextView tvDrawWinRate = helper.getView(R.id.tvDrawWinRate);
            TextView tvPlayedWinRate = helper.getView(R.id.tvPlayedWinrate);
            if (mode == 1) {
                layoutRightData.setVisibility(View.GONE);
                String imgUrl = item.getIcon_url_ossdata();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The card art is only loaded when an icon URL exists, with rounded corners
                    // and disk caching of the transformed image.
                    Glide.with(activity).load(imgUrl).apply(RequestOptions.bitmapTransform(new CornerTransform(1))).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(cardImage);
                }

                String color = item.getRarity_color();
                // A missing or badly formed rarity color is caught and printed. The name then
                // keeps whatever color the reused view already had.
                try {
                    cardName.setTextColor(Color.parseColor(color));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                cardName.setText(item.getName());
                cardCost.setTypeface(costTypeface);
                cardCost.setText(item.getCost_id());
                // Only a rarity id of exactly "5" shows the star; any other value, null included,
                // hides it.
                if ("5".equals(item.getRarity_id())) {
                    cardStar.setVisibility(View.VISIBLE);
                } else {
                    cardStar.setVisibility(View.GONE);
                }
                // The card id tag is what the shared click listener reads to open the card detail
                // page.
                layoutCard.setTag(R.id.tag_first, item.getId());
                layoutCard.setOnClickListener(cardClickListener);
            } else if (mode == 2) {
                layoutCard.setVisibility(View.GONE);
                // The four statistics arrive as strings and are parsed here. Each is then shown to
                // one decimal with a percent sign and colored through ValueFormatter.
                double hand = Double.parseDouble(item.getOpening_hand_winrate());
                double keep = Double.parseDouble(item.getKeep_percentage());
                double draw = Double.parseDouble(item.getWinrate_when_drawn());
                double played = Double.parseDouble(item.getWinrate_when_played());
                tvHandWinrate.setText(ValueFormatter.formatOneDecimal(hand) + "%");
                tvHandWinrate.setTextColor(ValueFormatter.getPercentColor(activity, hand));
                tvKeepWinRate.setText(ValueFormatter.formatOneDecimal(keep) + "%");
                tvKeepWinRate.setTextColor(ValueFormatter.getPercentColor(activity, keep));
                tvDrawWinRate.setText(ValueFormatter.formatOneDecimal(draw) + "%");
                tvDrawWinRate.setTextColor(ValueFormatter.getPercentColor(activity, draw));
                tvPlayedWinRate.setText(ValueFormatter.formatOneDecimal(played) + "%");
                tvPlayedWinRate.setTextColor(ValueFormatter.getPercentColor(activity, played));
            }
        }
    }

    /**
     * Inflates one card view without attaching it, so the caller can add it with its own layout
     * params. A null bean gives a null view.
     */
    private View createCardView(ViewGroup parent, CardDetailBean bean) {
        if (null == bean) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View cardView = inflater.inflate(R.layout.lscs_item_more_card_important, parent, false);
        bindCardView(bean, cardView);
        return cardView;
    }

    /**
     * Shows or hides the frame image in the tab's custom view. Every tab built by openUserCenter
     * has a custom view, so it is not null here.
     */
    private void setTabSelected(TabLayout.Tab tabView, boolean isSelected) {
        View customView = tabView.getCustomView();
        ImageView ivFrame = customView.findViewById(R.id.ivFrame);
        ivFrame.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills a grid card the same way MulliganGuideAdapter fills its card column: art,
     * rarity-colored name, cost in the cost font, and the star for rarity id "5". It then tags the
     * view with the card id for the shared click listener.
     */
    private void bindCardView(CardDetailBean bean, View cardView) {
        TextView cardCost = cardView.findViewById(R.id.card_cost);
        TextView cardName = cardView.findViewById(R.id.card_name);
        ImageView cardImage = cardView.findViewById(R.id.card_important_image);
        ImageView cardStar = cardView.findViewById(R.id.card_star);
        String imgUrl = bean.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(activity).load(imgUrl).apply(RequestOptions.bitmapTransform(new CornerTransform(1))).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(cardImage);
        }
        String color = bean.getRarity_color();
        try {
            cardName.setTextColor(Color.parseColor(color));

        } catch (Exception e) {
            e.printStackTrace();
        }
        cardName.setText(bean.getName());
        cardCost.setTypeface(costTypeface);
        cardCost.setText(bean.getCost_id());
        if ("5".equals(bean.getRarity_id())) {
            cardStar.setVisibility(View.VISIBLE);
        } else {
            cardStar.setVisibility(View.GONE);
        }
        cardView.setTag(R.id.tag_first, bean.getId());
        cardView.setOnClickListener(cardClickListener);
    }

    /**
     * Builds one role tab whose custom view holds the role icon.
     */
    private TabLayout.Tab openUserCenter(String iconUrl) {
        TabLayout.Tab tab = roleTabs.newTab();
        // Inflated against roleTabs without attaching, so the tab layout params apply while
        // TabLayout still adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_role_choice_horizontal, roleTabs, false);
        ImageLoader.loadImage(iconUrl, (ImageView) view.findViewById(R.id.ivMain), null);
        tab.setCustomView(view);
        return tab;
    }

    /**
     * Draws one opposing archetype for the selected class: name, win rate, share of its class and
     * game count.
     */
    class MatchRoundAdapter extends BaseQuickAdapter<TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean, BaseViewHolder> {
        public MatchRoundAdapter(int layoutResId, @Nullable List<TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrendFactionDetailBean.MatchUpsBean.RoleMatchRoundBean item) {
            ImageView ivMain = helper.getView(R.id.ivMain);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvWinRate = helper.getView(R.id.tvWinRate);
            TextView tvHot = helper.getView(R.id.tvHot);
            TextView tvRoundNum = helper.getView(R.id.tvRoundNum);
            // The icon comes from the selected role, not from the row, so every row shows the same
            // class icon. This is why a change of role tab must redraw the whole list.
            ImageLoader.loadImage(roles.get(selectedRoleIndex).getRole_icon(), ivMain);
            tvTitle.setText(item.getArchetype_name());
            // Win rate and class share are numeric fields here. Each is shown to one decimal and
            // colored by its own value through ValueFormatter.
            tvWinRate.setText(ValueFormatter.formatOneDecimal(item.getWin_rate()) + "%");
            tvWinRate.setTextColor(ValueFormatter.getPercentColor(activity, item.getWin_rate()));
            tvHot.setText(ValueFormatter.formatOneDecimal(item.getPct_of_class()) + "%");
            tvHot.setTextColor(ValueFormatter.getPercentColor(activity, item.getPct_of_class()));
            tvRoundNum.setText(item.getTotal_games() + "");
        }
    }

}
