/*
 * Shows archetypes grouped into numbered tiers: one row per tier, each row holding a nested list
 * of its archetypes. On start, loadFilters asks the host activity for the common filter, keeps its
 * tier list as the only filter and selects its first value. It then calls loadFactions, which
 * fetches the groups for that rank range and refills the shared groups list in place. The filter
 * fragment opened from the model icon reloads on confirm; on reset it first sets every selection
 * back to zero. A floating header names the tier at the top of the list, and tiers of more than
 * ten archetypes start cut to ten, with a footer that toggles the rest.
 */
package com.pelrodex.lscs.simulation.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.ui.util.DisplayUtils;
import lib.common.image.loader.ImageLoader;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.evvenix.next.base.FastOriginalFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.GameTrendFactionFilterBotttomFragment;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.entity.GameTrendFactionBean;
import com.pelrodex.lscs.entity.GameTrendFactionOutBean;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.activity.GameTrendFactionDetailActivity;
import com.pelrodex.lscs.simulation.activity.GameTrendHomeActivity;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流派
 */
public class GameTrendFactionFragment extends FastOriginalFragment {

    /**
     * Tier groups, where the outer index is the tier number minus one. The adapter is given this
     * same list instance, so it is refilled with clear and addAll rather than replaced.
     */
    private List<List<GameTrendFactionBean>> groups;
    private FactionGroupAdapter adapter;
    private RecyclerView mainList;
    private LoadingStateHelper statusView;
    private ConstraintLayout statusLayout;
    private TextView modelName;
    private ImageView modelIcon;
    private CompositeDisposable disposables;
    /**
     * Filters taken from the host activity. loadFilters keeps exactly one, the tier list, so index
     * 0 is the rank-range filter that every request and label reads. It stays null until the first
     * filter callback arrives.
     */
    private List<FilterCommonBean> filters;
    /**
     * Maps a filter index to the index of its chosen value; resetSelections sets every entry to 0,
     * the first value.
     */
    private Map<Integer, Integer> selectedIndexes = new HashMap<>();

