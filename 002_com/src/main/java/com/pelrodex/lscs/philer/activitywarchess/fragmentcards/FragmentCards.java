/*
 * Shows a list of card statistics for a chosen turn, fetched from the network, under a sort header
 * and inside a pull-to-refresh list. onCreateView builds the views and then requests turn "1".
 * Picking a turn in the header's horizontal list, pulling to refresh or tapping retry calls
 * loadCards again with the stored turn. Each successful response replaces the card adapter's data
 * and then re-applies whichever column sort the header's view tags hold, so a new list keeps the
 * current ordering. Header column clicks only reorder the loaded list locally, and tapping a card
 * opens a detail dialog.
 */
package com.pelrodex.lscs.philer.activitywarchess.fragmentcards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.evvenix.philer.adapter.AdapterBase;
import com.evvenix.philer.adapter.AdapterContainer;
import com.evvenix.philer.adapter.AdapterEmpty;
import com.evvenix.philer.adapter.AdapterItem;
import com.evvenix.philer.adapter.DecorationStickHeader;
import com.evvenix.philer.views.ImageViewRect;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelrodex.base.BaseFragment;
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.view.loadstatusview.LoadStatusView;
import com.pelrodex.view.widget.StrokeTextView;

import lib.common.ui.util.DisplayUtils;
import lib.common.image.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentCards extends BaseFragment {
    /**
     * Container in the fragment layout that receives the sort header view; the header is added
     * here instead of being a row of the card list.
     */
    private ViewGroup titleSelectLayout;

    private LoadStatusView loadStatusView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView contentRecycler;
    private View rootView;
    private TextView updateDescView;

    /**
     * Created in initViews before the first load, because the success path of loadCards calls its
     * refreshSortOrder.
     */
    private SortHeader sortHeader;
    /**
     * Assigned only inside createAdapter; both callbacks of loadCards read it, so the recycler
     * must be set up before any request returns.
     */
    private CardListAdapter cardAdapter;
    /**
     * Font from FontUtils, applied to the attack and health numbers of every bound card.
     */
    Typeface typeface;
    /**
     * Turn string last picked in the header, reused by refresh and retry. It starts at "1" so that
     * a refresh before any pick reloads the turn shown first.
     */
    private String selectedTurn = "1";

    /**
     * Requests the card list for the given turn on the io scheduler and handles the result on the
     * main thread. Both the success and the error consumer stop the refresh animation, so the
     * spinner always ends once a response or failure arrives.
     */
    private void loadCards(String order) {

        LSCSNetHelper.INSTANCE.zhanqiCardList(order + "").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Result<BeanDataCardsOut>>() {
                    @Override
                    public void accept(Result<BeanDataCardsOut> result) throws Exception {

                        // A null or empty list becomes an exception. In RxJava 2 an exception
                        // thrown from the success consumer is delivered to the error consumer
                        // below, so this case takes the same path as a network failure. A null
                        // getData() ends up there as well.
                        List<BeanDataCards> datas = result.getData().getList();
                        if (null == datas || datas.size() == 0) {
                            throw new RuntimeException("返回数据异常");
                        }

                        // Only reached when at least one card came back.
                        loadStatusView.showContent();
                        refreshLayout.finishRefresh();


                        // The description view is shown only for a non-empty text; an empty one
                        // leaves the view as it was.
                        String updateDesc = result.getData().getUpdate_desc();
                        if (!TextUtils.isEmpty(updateDesc)) {
                            updateDescView.setVisibility(View.VISIBLE);
                            updateDescView.setText(updateDesc + "");
                        }


                        // Data is replaced first and then resorted, so the header's active column
                        // applies to the new list. With the starting tags this sorts by board
                        // popularity, highest first.
                        cardAdapter.setDataList(datas);
                        sortHeader.refreshSortOrder();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Whatever list is already shown stays on screen: the error state appears
                        // only when the adapter reports no items, so a failed refresh over
                        // existing data just stops the spinner.
                        throwable.printStackTrace();
                        refreshLayout.finishRefresh();
                        if (cardAdapter.getItemCount() == 0) {
                            loadStatusView.showError();
                        }
                    }
                });
    }

    /**
     * Card rows come first in the container, followed by an AdapterEmpty entry. This is also where
     * cardAdapter is created, so initViews must run before any load.
     */
    private RecyclerView.Adapter createAdapter() {
        AdapterContainer adapterContainer = new AdapterContainer();
        adapterContainer.addAdapter(cardAdapter = new CardListAdapter(getActivity()));
        adapterContainer.addAdapter(new AdapterEmpty(getActivity(), 10));
        return adapterContainer;
    }

    /**
     * Initial load: shows the loading state and requests turn "1" without touching selectedTurn,
     * which already holds "1".
     */
    private void reloadData() {
        loadStatusView.showLoading();
        loadCards("1");
    }

    /**
     * Order matters here: the header is built and attached, then the recycler's adapter (and with
     * it cardAdapter) is set, all before onCreateView calls reloadData.
     */
    protected void initViews() {

        typeface = FontUtils.getTypeface(getActivity());


        updateDescView = rootView.findViewById(R.id.tvTitleDesc);

        titleSelectLayout = rootView.findViewById(R.id.rlTitleSelect);
        // createView wires the header's turn list and sort columns and sets their tags, so the
        // tags exist before any refreshSortOrder call.
        sortHeader = new SortHeader(getActivity());
        View titleView = sortHeader.createView(titleSelectLayout);
        titleSelectLayout.addView(titleView);

        loadStatusView = rootView.findViewById(R.id.loading);

        refreshLayout = rootView.findViewById(R.id.viewSmartRefresh);

        contentRecycler = rootView.findViewById(R.id.rvContent);
        contentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentRecycler.setAdapter(createAdapter());
        contentRecycler.addItemDecoration(new DecorationStickHeader(contentRecycler));
        // Retry shows the loading state again and reloads the last picked turn, not always turn
        // "1".
        loadStatusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadStatusView.showLoading();
                loadCards(selectedTurn);
            }
        });
        // Load more is switched off and marked finished, leaving pull-to-refresh as the only
        // gesture; onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Refresh reloads the current turn without the loading state; loadCards stops the
                // spinner in either callback.
                loadCards(selectedTurn);
            }
        });


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment framework attaches the returned view
        // itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.lscs_fragmentwarchessherodata, container, false);

        // initViews needs rootView, and reloadData needs the views initViews finds, hence this
        // order.
        initViews();
        reloadData();
        return rootView;
    }


    /**
     * Sort bar with a horizontal turn selector and three sortable columns: play impact, win rate
     * and board popularity. Each column layout keeps its sort state in its view tag, which onClick
     * writes and refreshSortOrder reads.
     */
    private class SortHeader extends AdapterItem implements DecorationStickHeader.StickHeaderItem, View.OnClickListener {

        View headerView;

        RecyclerView turnRecycler;
        ViewGroup sortPlayImpactLayout, sortWinRateLayout, sortHotLayout;

        public SortHeader(Activity activity) {
            super(activity);
        }

        /**
         * Needs headerView, so it runs from createView. The starting tags are 0, 0 and 1, so the
         * popularity column is the active sort before any click.
         */
        private void initSortViews() {
            turnRecycler = headerView.findViewById(R.id.rvSelectTurn);
            sortPlayImpactLayout = headerView.findViewById(R.id.llSortYinXiang);
            sortWinRateLayout = headerView.findViewById(R.id.llSortWinRate);
            sortHotLayout = headerView.findViewById(R.id.llSortHotSort);

            turnRecycler.setLayoutManager(new LinearLayoutManager(FragmentCards.this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Tapping a turn stores it in selectedTurn and reloads the list for it without showing
            // the loading state. The column tags are kept, so the new list is sorted the same way.
            turnRecycler.setAdapter(new TurnAdapter(FragmentCards.this.getActivity()) {
                {
                    setSelectMode(1);

                }

                @Override
                protected void onItemClick(String data, View view) {
                    super.onItemClick(data, view);
                    selectedTurn = data;
                    loadCards(data);
                }
            });

            sortPlayImpactLayout.setTag(0);
            sortPlayImpactLayout.setOnClickListener(this);
            sortWinRateLayout.setTag(0);
            sortWinRateLayout.setOnClickListener(this);
            sortHotLayout.setTag(1);
            sortHotLayout.setOnClickListener(this);
        }

        /**
         * Fixed list of seventeen turn labels, "1" through "16" and then "1-16"; the click handler
         * above sends the label itself as the request parameter.
         */
        private class TurnAdapter extends AdapterBase<String> {
            public TurnAdapter(Activity activity) {
                super(activity, R.layout.lscs_item_warchess_turn_item);
                List<String> turns = new ArrayList<>();
                for (int i = 1; i <= 16; i++) {
                    turns.add(i + "");
                }
                turns.add("1-16");
                setDataList(turns);
                // Index 0 is "1", which matches the order "1" requested by reloadData.
                setSelectedIndex(0);
            }

            @Override
            protected void bindView(HolderBaseAdapter holderBaseAdapter, String data, int position) {
                TextView turnText = (TextView) holderBaseAdapter.getView(R.id.tvTurn);
                // The selected turn is drawn filled with white text, the others hollow with blue
                // text.
                if (isSelected(data)) {
                    turnText.setTextColor(Color.parseColor("#ffffff"));
                    turnText.setBackgroundResource(R.drawable.solid_circle10_4a90e2);
                } else {
                    turnText.setTextColor(Color.parseColor("#4a90e2"));
                    turnText.setBackgroundResource(R.drawable.hollow_circle10_4a90e2);
                }
                turnText.setText(data);
            }
        }

        /**
         * For each column, the arrow in the column layout follows its tag, and a non-zero tag also
         * sorts the list returned by getDataList in place. The three blocks run in a fixed order,
         * so if more than one tag were non-zero the last sort would decide, with
         * Collections.sort's stability keeping the earlier order among ties; onClick leaves at
         * most one non-zero. One notifyDataChanged at the end redraws the rows.
         */
        private void refreshSortOrder() {


            int playImpactOrder = (int) sortPlayImpactLayout.getTag();
            // The arrow is expected to be the second child of the column layout.
            ImageView sortPlayImpactImage = (ImageView) sortPlayImpactLayout.getChildAt(1);
            if (playImpactOrder == 0) {
                sortPlayImpactImage.setImageResource(R.drawable.hero_down_ic_d_zq);
            } else {
                if (playImpactOrder == 1) {
                    sortPlayImpactImage.setImageResource(R.drawable.hero_down_ic_p_zq);
                } else if (playImpactOrder == 2) {
                    sortPlayImpactImage.setImageResource(R.drawable.hero_up_ic_p_zq);
                }

                {//排序
                    ArrayList<BeanDataCards> cardList = cardAdapter.getDataList();
                    if (null != cardList) {
                        Collections.sort(cardList, new Comparator<BeanDataCards>() {
                            @Override
                            public int compare(BeanDataCards card1, BeanDataCards card2) {

                                try {

                                    card1.getPlay_impact();

                                    // An empty value counts as -10, so in descending order cards
                                    // without data go after any card whose value is above -10.
                                    double card1Value = -10;
                                    if (!TextUtils.isEmpty(card1.getPlay_impact())) {
                                        card1Value = Double.parseDouble(card1.getPlay_impact());
                                    }

                                    double card2Value = -10;
                                    if (!TextUtils.isEmpty(card2.getPlay_impact())) {
                                        card2Value = Double.parseDouble(card2.getPlay_impact());
                                    }

                                    // card2 minus card1 gives descending order: for card1 "0.12"
                                    // and card2 "0.30", subValue is 0.18, the comparator returns
                                    // 1, and card2 comes first. Tag 2 negates the difference for
                                    // ascending order.
                                    double subValue = card2Value - card1Value;

                                    if (playImpactOrder == 2) {
                                        subValue = -subValue;
                                    }

                                    if (subValue > 0) {
                                        return 1;
                                    }
                                    if (subValue < 0) {
                                        return -1;
                                    }

                                } catch (Exception ex) {
                                    // A value that fails to parse makes the pair compare as equal
                                    // instead of stopping the sort.
                                    ex.printStackTrace();
                                }


                                return 0;
                            }
                        });
                    }
                }
            }


            // Same scheme for the win rate column.
            int winRateOrder = (int) sortWinRateLayout.getTag();
            ImageView sortWinRateImage = (ImageView) sortWinRateLayout.getChildAt(1);
            if (winRateOrder == 0) {
                sortWinRateImage.setImageResource(R.drawable.hero_down_ic_d_zq);
            } else {
                if (winRateOrder == 1) {
                    sortWinRateImage.setImageResource(R.drawable.hero_down_ic_p_zq);
                } else if (winRateOrder == 2) {
                    sortWinRateImage.setImageResource(R.drawable.hero_up_ic_p_zq);
                }
                {//排序
                    ArrayList<BeanDataCards> cardList = cardAdapter.getDataList();
                    if (null != cardList) {
                        Collections.sort(cardList, new Comparator<BeanDataCards>() {
                            @Override
                            public int compare(BeanDataCards card1, BeanDataCards card2) {

                                try {
                                    double card1Value = -10;
                                    if (!TextUtils.isEmpty(card1.getCombat_winrate())) {
                                        card1Value = Double.parseDouble(card1.getCombat_winrate());
                                    }

                                    double card2Value = -10;
                                    if (!TextUtils.isEmpty(card2.getCombat_winrate())) {
                                        card2Value = Double.parseDouble(card2.getCombat_winrate());
                                    }

                                    // Example: card1 at 48.5 and card2 at 52.1 give 3.6, so with
                                    // tag 1 the 52.1 card sorts first.
                                    double subValue = card2Value - card1Value;

                                    if (winRateOrder == 2) {
                                        subValue = -subValue;
                                    }

                                    if (subValue > 0) {
                                        return 1;
                                    }
                                    if (subValue < 0) {
                                        return -1;
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                return 0;
                            }
                        });
                    }
                }
            }

            // Board popularity column; its tag starts at 1, so this block sorts the first loaded
            // list, highest first.
            int hotOrder = (int) sortHotLayout.getTag();
            ImageView sortHotImage = (ImageView) sortHotLayout.getChildAt(1);
            if (hotOrder == 0) {
                sortHotImage.setImageResource(R.drawable.hero_down_ic_d_zq);
            } else {
                if (hotOrder == 1) {
                    sortHotImage.setImageResource(R.drawable.hero_down_ic_p_zq);
                } else if (hotOrder == 2) {
                    sortHotImage.setImageResource(R.drawable.hero_up_ic_p_zq);
                }
                {
                    ArrayList<BeanDataCards> cardList = cardAdapter.getDataList();
                    if (null != cardList) {
                        Collections.sort(cardList, new Comparator<BeanDataCards>() {
                            @Override
                            public int compare(BeanDataCards card1, BeanDataCards card2) {

                                try {

                                    double card1Value = -10;
                                    if (!TextUtils.isEmpty(card1.getBoard_popularity())) {
                                        card1Value = Double.parseDouble(card1.getBoard_popularity());
                                    }

                                    double card2Value = -10;
                                    if (!TextUtils.isEmpty(card2.getBoard_popularity())) {
                                        card2Value = Double.parseDouble(card2.getBoard_popularity());
                                    }

                                    double subValue = card2Value - card1Value;

                                    if (hotOrder == 2) {
                                        subValue = -subValue;
                                    }

                                    if (subValue > 0) {
                                        return 1;
                                    }
                                    if (subValue < 0) {
                                        return -1;
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                return 0;
                            }
                        });
                    }
                }
            }

            // A single redraw after all three columns have been handled.
            cardAdapter.notifyDataChanged();
        }

        /**
         * Inflates the header and wires its views; initViews calls this while building the title
         * area.
         */
        @Override
        public View createView(ViewGroup viewGroup) {
            headerView = LayoutInflater.from(FragmentCards.this.getActivity()).inflate(R.layout.lscs_item_warchess_carddata_title,
                    contentRecycler, false);
            initSortViews();
            return headerView;
        }

        @Override
        public boolean isStick(int i) {
            // DecorationStickHeader is told this item always sticks.
            return true;
        }

        @Override
        public void onClick(View view) {
            int viewID = view.getId();


            // Only the three column layouts are handled; any other view with this listener is
            // ignored.
            if (viewID == R.id.llSortYinXiang || viewID == R.id.llSortWinRate || viewID == R.id.llSortHotSort) {


                // Every other column is reset first, so only the clicked one stays active,
                // including the popularity column that starts at 1.
                if (sortPlayImpactLayout != view) {
                    sortPlayImpactLayout.setTag(0);
                }

                if (sortWinRateLayout != view) {
                    sortWinRateLayout.setTag(0);
                }

                if (sortHotLayout != view) {
                    sortHotLayout.setTag(0);
                }
                // tag: 0 unsorted, 1 descending, 2 ascending; clicking toggles between 1 and 2
                int tagOld = (int) view.getTag();
                // Example: clicking win rate while popularity is active resets popularity to 0 and
                // moves win rate from 0 to 1; a second click gives 3 - 1 = 2 and a third gives 3 -
                // 2 = 1.
                int tagNew = tagOld == 0 ? 1 : (3 - tagOld);
                view.setTag(tagNew);
                refreshSortOrder();
            }
        }
    }

    /**
     * Binds one row per card: name, joined tags, three stat bars and a layered card picture;
     * tapping a row opens a detail dialog.
     */
    private class CardListAdapter extends AdapterBase<BeanDataCards> {
        public CardListAdapter(Activity activity) {
            super(activity, R.layout.lscs_item_warchess_carddata_list);
        }

        /**
         * Builds the card picture by stacking views in two RelativeLayouts. Later children are
         * drawn on top, so the add order below is the drawing order.
         */
        private void bindCardIcons(BeanDataCards data, HolderBaseAdapter holderBaseAdapter) {
            RelativeLayout rl_content_bottom = (RelativeLayout) holderBaseAdapter.getView(R.id.rl_content_bottom);
            RelativeLayout rl_content_top = (RelativeLayout) holderBaseAdapter.getView(R.id.rl_content_top);

            StrokeTextView tvAttach = (StrokeTextView) holderBaseAdapter.getView(R.id.tvAttach);
            StrokeTextView tvHP = (StrokeTextView) holderBaseAdapter.getView(R.id.tvHP);
            String attachStr = data.getAtk();
            // Pads short numbers to three characters with spaces: "5" becomes " 5 " and "12"
            // becomes " 12"; longer strings stay as they are.
            if (attachStr.length() == 1) {
                attachStr = " " + attachStr + " ";
            } else if (attachStr.length() == 2) {
                attachStr = " " + attachStr;
            }
            tvAttach.setText(attachStr + "");
            tvAttach.setTypeface(typeface);

            String HPStr = data.getHealth();
            if (HPStr.length() == 1) {
                HPStr = " " + HPStr + " ";
            } else if (HPStr.length() == 2) {
                HPStr = " " + HPStr;
            }
            tvHP.setTypeface(typeface);
            tvHP.setText(HPStr + "");

            {///卡片图标
                // Rows are recycled, so views added for a previous card are removed before new
                // ones are stacked.
                rl_content_bottom.removeAllViews();
                rl_content_top.removeAllViews();

                // The taunt frame is added first, so it sits behind the portrait.
                if (data.isTaunt()) {
                    ImageView icon = new ImageView(activity);
                    rl_content_bottom.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    icon.setImageResource(R.drawable.taunt);
                }
                {
                    // The portrait is inset by margins so that the frames around it stay visible;
                    // it loads from the card's URL with a placeholder.
                    ImageViewRect imageViewRect = new ImageViewRect(activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.leftMargin = DisplayUtils.getDimen(R.dimen.dp_14);
                    layoutParams.rightMargin = DisplayUtils.getDimen(R.dimen.dp_14);
                    layoutParams.topMargin = DisplayUtils.getDimen(R.dimen.dp_9);
                    layoutParams.bottomMargin = DisplayUtils.getDimen(R.dimen.dp_14);
                    rl_content_bottom.addView(imageViewRect, layoutParams);
                    ImageLoader.getInstance().loadImage(imageViewRect, data.getPortrait_url(), 0, R.drawable.img_placeholder_small_circle);
                }

                // One border, premium or plain, is added in every case, drawn over the portrait.
                if (data.isBorder_premium()) {
                    ImageView icon = new ImageView(activity);
                    rl_content_bottom.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    icon.setImageResource(R.drawable.border_premium);
                } else {
                    ImageView icon = new ImageView(activity);
                    rl_content_bottom.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    icon.setImageResource(R.drawable.border);
                }
                if (data.isDeathrattle()) {
                    ImageView icon = new ImageView(activity);
                    rl_content_bottom.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    icon.setImageResource(R.drawable.deathrattle);
                }
                if (data.isPoisonous()) {
                    ImageView icon = new ImageView(activity);
                    rl_content_bottom.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    icon.setImageResource(R.drawable.poisonous);
                }
                if (data.isLegendary()) {
                    ImageView icon = new ImageView(activity);
                    rl_content_bottom.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    icon.setImageResource(R.drawable.legendary);
                }

                // Divine shield goes into the separate top layout rather than the bottom stack.
                if (data.isDivine_shield()) {
                    ImageView icon = new ImageView(activity);
                    rl_content_top.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    icon.setImageResource(R.drawable.divine_shield);
                }
            }
        }

        @Override
        protected void bindView(HolderBaseAdapter holderBaseAdapter, BeanDataCards data, int position) {
            TextView tvName = (TextView) holderBaseAdapter.getView(R.id.tvName);
            TextView tvPlayType = (TextView) holderBaseAdapter.getView(R.id.tvPlayType);
            tvName.setText(data.getName());
            List<String> cardTags = data.getTags();
            String tagsText = "";
            // Appends "、" after each tag and then drops the trailing one: ["A", "B"] gives "A、B".
            // Null or empty tags clear the text.
            if (null != cardTags && cardTags.size() > 0) {
                for (String cardTag : cardTags) {
                    tagsText += (cardTag + "、");
                }
                tvPlayType.setText(tagsText.substring(0, tagsText.length() - 1));

            } else {
                tvPlayType.setText("");
            }
            {
                TextView tvPlayEffect = (TextView) holderBaseAdapter.getView(R.id.tvPlayEffect);
                ProgressBar progressPlayEffect = (ProgressBar) holderBaseAdapter.getView(R.id.progressPlayEffect);
                // Play impact is shown as received; an empty value shows a grey dash and an empty
                // bar instead.
                tvPlayEffect.setText(data.getPlay_impact());
                String playEffectPercent = data.getPlay_impact();
                if (TextUtils.isEmpty(playEffectPercent)) {
                    tvPlayEffect.setText("-");
                    tvPlayEffect.setTextColor(Color.parseColor("#888888"));
                    progressPlayEffect.setProgress(0);
                } else {

                    double o = Double.parseDouble(playEffectPercent);
                    if (o > 0) {
                        tvPlayEffect.setTextColor(Color.parseColor("#66B115"));
                    } else if (o == 0) {
                        tvPlayEffect.setTextColor(Color.parseColor("#888888"));
                    } else {
                        tvPlayEffect.setTextColor(Color.parseColor("#F05353"));
                    }

                    // Maps impact onto a 0 to 100 bar centred on 50: 0.3 gives 65, -0.4 gives 30,
                    // and values at or beyond 1 or -1 clamp to 100 or 0. The colour is green above
                    // zero, grey at zero and red below.
                    progressPlayEffect.setProgress((int) Math.max(0, Math.min(100, 50 + 50 * o)));
                }
            }

            {
                TextView tvWinRant = (TextView) holderBaseAdapter.getView(R.id.tvWinRant);
                ProgressBar progressWinRant = (ProgressBar) holderBaseAdapter.getView(R.id.progressWinRant);
                String v = data.getCombat_winrate();
                if (TextUtils.isEmpty(v)) {
                    tvWinRant.setText("-");
                    tvWinRant.setTextColor(Color.parseColor("#888888"));
                    progressWinRant.setProgress(0);
                } else {
                    tvWinRant.setText(v + "%");
                    try {
                        // Win rate is shown with a percent sign and its integer part fills the
                        // bar, so 52.7 gives 52. Green at 50 or more, orange from 45, red below; a
                        // parse failure keeps the text and leaves bar and colour unchanged.
                        double s = Double.parseDouble(v);
                        progressWinRant.setProgress((int) s);
                        if (s >= 50) {
                            tvWinRant.setTextColor(Color.parseColor("#66B115"));
                        } else if (s >= 45) {
                            tvWinRant.setTextColor(Color.parseColor("#F5A623"));
                        } else {
                            tvWinRant.setTextColor(Color.parseColor("#F05353"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            {
                TextView tvHotRant = (TextView) holderBaseAdapter.getView(R.id.tvHotRant);
                ProgressBar progressHotRant = (ProgressBar) holderBaseAdapter.getView(R.id.progressHotRant);
                // Popularity text is always grey; only the bar reflects the value, with its
                // integer part as progress.
                String s = data.getBoard_popularity();
                if (TextUtils.isEmpty(s)) {
                    tvHotRant.setText("-");
                    tvHotRant.setTextColor(Color.parseColor("#888888"));
                    progressHotRant.setProgress(0);
                } else {
                    tvHotRant.setText(s + "%");
                    tvHotRant.setTextColor(Color.parseColor("#888888"));
                    try {
                        double d = Double.parseDouble(s);
                        progressHotRant.setProgress((int) d);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The card picture is rebuilt last, after all the text and bars.
            bindCardIcons(data, holderBaseAdapter);
        }

        @Override
        protected void onItemClick(BeanDataCards beanDataCards, View view) {
            super.onItemClick(beanDataCards, view);

            // Opens a DialogCardDetail for the tapped card; the cast needs the adapter's activity
            // to be a FragmentActivity.
            DialogCardDetail dialogCardDetail = new DialogCardDetail();
            dialogCardDetail.setCard(beanDataCards);
            dialogCardDetail.showDialog((FragmentActivity) activity);
        }
    }
}
