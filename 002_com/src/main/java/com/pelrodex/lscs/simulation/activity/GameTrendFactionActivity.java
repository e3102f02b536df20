/*
 * Shows a ranked list of factions split into numbered groups, driven by a tier filter fetched from
 * the server. initData wires the outer list and a pinned group title, then loadFilters fetches the
 * filter options, picks defaults and chains into loadFactionTrend, which fetches the grouped rows
 * for the chosen tier value and refreshes the list, update time and tier label. filterList and
 * selectedFilterIndexes are shared state read by that request, the tier label and the row click
 * handler, so they must be filled before loadFactionTrend runs. Each outer row hosts an inner list
 * that can fold away rows past the tenth when a group has more than fifteen.
 */
package com.pelrodex.lscs.simulation.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;
import lib.common.ui.util.DisplayUtils;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.evvenix.next.base.FastOriginalActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.GameTrendFactionActivityFilterBotttomFragment;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.entity.GameTrendFactionBean;
import com.pelrodex.lscs.entity.GameTrendFactionOutBean;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameTrendFactionActivity extends FastOriginalActivity {
    private RecyclerView mainList;
    private TextView groupNameText;
    private FrameLayout groupNameLayout;
    /**
     * One entry per outer row: each inner list is one group, and its position plus one gives the
     * "T" number shown in its title.
     */
    private List<List<GameTrendFactionBean>> groups;
    private LinearLayoutManager layoutManager;
    private GroupAdapter groupAdapter;
    /**
     * Position of the first visible outer row; starts at 0, which matches the title reset to T1
     * after each load.
     */
    private int currentGroupIndex;
    /**
     * Height of the pinned title in pixels, read once by the pre-draw listener; it stays 0 until
     * the first draw, so scrolls before then never push the title.
     */
    private int groupNameHeight;
    private ImageView backButton;
    private TextView lastTimeText;
    private LinearLayout filterLayout;
    private TextView modelText;//顶部显示的模式文字
    private LoadingStateHelper statusHelper;
    private ConstraintLayout statusLayout;
    private CompositeDisposable disposables;
    /*
        筛选的数据
        第一项：梯队
     */
    private List<FilterCommonBean> filterList;
    /**
     * Only key 0, the tier filter, is read anywhere in this class.
     */
    private Map<Integer, Integer> selectedFilterIndexes = new HashMap<>();//key：哪一项，int，value：哪一个
    private int updateTime;//数据更新时间

    @Override
    protected void initView() {
        backButton = findViewById(R.id.ivBack);
        lastTimeText = findViewById(R.id.tvLastTime);
        LinearLayout refreshLayout = findViewById(R.id.layoutRefresh);
        filterLayout = findViewById(R.id.layoutFilter);
        filterLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        modelText = findViewById(R.id.tvModel);
        statusLayout = findViewById(R.id.layoutStatus);

        mainList = findViewById(R.id.rvMain);
        groupNameText = findViewById(R.id.tvGroupName);
        groupNameLayout = findViewById(R.id.layoutGroupName);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_game_trend_faction;
    }

    @Override
    protected void onViewClick(View view, int viewId) {
        if (viewId == R.id.ivBack) {
            ActivityNavigator.finishActivity(context);
        } else if (viewId == R.id.layoutFilter) {
            // The sheet's callback only reloads the trend data, which then reads whatever choice
            // is in selectedFilterIndexes at that moment.
            new GameTrendFactionActivityFilterBotttomFragment(new GameTrendFactionActivityFilterBotttomFragment.ActivityFilterListener() {
                @Override
                public void onFilterSelected(View view) {
                    loadFactionTrend();
                }
            }).show(getSupportFragmentManager(), "GameTrendFactionFilterBotttomFragment");
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        disposables = new CompositeDisposable();
        statusHelper = new LoadingStateHelper(statusLayout);
        statusHelper.setErrorMessage(0, "加载失败，请稍后重试");
        // Retry restarts from the filter request, not just the trend request, so a failed trend
        // load also refetches the filters and resets the selection.
        statusHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFilters();
            }
        });

        groups = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context);
        mainList.setLayoutManager(layoutManager);
        groupAdapter = new GroupAdapter(R.layout.lscs_item_game_trend_faction_group, groups);
        mainList.setAdapter(groupAdapter);

        // Runs once after layout, so the title's real height is known; the listener removes itself
        // first so later draws do not read it again.
        groupNameLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                groupNameLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                groupNameHeight = groupNameLayout.getHeight();

                return true;
            }
        });

        mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Each outer row is a whole group, so the first visible position is the group now
                // at the top; the title text changes only when that index changes.
                if (layoutManager.findFirstVisibleItemPosition() != currentGroupIndex) {//当前显示第一个item发生变化
                    currentGroupIndex = layoutManager.findFirstVisibleItemPosition();
                    groupNameText.setText("T" + (currentGroupIndex + 1) + "梯队");
                }
                //固定分组名
                View groupView = layoutManager.findViewByPosition(currentGroupIndex);
                if (groupView != null) {
                    // getTop is negative once the row has scrolled above the list's top, so
                    // negating it gives the scrolled-off height.
                    int groupViewDelta = -groupView.getTop();//当前groupView已经被滑过的高度
                    if (groupView.getHeight() - groupViewDelta >= groupNameHeight) {
                        groupNameLayout.setY(0);//指定组依旧显示
                    } else {
                        int groupViewShowHeight = groupView.getHeight() - groupViewDelta;//当前组剩余显示的高度
                        // Example: title height 40, row height 300, top -280, so 20 px of the row
                        // remain; 20 < 40, so Y becomes -(40 - 20) = -20 and the title slides up
                        // as the group leaves.
                        groupNameLayout.setY(-(groupNameHeight - groupViewShowHeight));//当前组顶出去的距离
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });

        loadFilters();
    }

    //以下为获取筛选数据的方法
    public List<FilterCommonBean> getFilterList() {
        return filterList;
    }

    /**
     * Returns the live map; writing a new index under key 0 changes the tier that loadFactionTrend
     * sends and that the label and row clicks use.
     */
    public Map<Integer, Integer> getSelectedIndexes() {
        return selectedFilterIndexes;
    }

    /*
     * 加载筛选数据
     */
    public void loadFilters() {
        statusHelper.showLoading();
        disposables.add(LSCSNetHelper.INSTANCE
                .getCommonFilter()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<LSCommonFilterBean>>() {
                    @Override
                    public void accept(Result<LSCommonFilterBean> httpResult) throws Exception {
                        // A null result or null data shows the error view.
                        if (httpResult == null) {
                            statusHelper.showError();
                            return;
                        }
                        LSCommonFilterBean bean = httpResult.getData();
                        if (bean == null) {
                            statusHelper.showError();
                            return;
                        }
                        // The list is reused across reloads and cleared, so any holder of the
                        // reference from getFilterList sees the new options.
                        if (filterList == null) {
                            filterList = new ArrayList<>();
                        }
                        filterList.clear();

                        // Index 0 of filterList is the tier filter; selectGoldTier, the request
                        // and the label all assume it sits there.
                        filterList.add(bean.getTierlist());

                        //初始化选择项，所有的默认选择第0项
                        resetSelections();
                        /*
                            在黄金梯队可以选的时候，手动设置默认项黄金梯队。
                            这就需要在具体某个接口的tierList中找到"黄金"项，并记录其的位置。
                         */
                        selectGoldTier();

                        // Trend loading is chained here so it never runs before the filter list
                        // and the default selection exist.
                        loadFactionTrend();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof NetException) {
                            statusHelper.showNetworkError();
                        } else {
                            statusHelper.showError();
                        }
                    }
                })
        );
    }

    /*
     * 获取勾石排行榜数据
     */
    private void loadFactionTrend() {
        // Reads filterList index 0 and selectedFilterIndexes key 0, so it relies on loadFilters
        // having succeeded at least once.
        statusHelper.showLoading();
        disposables.add(LSCSNetHelper.INSTANCE
                .getGameTrendFaction(filterList.get(0)
                        .getValues()
                        .get(selectedFilterIndexes.get(0))
                        .getValue()
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GameTrendFactionOutBean>>() {
                    @Override
                    public void accept(Result<GameTrendFactionOutBean> httpResult) throws Exception {
                        if (httpResult == null) {
                            statusHelper.showError();
                            return;
                        }
                        List<List<GameTrendFactionBean>> data = httpResult.getData().getList();
                        // The update time is stored before the null check on the list, so it is
                        // set even when the list then shows the error view.
                        updateTime = httpResult.getData().getUpdate_time();

                        if (data == null) {
                            statusHelper.showError();
                            return;
                        }
                        statusHelper.showContent();

                        //数据刷新后固定分组名重置为T1梯队
                        groupNameText.setText("T1梯队");

                        showUpdateTime();

                        // groups is the same list object the adapter holds, so it is cleared and
                        // refilled in place rather than replaced.
                        groups.clear();
                        groups.addAll(data);
                        groupAdapter.notifyDataSetChanged();

                        // Called last so the label shows the tier that this data was loaded for.
                        showSelectedTier();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof NetException) {
                            statusHelper.showNetworkError();
                        } else {
                            statusHelper.showError();
                        }
                    }
                })
        );
    }

    /**
     * After this every filter maps to option 0; with one filter in filterList the map holds only
     * key 0.
     */
    private void resetSelections() {
        selectedFilterIndexes.clear();
        for (int i = 0; i < filterList.size(); i++) {
            selectedFilterIndexes.put(i, 0);
        }
    }

    /*
            在黄金梯队可以选的时候，手动设置默认项黄金梯队。
            这就需要在具体某个接口的tierList中找到"黄金"项，并记录其的位置。
         */
    private void selectGoldTier() {
        // Scans the tier options in order and keeps the first whose name equals the given string;
        // if none matches, key 0 keeps option 0 from resetSelections.
        List<FilterCommonBean> goldTierList = filterList.get(0).getValues();
        for (int i = 0; i < goldTierList.size(); i++) {
            if ("黄金".equals(goldTierList.get(i).getName())) {//找到黄金项并选中
                selectedFilterIndexes.put(0, i);
                break;
            }
        }
    }

    private void showUpdateTime() {
        // The int time is turned into a string before formatting, so DateUtils gets the raw
        // number's digits.
        lastTimeText.setText(DateUtils.formatTime("" + updateTime) + "更新");
    }

    private void showSelectedTier() {
        // Shows the name of the option whose value was sent in the last trend request.
        modelText.setText(filterList.get(0).getValues().get(selectedFilterIndexes.get(0)).getName());
    }

    /**
     * Binds one group per outer row, each with its own inner RecyclerView and expand control.
     */
    class GroupAdapter extends BaseQuickAdapter<List<GameTrendFactionBean>, BaseViewHolder> {
        public GroupAdapter(int layoutResId, @Nullable List<List<GameTrendFactionBean>> data) {
            // The layout passed to super is fixed, so the layoutResId argument does not change
            // which layout is inflated.
            super(R.layout.lscs_item_game_trend_faction_group, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, List<GameTrendFactionBean> item) {
            final TextView groupNameText = helper.getView(R.id.tvGroupName);
            final RecyclerView groupRecyclerView = helper.getView(R.id.rvMain);
            final TextView moreText = helper.getView(R.id.tvText);
            final ImageView moreArrow = helper.getView(R.id.ivArrow);
            // The expand text and arrow appear only for groups of more than 15 rows, the same
            // limit ItemAdapter uses to hide rows.
            if (item.size() <= 15) {//不需要展示更多
                moreText.setVisibility(View.GONE);
                moreArrow.setVisibility(View.GONE);
            } else {//需要展示更多
                moreText.setVisibility(View.VISIBLE);
                moreArrow.setVisibility(View.VISIBLE);
            }
            final String groupName = "T" + (helper.getAdapterPosition() + 1) + "梯队";
            groupNameText.setText(groupName);
            // The inner adapter is made once per view holder and reused when the row is recycled,
            // so its expanded flag belongs to the recycled view, not to a group position.
            if (groupRecyclerView.getAdapter() == null) {
                // Zero remove duration makes the rows dropped on collapse vanish at once instead
                // of fading.
                groupRecyclerView.getItemAnimator().setRemoveDuration(0);
                groupRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                groupRecyclerView.setAdapter(new ItemAdapter(R.layout.lscs_item_game_trend_faction_item, helper.getAdapterPosition()));
            }
            final ItemAdapter itemAdapter = (ItemAdapter) groupRecyclerView.getAdapter();
            // setNewData rebuilds the hidden rows for this group and applies the holder's current
            // expanded flag.
            itemAdapter.setNewData(mData.get(helper.getAdapterPosition()));

            final int openImageId = R.drawable.open_ic;
            final int retractImageId = R.drawable.retract_ic;

            // When the flag is true the extra rows are left out, and the text and arrow offer to
            // show them; when false they are listed.
            if (itemAdapter.expanded) {
                moreText.setText("展开查看全部" + groupName + "流派");
                ImageLoader.getInstance().loadResource(openImageId, moreArrow);
            } else {
                moreText.setText("收起全部" + groupName + "流派");
                ImageLoader.getInstance().loadResource(retractImageId, moreArrow);
            }
            //如果当前图是最后一个需要调整更多文字位置
            if (helper.getAdapterPosition() == mData.size() - 1) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moreText.getLayoutParams();
                params.bottomMargin = DisplayUtils.getDimen(R.dimen.dp_15);
                moreText.setLayoutParams(params);
            }

            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flipping the flag and calling toggleExpanded keeps the text, arrow and
                    // visible rows in step without rebinding the row.
                    itemAdapter.expanded = !itemAdapter.expanded;
                    if (itemAdapter.expanded) {
                        moreText.setText("展开查看全部" + groupName + "流派");
                        ImageLoader.getInstance().loadResource(openImageId, moreArrow);
                        itemAdapter.toggleExpanded(true);
                    } else {
                        moreText.setText("收起全部" + groupName + "流派");
                        ImageLoader.getInstance().loadResource(retractImageId, moreArrow);
                        itemAdapter.toggleExpanded(false);
                    }
                }
            });

            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The group is looked up by the holder's position at click time, and the row
                    // by its position in the inner list.
                    GameTrendFactionBean bean = mData.get(helper.getAdapterPosition()).get(position);
                    //吊起
                    Bundle bundle = new Bundle();
                    /*
                        对应具体的梯队、阵营id
                     */
                    bundle.putString("faction_param_rankrange", filterList.get(0).getValues().get(selectedFilterIndexes.get(0)).getValue());
                    bundle.putString("faction_param_rankrange_name", filterList.get(0).getValues().get(selectedFilterIndexes.get(0)).getName());
                    // The archetype id is sent as a string by concatenating it with an empty
                    // string.
                    bundle.putString("param_archetype_id", bean.getArchetype_id() + "");
                    ActivityNavigator.startActivity(context, GameTrendFactionDetailCommentActivity.class, bundle);
                }
            });
        }

        class ItemAdapter extends BaseQuickAdapter<GameTrendFactionBean, BaseViewHolder> {
            /**
             * Starts true, meaning rows past the tenth are held out of mData for long groups.
             */
            private boolean expanded = true;
            /**
             * Holds rows 10 and onward of the last data set when it had more than 15 rows; empty
             * otherwise.
             */
            private final List<GameTrendFactionBean> hiddenItems = new ArrayList<>();

            public ItemAdapter(int layoutResId, Integer adapterPosition) {
                super(R.layout.lscs_item_game_trend_faction_item);
            }

            @Override
            protected void convert(BaseViewHolder helper, GameTrendFactionBean item) {
                ImageView roleImage = helper.getView(R.id.ivRole);
                TextView factionNameText = helper.getView(R.id.tvFactionName);
                TextView winRateText = helper.getView(R.id.tvWinRate);
                TextView hotValueText = helper.getView(R.id.tvHotValue);

                ImageLoader.getInstance().loadImage(roleImage,
                        item.getClazz_icon_url(),
                        0,
                        R.drawable.img_placeholder_small_circle
                );
                factionNameText.setText(item.getArchetype_name());
                hotValueText.setText(item.getPct_of_total() + "%");
                winRateText.setText(item.getWin_rate() + "%");
                // The win rate string is parsed as a double for the colour lookup, so a
                // non-numeric value throws NumberFormatException.
                winRateText.setTextColor(ValueFormatter.getPercentColor(context, Double.parseDouble(item.getWin_rate())));
            }

            /**
             * Does nothing for groups of 15 or fewer; otherwise removes or appends the held rows,
             * which always sit right after the first ten, hence position 10.
             */
            public void toggleExpanded(boolean expanded) {
                if (hiddenItems.size() > 0) {
                    if (expanded) {
                        mData.removeAll(hiddenItems);
                        notifyItemRangeRemoved(10, hiddenItems.size());
                    } else {
                        mData.addAll(hiddenItems);
                        // Example: 18 rows hold back 8, so collapsing to showing all inserts 8
                        // rows at positions 10 through 17.
                        notifyItemRangeInserted(10, hiddenItems.size());
                    }
                }
            }

            @Override
            public void setNewData(@Nullable List<GameTrendFactionBean> data) {
                // Cleared first so the rows of a previous group bound to this recycled adapter do
                // not carry over.
                hiddenItems.clear();

                //超过15项时，第10项之后的内容可收起
                List<GameTrendFactionBean> newData = new ArrayList<>(data);
                int size = data.size();
                if (size > 15) {
                    for (int i = 10; i < size; i++) {
                        hiddenItems.add(data.get(i));
                    }
                }
                // removeAll drops rows by equals, so with the flag true only the first ten rows
                // reach the adapter.
                if (expanded) newData.removeAll(hiddenItems);
                super.setNewData(newData);
            }
        }
    }
}