    /**
     * Precondition: filters and selectedIndexes must already be filled by loadFilters, because the
     * request value is the selected value of filter 0. The request runs on the io scheduler and
     * its result is handled on the main thread. The subscription is kept in disposables so
     * onDestroyView can cancel it.
     */
    private void loadFactions() {
        statusView.showLoading();
        disposables.add(LSCSNetHelper.INSTANCE
                .getGameTrendFaction(filters.get(0).getValues().get(selectedIndexes.get(0)).getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GameTrendFactionOutBean>>() {
                    @Override
                    public void accept(Result<GameTrendFactionOutBean> result) throws Exception {
                        if (result == null) {
                            statusView.showEmpty();
                            return;
                        }
                        // A null list shows the empty state; an empty list still takes the content
                        // path and simply shows no rows.
                        List<List<GameTrendFactionBean>> data = result.getData().getList();
                        if (data == null) {
                            statusView.showEmpty();
                            return;
                        }
                        statusView.showContent();
                        // The floating header is reset to the first tier's label to match the
                        // first row of the new data.
                        groupNameView.setText("T1梯队");
                        groups.clear();
                        groups.addAll(data);
                        adapter.notifyDataSetChanged();
                        // The model label is refreshed only after a successful load, so it names
                        // the value the shown data was fetched with.
                        updateModelName();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a NetException shows the network error state; any other failure
                        // shows the empty state.
                        if (throwable instanceof NetException) {
                            statusView.showNetError();
                        } else {
                            statusView.showEmpty();
                        }
                    }
                }));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // disposables and statusView must exist before loadFilters runs at the end of this method,
        // because it shows loading and later subscribes.
        disposables = new CompositeDisposable();
        statusView = new LoadingStateHelper(statusLayout);
        groups = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        mainList.setLayoutManager(layoutManager);
        adapter = new FactionGroupAdapter(R.layout.lscs_item_game_trend_faction_group, groups);
        mainList.setAdapter(adapter);
        // The scroll math needs the floating header's height. It is read on the first pre-draw,
        // after layout has measured the view, and the listener then removes itself so the height
        // is taken only once. groupNameHeight stays 0 until then, and returning true lets that
        // frame draw.
        groupNameLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                groupNameLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                groupNameHeight = groupNameLayout.getHeight();
                return true;
            }
        });
        // Keeps the floating group header in sync with the first visible group and pushes it up
        // when the next group reaches it
        mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            // The first visible row is the tier at the top. headerDistance is how far that row's
            // top has scrolled above the list, so height minus distance is how much of the row is
            // still visible. If that is at least the floating header's height, the header stays at
            // 0; otherwise it moves up by the shortfall. Example: header 40, row 300, row top -280
            // leaves 20 px visible, so the header goes to -20; at a row top of -300 it reaches
            // -40.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The label is set only when the top row changes, not on every scrolled pixel;
                // position 0 gives T1 and position 2 gives T3.
                if (layoutManager.findFirstVisibleItemPosition() != currentGroupPosition) {
                    currentGroupPosition = layoutManager.findFirstVisibleItemPosition();
                    groupNameView.setText("T" + (currentGroupPosition + 1) + "梯队");
                }
                View header = layoutManager.findViewByPosition(currentGroupPosition);
                if (null != header) {
                    int headerDistance = -header.getTop();
                    if (header.getHeight() - headerDistance >= groupNameHeight) {
                        groupNameLayout.setY(0);
                    } else {
                        int diff = header.getHeight() - headerDistance;
                        groupNameLayout.setY(-(groupNameHeight - diff));
                    }
                }
            }

        });
        loadFilters();
    }

    @Override
    protected void onViewClick(View v, int id) {
        if (id == R.id.ivModel) {
            GameTrendFactionFilterBotttomFragment hunhe = new GameTrendFactionFilterBotttomFragment(
                    new GameTrendFactionFilterBotttomFragment.FactionFilterListener() {
                        @Override
                        public void onConfirm(View v) {
                            loadFactions();
                        }

                        @Override
                        public void onReset(View v) {
                            resetSelections();
                            loadFactions();
                        }
                    });
            hunhe.show(getChildFragmentManager(), "GameTrendFactionFilterBotttomFragment");
        }
    }

    private void updateModelName() {
        modelName.setText(
                filters.get(0).getValues().get(selectedIndexes.get(0))
                        .getName());
    }

    @Override
    protected void initView() {
        modelName = (TextView) rootView.findViewById(R.id.tvModel);
        modelIcon = (ImageView) rootView.findViewById(R.id.ivModel);
        modelIcon.setOnClickListener(this);
        statusLayout = (ConstraintLayout) rootView.findViewById(R.id.layoutStatus);
        mainList = (RecyclerView) rootView.findViewById(R.id.rvMain);
        groupNameView = (TextView) rootView.findViewById(R.id.tvGroupName);
        groupNameLayout = (FrameLayout) rootView.findViewById(R.id.layoutGroupName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_game_trend_faction;
    }

    /**
     * clear disposes any pending request, so its callbacks no longer run against the views being
     * torn down.
     */
    @Override
    public void onDestroyView() {
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroyView();
    }

    /**
     * Outer adapter with one row per tier. Each row binds a tier label, a nested list of that
     * tier's archetypes, and a footer label with an arrow that toggles the cut at ten.
     */
    class FactionGroupAdapter extends BaseQuickAdapter<List<GameTrendFactionBean>, BaseViewHolder> {

        public FactionGroupAdapter(int layoutResId, @Nullable List<List<GameTrendFactionBean>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, List<GameTrendFactionBean> item) {
            TextView tvGroupName = helper.getView(R.id.tvGroupName);
            RecyclerView rvMain = helper.getView(R.id.rvMain);
            TextView tvText = helper.getView(R.id.tvText);
            ImageView ivArrow = helper.getView(R.id.ivArrow);
            // The footer and arrow appear only for a tier with more than ten archetypes; with ten
            // or fewer, nothing is hidden.
            tvText.setVisibility(item.size() <= 10 ? View.GONE : View.VISIBLE);
            ivArrow.setVisibility(item.size() <= 10 ? View.GONE : View.VISIBLE);
            String groupName = "T" + (helper.getAdapterPosition() + 1) + "梯队";
            tvGroupName.setText(groupName);
            // The nested adapter is created once per row view and reused on later binds, so its
            // expanded flag stays with that view. Remove animations get zero duration so
            // collapsing drops the extra rows at once.
            if (rvMain.getAdapter() == null) {
                rvMain.getItemAnimator().setRemoveDuration(0);
                rvMain.setLayoutManager(new LinearLayoutManager(mContext));
                rvMain.setAdapter(new FactionItemAdapter(R.layout.lscs_item_game_trend_faction_item,
                        Integer.valueOf(helper.getAdapterPosition())));
            }
            FactionItemAdapter adapter = (FactionItemAdapter) rvMain.getAdapter();
            adapter.setNewData(mData.get(helper.getAdapterPosition()));
            // The label and arrow are set from the flag on every bind, matching what the click
            // handler sets for the same state.
            if (adapter.expanded) {
                tvText.setText("展开查看全部" + groupName + "流派");
                ImageLoader.loadResource(R.drawable.open_ic, ivArrow);
            } else {
                tvText.setText("收起全部" + groupName + "流派");
                ImageLoader.loadResource(R.drawable.retract_ic, ivArrow);
            }
            if (helper.getAdapterPosition() == mData.size() - 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvText
                        .getLayoutParams();
                layoutParams.bottomMargin = DisplayUtils.getDimen(R.dimen.dp_15);
                tvText.setLayoutParams(layoutParams);
            }
            // The listener is replaced on every bind. Each tap flips the flag and then removes or
            // appends the hidden items without rebinding the whole row.
            tvText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adapter.expanded = !adapter.expanded;
                    if (adapter.expanded) {
                        tvText.setText("展开查看全部" + groupName + "流派");
                        ImageLoader.loadResource(R.drawable.open_ic, ivArrow);
                        adapter.toggleHiddenItems(true);
                    } else {
                        tvText.setText("收起全部" + groupName + "流派");
                        ImageLoader.loadResource(R.drawable.retract_ic, ivArrow);
                        adapter.toggleHiddenItems(false);
                    }
                }
            });
            // The clicked archetype is read from the outer list at the row's current adapter
            // position. The detail screen receives the selected rank range and the archetype id,
            // both as strings.
            adapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GameTrendFactionBean data = mData.get(helper.getAdapterPosition()).get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("param_rank_range", filters.get(0).getValues()
                            .get(selectedIndexes.get(0)).getValue());
                    bundle.putString("param_archetype_id", data.getArchetype_id() + "");
                    ActivityNavigator.startActivity(getActivity(), GameTrendFactionDetailActivity.class, bundle);
                }
            });
        }

        /**
         * Inner adapter for one tier's archetypes. Its list holds the first ten items, plus the
         * items kept in hiddenItems appended after them when not cut, so the hidden items sit at
         * positions 10 onward.
         */
        class FactionItemAdapter extends BaseQuickAdapter<GameTrendFactionBean, BaseViewHolder> {

            // When true, only the first ten items are shown
            private boolean expanded = true;
            // Items beyond the first ten
            private final List<GameTrendFactionBean> hiddenItems = new ArrayList<>();

            public FactionItemAdapter(int layoutResId, Integer position) {
                super(layoutResId);
            }

            @Override
            protected void convert(BaseViewHolder helper, GameTrendFactionBean item) {
                ImageView ivRole = helper.getView(R.id.ivRole);
                TextView tvFactionName = helper.getView(R.id.tvFactionName);
                TextView tvWinRate = helper.getView(R.id.tvWinRate);
                TextView tvHotValue = helper.getView(R.id.tvHotValue);
                ImageLoader.loadImage(item.getClazz_icon_url(), ivRole);
                tvFactionName.setText(item.getArchetype_name());
                tvHotValue.setText(item.getPct_of_total() + "");
                tvWinRate.setText(item.getWin_rate() + "%");
                // The win rate string is parsed to pick its colour; a value that is not a number
                // makes parseDouble throw NumberFormatException.
                tvWinRate.setTextColor(
                        ValueFormatter.getPercentColor(getActivity(), Double.parseDouble(item.getWin_rate())));
            }

            /**
             * Does nothing when the tier has ten or fewer items. Passing true removes the hidden
             * items starting at position 10; passing false appends them after the first ten,
             * restoring the original order. Example: with 14 items and 4 hidden, true notifies
             * removal of positions 10 to 13, and false inserts them there again.
             */
            public void toggleHiddenItems(boolean expanded) {
                if (hiddenItems.size() > 0) {
                    if (expanded) {
                        mData.removeAll(hiddenItems);
                        notifyItemRangeRemoved(10, hiddenItems.size());
                    } else {
                        mData.addAll(hiddenItems);
                        notifyItemRangeInserted(10, hiddenItems.size());
                    }
                }
            }

            @Override
            public void setNewData(@Nullable List<GameTrendFactionBean> data) {
                hiddenItems.clear();
                // Work on a copy so that hiding items does not shrink the group's own list
                data = new ArrayList<>(data);
                int size = data.size();
                // Example: 14 items put items 10 to 13 into hiddenItems; with the flag true the
                // shown list has 10 items, with it false all 14.
                if (size > 10) {
                    for (int i = 10; i < size; i++) {
                        hiddenItems.add(data.get(i));
                    }
                }
                if (expanded) {
                    data.removeAll(hiddenItems);
                }
                super.setNewData(data);
            }
        }

    }

    public List<FilterCommonBean> getFilters() {
        return filters;
    }

    /**
     * Returns the live map, so a caller that sets an entry changes which value the next
     * loadFactions sends and updateModelName shows.
     */
    public Map<Integer, Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    private int groupNameHeight;
    private FrameLayout groupNameLayout;
    private TextView groupNameView;
    private LinearLayoutManager layoutManager;
    /**
     * Position of the tier the floating header currently names; it starts at 0, matching the T1
     * label.
     */
    private int currentGroupPosition;

    /**
     * The host must be a GameTrendHomeActivity, or the cast throws ClassCastException. The
     * callback refills filters with just the tier list, resets the selection to its first value
     * and loads, which makes loadFactions' preconditions hold.
     */
    public void loadFilters() {
        statusView.showLoading();
        ((GameTrendHomeActivity) getActivity()).requestCommonFilter(new GameTrendHomeActivity.FilterCallback() {
            @Override
            public void onFilterLoaded(LSCommonFilterBean filters) {
                if (GameTrendFactionFragment.this.filters == null) {
                    GameTrendFactionFragment.this.filters = new ArrayList<>();
                }
                GameTrendFactionFragment.this.filters.clear();
                GameTrendFactionFragment.this.filters.add(filters.getTierlist());
                resetSelections();
                loadFactions();
            }
        });
    }

    /**
     * Gives each filter index the value index 0; with the single tier filter this leaves {0=0}.
     */
    private void resetSelections() {
        selectedIndexes.clear();
        for (int i = 0; i < filters.size(); i++) {
            selectedIndexes.put(i, 0);
        }
    }
}
