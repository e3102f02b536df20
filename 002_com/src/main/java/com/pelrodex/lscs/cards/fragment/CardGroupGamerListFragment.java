/*
 * Shows a paged list of card-group player entries, filtered by a role picked in the top icon tabs
 * and by four filter groups. On first display, onTabShown asks the host activity for filter
 * definitions and roles. When they arrive it resets the selection map, builds the text sub-tabs
 * from filter 0 and then the role tabs, and selecting the first role sends the first request.
 * Every change (role tab, sub-tab, filter sheet confirm or reset, pull-to-refresh, retry) sets
 * page to 0 and calls requestGamerList, while load-more keeps the current page. Each response is
 * checked against requestSerial, so only the newest request updates gamerList, the adapter, the
 * refresh layout and the status view.
 */
package com.pelrodex.lscs.cards.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardGroupLibraryActivity;
import com.pelrodex.lscs.cards.activity.CommonCardGroupLibraryFragment;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardGroupGamerBean;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.activity.CardGamerDetailCommentActivity;
import com.pelrodex.lscs.simulation.activity.ChoiceCardGroupActivity;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.tablayout.TabEntity;
import com.pelrodex.view.tablayout.TabLayoutHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import lib.common.image.loader.ImageLoader;
import lib.common.core.image.option.ImageOptions;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardGroupGamerListFragment extends CommonCardGroupLibraryFragment {

    private TabLayout headTabLayout;
    private ConstraintLayout statusLayout;
    private LoadingStateHelper statusHelper;
    private RecyclerView recyclerView;
    private Button publishButton;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;

    private CardGroupGamerAdapter gamerAdapter;
    /**
     * Role list from the basic card data. One head tab is added per role in the same order, so
     * selectedTab is also an index into this list.
     */
    private List<BasicCardBean.RoleBean> roles;
    /**
     * Filter groups. requestGamerList reads indices 0 to 3, and group 0 also feeds the sub-tab
     * row.
     */
    private List<FilterCommonBean> filters;
    /**
     * Holds every list request subscription so onDestroy can dispose of them together.
     */
    private CompositeDisposable disposables;
    /**
     * Backing list handed to the adapter. It is changed in place and then notified, never
     * replaced.
     */
    private List<CardGroupGamerBean> gamerList;

    private CommonTabLayout subTabLayout;
    private String[] filterNames;
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

    //记录筛选项，key：filter索引，values：name列表中当前索引
    private Map<Integer, Integer> selectedFilters = new HashMap<>();
    //头部tab选中位置
    private int selectedTab = 0;
    // 记录当前的页码
    private int page = 0;
    // Increases with every list request, so only the latest response is applied.
    private int requestSerial = 0;
    /**
     * Label and icon that summarise the chosen filters. updateFilterText switches their text,
     * colour and image.
     */
    private TextView filterText;
    private ImageView filterIcon;
    // 用于标记筛选项是否加载完成
    private boolean filterReady = false;

    /**
     * Works only on tabs built by createRoleTab, whose custom view holds the ivFrame highlight
     * shown on the selected role.
     */
    private void setTabIconVisible(TabLayout.Tab tab, boolean visible) {
        ImageView view = tab.getCustomView().findViewById(R.id.ivFrame);
        int v = visible ? View.VISIBLE : View.GONE;
        view.setVisibility(v);
    }

    private TabLayout.Tab createRoleTab(String image) {
        TabLayout.Tab tab = headTabLayout.newTab();
        // Inflated with attachToRoot false, because the tab becomes the view's parent through
        // setCustomView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lscs_item_role_choice_horizontal, headTabLayout, false);
        ImageView imageView = view.findViewById(R.id.ivMain);
        ImageLoader.getInstance().loadImage(imageView, image, 0, R.drawable.img_placeholder_small_circle);
        tab.setCustomView(view);
        return tab;
    }

    /**
     * 设置英雄头部选择tab
     */
    private void setupRoleTabs() {
        // The listener is attached before any tab is added. Selecting the first role therefore
        // already runs onTabSelected, which shows its frame and sends the first request.
        headTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabIconVisible(tab, true);
                selectedTab = tab.getPosition();
                statusHelper.showLoading();
                // Resetting page first makes the response replace the list instead of appending to
                // it.
                page = 0;
                requestGamerList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabIconVisible(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        for (int i = 0; i < roles.size(); i++) {
            BasicCardBean.RoleBean role = roles.get(i);
            headTabLayout.addTab(createRoleTab(role.getRole_icon()));
        }
        // Ensures the first role is the selected one once all tabs exist.
        headTabLayout.getTabAt(0).select();
    }

    /**
     * 请求卡组达人列表
     */
    private void requestGamerList() {
        // Each request captures its own serial. Example: a load-more with serial 3 is still
        // pending when the user switches role, which sends serial 4. The late response sees 3 != 4
        // and is dropped, so the old role's page cannot mix into the new list.
        final int serial = ++requestSerial;
        try {
            // Each selectedFilters value is a position in that group's value list. After
            // resetFilterSelection every group uses its first value. Any lookup failure is caught
            // below, and then no request is sent.
            String role = roles.get(selectedTab).getId();
            String format = filters.get(0).getValues().get(selectedFilters.get(0)).getValue();
            String destiny = filters.get(1).getValues().get(selectedFilters.get(1)).getValue();
            String diff = filters.get(2).getValues().get(selectedFilters.get(2)).getValue();
            String sort = filters.get(3).getValues().get(selectedFilters.get(3)).getValue();

            // Page is sent as a string. Work runs on the IO scheduler and results come back on the
            // main thread, because the callbacks touch views.
            disposables.add(
                    LSCSNetHelper.INSTANCE.getCardGroupGamer(
                            "" + page, role, format, destiny, diff, sort)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Result<List<CardGroupGamerBean>>>() {
                                @Override
                                public void accept(Result<List<CardGroupGamerBean>> result) throws Exception {
                                    if (serial != requestSerial) {
                                        return;
                                    }
                                    if (result != null && result.getData() != null) {
                                        statusHelper.showContent();
                                        // Page 0 means a fresh list, so old items are cleared. The
                                        // no-more-data flag is reset so that load-more works again
                                        // after a refresh.
                                        if (page == 0) {
                                            //第一页数据替换
                                            gamerList.clear();
                                            gamerList.addAll(result.getData());
                                            gamerAdapter.notifyDataSetChanged();
                                            refreshLayout.finishRefresh(true);
                                            refreshLayout.setNoMoreData(false);
                                        } else {
                                            //非第一页数据追加
                                            gamerList.addAll(result.getData());
                                            // The new items sit at the end of the list. Example:
                                            // 20 items plus 10 returned gives size 30, start 20,
                                            // count 10.
                                            int rangeCount = result.getData().size();
                                            int startPoint = gamerList.size() - rangeCount;
                                            gamerAdapter.notifyItemRangeInserted(startPoint, rangeCount);

                                            // If fewer items came back than result.getList_size(),
                                            // load-more is switched off. Example: list_size 10
                                            // with 7 returned ends paging. This check runs only on
                                            // pages after the first.
                                            if (rangeCount < result.getList_size()) {
                                                refreshLayout.finishLoadMoreWithNoMoreData();
                                            } else {
                                                refreshLayout.finishLoadMore(true);
                                            }
                                        }
                                        // Page advances only after a successful response, so a
                                        // failed load-more retries the same page next time.
                                        page++;
                                        updateEmptyView();
                                        updateFilterText();
                                    } else {
                                        //返回结果或data字段为空
                                        if (page == 0) {
                                            // A first page failure replaces the whole content with
                                            // the error state, which offers retry.
                                            statusHelper.showError();
                                        } else {
                                            showToast("加载失败，请重新加载");
                                            // 刷新失败
                                            refreshLayout.finishRefresh(false);
                                            refreshLayout.finishLoadMore(false);
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    if (serial != requestSerial) {
                                        return;
                                    }
                                    //请求失败
                                    if (page == 0) {
                                        // Only a ConnectException on the first page gets the
                                        // network error state. On later pages the toast choice is
                                        // based on NetException instead.
                                        if (t instanceof ConnectException) {
                                            statusHelper.showNetError();
                                        } else {
                                            statusHelper.showError();
                                        }
                                    } else {
                                        if (t instanceof NetException) {
                                            showToast("网络不给力，请检查网络设置");
                                        } else {
                                            showToast("加载失败，请重新加载");
                                        }
                                        // 刷新失败
                                        refreshLayout.finishRefresh(false);
                                        refreshLayout.finishLoadMore(false);
                                    }
                                }
                            })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重置筛选项
    private void resetFilterSelection() {
        // Sets every filter group back to its first value. Example: four groups give {0:0, 1:0,
        // 2:0, 3:0}. It is called after filters load and when the filter sheet is reset.
        if (selectedFilters == null) {
            selectedFilters = new HashMap<>();
        }
        selectedFilters.clear();
        for (int index = 0; index < filters.size(); ++index) {
            selectedFilters.put(index, 0);
        }
    }

    /**
     * 更新列表空布局
     */
    private void updateEmptyView() {
        emptyView.setVisibility(gamerList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 筛选项第一个作为顶部tab筛选
     */
    private void setupFilterTabs() {
        // Tab positions match value positions in filter group 0, so onTabSelect can store the
        // position directly as that group's selection.
        List<FilterCommonBean> list = filters.get(0).getValues();
        List<String> stringList = new ArrayList<>();
        for (int index = 0; index < list.size(); ++index) {
            stringList.add(list.get(index).getName());
        }
        filterNames = stringList.toArray(new String[stringList.size()]);
        filterNames = stringList.toArray(new String[stringList.size()]);
        tabItems = new ArrayList<>();
        for (int i = 0; i < filterNames.length; i++) {
            tabItems.add(new TabEntity(filterNames[i], 0, 0));
        }
        subTabLayout.setTabData(tabItems);

        TabLayoutHelper.applyStyle(subTabLayout);

        subTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Only group 0 changes here, and the other groups keep their choices.
                selectedFilters.put(0, position);
                statusHelper.showLoading();
                page = 0;
                requestGamerList();
            }
        });
    }

    /**
     * 更新筛选文字
     */
    private void updateFilterText() {
        try {
            StringBuilder append = new StringBuilder();
            // Builds the summary from groups other than 0, because group 0 is already shown in the
            // sub-tab row.
            Set<Integer> keys = selectedFilters.keySet();
            for (Integer key : keys) {
                if (key == 0) {
                    //第一个已经用来做顶部tab了
                    continue;
                } else {
                    Integer integer = selectedFilters.get(key);
                    String name = filters.get(key).getValues().get(integer).getName();
                    // Values whose name contains "全部" are left out of the summary.
                    if (!name.contains("全部")) {
                        //选择的不是“全部”，就添加到已选项显示栏
                        append.append(name).append("，");
                    }
                }
            }
            if (append.length() > 0) {
                //去除最后一个逗号
                append = new StringBuilder(append.substring(0, append.length() - 1));
                filterText.setText(append);
                filterText.setTextColor(getActivity().getResources().getColor(R.color.lscs_filter_text_tips_check));
                filterIcon.setImageResource(R.drawable.clan_filter_d_ic_new);

            } else {
                // With no non-default choice, the plain label, normal colour and normal icon
                // return.
                filterText.setText("筛选");
                filterIcon.setImageResource(R.drawable.clan_filter_ic_new);
                filterText.setTextColor(getActivity().getResources().getColor(R.color.lscs_filter_text_tips_normal));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Relies on the views found in initView. Retry reloads the filter data if it never arrived;
     * otherwise it refetches page 0 with the current selection.
     */
    @Override
    protected void initData(Bundle bundle) {
        statusHelper = new LoadingStateHelper(statusLayout);
        statusHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //失败点击
                if (!filterReady) {
                    onTabShown();
                } else {
                    page = 0;
                    requestGamerList();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                requestGamerList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves page alone, because the last success already advanced it to the
                // next page.
                requestGamerList();
            }
        });

        gamerList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shares gamerList, so the notify calls in requestGamerList refer to positions
        // in this list.
        gamerAdapter = new CardGroupGamerAdapter(R.layout.lscs_item_card_group_gamer_list, gamerList);

        gamerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks come from the ids registered in convert. A card opens the detail
                // screen with its id and topic_id, and the avatar opens the user centre by class
                // name with user_id.
                if (view.getId() == R.id.layoutCard) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", gamerList.get(position).getId());
                    bundle.putString("topic_id", gamerList.get(position).getTopic_id());
                    ActivityNavigator.startActivity(getActivity(),
                            CardGamerDetailCommentActivity.class,
                            bundle);
                } else if (view.getId() == R.id.ivMain) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", gamerList.get(position).getUser_id());
                    ActivityNavigator.startActivityByName(
                            getActivity(),
                            "com.pelrodex.user.mine.activity.UserCenterActivity",
                            bundle);
                }
            }
        });

        recyclerView.setAdapter(gamerAdapter);
    }

    @Override
    protected void onViewClick(View v, int id) {
        // The filter icon opens a bottom sheet. Confirm refetches page 0 with the current
        // selection, and reset first puts every group back to its first value.
        if (id == R.id.ivModel) {
            // 显示筛选
            CardGroupGamerFilterBotttomFragment gamerFilterFragment = new CardGroupGamerFilterBotttomFragment(new CardGroupGamerFilterBotttomFragment.FilterActionListener() {
                @Override
                public void onConfirm(View view) {
                    statusHelper.showLoading();
                    page = 0;
                    requestGamerList();
                }

                @Override
                public void onReset(View view) {
                    resetFilterSelection();
                    statusHelper.showLoading();
                    page = 0;
                    requestGamerList();
                }
            });
            gamerFilterFragment.show(getChildFragmentManager(), "CardGroupGamerFilterBotttomFragment");
        } else if (id == R.id.btnToPublish) {
            // 跳转到选择卡组
            ActivityNavigator.startActivity(getActivity(), ChoiceCardGroupActivity.class);
        } else if (id == R.id.tvModel) {
            // 点击筛选
            filterIcon.performClick();
        }
    }

    @Override
    protected void initView() {
        // Creates the subscription container before any request can run, and looks up the views
        // that initData and the request callbacks use.
        disposables = new CompositeDisposable();
        subTabLayout = rootView.findViewById(R.id.tabSubTitle);
        emptyView = rootView.findViewById(R.id.layoutEmptyView);
        ConstraintLayout layoutCard = rootView.findViewById(R.id.layoutCard);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        filterText = rootView.findViewById(R.id.tvModel);
        filterText.setOnClickListener(this);
        filterIcon = rootView.findViewById(R.id.ivModel);
        filterIcon.setOnClickListener(this);
        TextView textTime = rootView.findViewById(R.id.tvTime);
        ConstraintLayout layoutSubTitle = rootView.findViewById(R.id.layoutSubTitle);
        statusLayout = rootView.findViewById(R.id.layoutStatus);
        headTabLayout = rootView.findViewById(R.id.rvHeadTab);
        recyclerView = rootView.findViewById(R.id.rvMain);
        publishButton = rootView.findViewById(R.id.btnToPublish);
        publishButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_card_group_gamer;
    }

    @Override
    public void onTabShown() {
        // Runs the load only until filter data has arrived. Afterwards, showing the tab again
        // keeps the current list. The host must be a CardGroupLibraryActivity.
        if (!filterReady) {
            statusHelper.showLoading();
            ((CardGroupLibraryActivity) getActivity()).loadDetail(new CardGroupLibraryActivity.DetailCallback() {
                @Override
                public void onFailed() {
                    statusHelper.showError();
                }

                @Override
                public void onConnectError() {
                    statusHelper.showNetError();
                }

                @Override
                public void onLoaded(LSCommonFilterBean detailBean, BasicCardBean basicCardBean) {
                    FilterCommonBean data = detailBean.getCardsgrouplist();
                    roles = basicCardBean.getRoles();
                    filters = data.getValues();

                    // Set before the tabs are built, so a later retry refetches the list instead
                    // of reloading the filter data.
                    filterReady = true;
                    resetFilterSelection();
                    setupFilterTabs();
                    // Role tabs come last because selecting the first one sends a request, which
                    // needs filters, selectedFilters and the sub-tabs to be ready.
                    setupRoleTabs();
                }
            });
        }
    }

    public List<FilterCommonBean> getFilters() {
        return filters;
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so no callback touches views after destruction.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    public Map<Integer, Integer> getSelectedFilters() {
        return selectedFilters;
    }


    /**
     * Binds one player entry per row.
     */
    private class CardGroupGamerAdapter extends BaseQuickAdapter<CardGroupGamerBean, BaseViewHolder> {
        public CardGroupGamerAdapter(int layoutResId, @Nullable List<CardGroupGamerBean> data) {
            super(layoutResId, data);
            // Avatars are cropped to a circle, with the same placeholder used while loading and on
            // error.
            ImageOptions options = new ImageOptions();
            options.setPlaceholder(R.drawable.b1_placeholder_circle);
            options.setErrorImage(R.drawable.b1_placeholder_circle);
            options.setCircle(true);
            imageOptions = options;
        }

        private ImageOptions imageOptions;

        @Override
        protected void convert(BaseViewHolder helper, CardGroupGamerBean item) {
            ImageView imageView = helper.getView(R.id.ivMain);
            // Registers the avatar and card ids as child clicks for the listener set in initData.
            helper.addOnClickListener(R.id.ivMain);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvTime = helper.getView(R.id.tvTime);
            TextView tvZan = helper.getView(R.id.tvZan);
            TextView tvSubCardName = helper.getView(R.id.tvSubCardName);
            TextView tvSubTag1 = helper.getView(R.id.tvSubTag1);
            TextView tvSubTag2 = helper.getView(R.id.tvSubTag2);
            TextView tvCardLevel1 = helper.getView(R.id.tvCardLevel1);
            TextView tvCardLevel2 = helper.getView(R.id.tvCardLevel2);
            TextView tvCardLevel3 = helper.getView(R.id.tvCardLevel3);
            TextView tvCardLevel4 = helper.getView(R.id.tvCardLevel4);
            TextView tvCardLevel5 = helper.getView(R.id.tvCardLevel5);
            ConstraintLayout layoutCard = helper.getView(R.id.layoutCard);
            TextView tvCost = helper.getView(R.id.tvCost);
            helper.addOnClickListener(R.id.layoutCard);
            ImageLoader.loadImage(item.getAvatar_url(), imageView, imageOptions);
            tvZan.setText(item.getHot());
            tvTitle.setText(item.getUser_name());
            tvTime.setText(DateUtils.formatTime(item.getCreate_time()));
            tvSubCardName.setText(item.getTitle());
            // Each tag is hidden when its text is empty. A non-empty colour string is parsed by
            // Color.parseColor, for example "#FF8800", and tints the tag's GradientDrawable
            // background.
            if (TextUtils.isEmpty(item.getGroup_type())) {
                tvSubTag1.setVisibility(View.GONE);
            } else {
                tvSubTag1.setVisibility(View.VISIBLE);
                tvSubTag1.setText(item.getGroup_type());
                if (!TextUtils.isEmpty(item.getGroup_type_color())) {
                    GradientDrawable gradientDrawable = (GradientDrawable) tvSubTag1.getBackground();
                    gradientDrawable.setColor(Color.parseColor(item.getGroup_type_color()));
                }
            }
            if (TextUtils.isEmpty(item.getSpeed_tag())) {
                tvSubTag2.setVisibility(View.GONE);
            } else {
                tvSubTag2.setVisibility(View.VISIBLE);
                tvSubTag2.setText(item.getSpeed_tag());
                if (!TextUtils.isEmpty(item.getSpeed_tag_color())) {
                    GradientDrawable gradientDrawable = (GradientDrawable) tvSubTag2.getBackground();
                    gradientDrawable.setColor(Color.parseColor(item.getSpeed_tag_color()));
                }
            }


            // The card background is chosen from the character count of the hot value. Example:
            // "7" gives type c, "35" gives type b, and "120" or longer gives type a. An empty
            // string changes nothing.
            if (item.getHot().length() == 1) {
                layoutCard.setBackgroundResource(R.drawable.bg_gamer_card_type_c);
            } else if (item.getHot().length() == 2) {
                layoutCard.setBackgroundResource(R.drawable.bg_gamer_card_type_b);
            } else if (item.getHot().length() >= 3) {
                layoutCard.setBackgroundResource(R.drawable.bg_gamer_card_type_a);
            }
            // Level counts and total cost are shown exactly as returned.
            tvCardLevel1.setText(item.getCard_level_1_num());
            tvCardLevel2.setText(item.getCard_level_2_num());
            tvCardLevel3.setText(item.getCard_level_3_num());
            tvCardLevel4.setText(item.getCard_level_4_num());
            tvCardLevel5.setText(item.getCard_level_5_num());
            tvCost.setText(item.getTotal_cost());


        }
    }
}
