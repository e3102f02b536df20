/*
 * Shows locally saved card-group plans in a list filtered by role tabs, and lets the user open,
 * add, multi-select and delete plans. CardGroupSyncPresenter holds the groups, the role filters
 * and the selection. The fragment mirrors these in `groups`, `selectedPositions` and `roleIcons`.
 * `initData` wires the presenter callbacks and the adapter, then calls `refreshContent`. That
 * checks the network and either syncs from the server or falls back to `refreshGroups`, which
 * reads local data. The first data-change callback builds the tabs; each tab selection sets the
 * presenter's filter index and reloads the list.
 */
package com.pelrodex.lscs.simulation.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.common.core.event.CardGroupChangedEvent;

import com.evvenix.next.base.FastOriginalFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.AppSession;
import com.pelrodex.base.mvp.MvpView;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.cardgroup.CardGroupSyncPresenter;
import com.pelrodex.lscs.entity.CardGroupBean;
import com.pelrodex.lscs.simulation.activity.CardGroupHomeActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupInfoActivity;
import com.pelrodex.lscs.simulation.activity.ChoiceCardGroupActivity;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;
import com.pelrodex.view.easyswipemenulibrary.EasySwipeMenuLayout;
import lib.common.image.loader.ImageLoader;
import lib.common.core.image.option.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity is assumed to be CardGroupHomeActivity: onAttach, refreshContent and the
 * delete dialog cast getActivity() to it to reach its menu text and menu container.
 */
public class CardGroupLocalProgramFragment extends FastOriginalFragment {
    private TabLayout tabLayout;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private Button btnAdd;
    private Button btnSelectAll;
    private Button btnDelete;
    private LinearLayout bottomLayout;
    private TextView tvLogin;
    private ConstraintLayout loginLayout;
    /**
     * mainLayout holds the list area and its loading, empty and content states; statusLayout
     * covers the whole page and shows the offline error with a retry button.
     */
    private ConstraintLayout mainLayout, statusLayout;
    private LoadingStateHelper mainHelper, statusHelper;
    private TextView menuText;

    private GroupAdapter adapter;
    private CardGroupSyncPresenter presenter;
    /**
     * The same list instance is handed to the adapter, so every refresh uses clear plus addAll;
     * assigning a new list here would leave the adapter showing stale rows.
     */
    private List<CardGroupBean> groups;

    private CardGroupSyncPresenter.DataChangeListener dataChangeListener;
    private MvpView mvpView;

    /**
     * convert reads this flag on every bind. It decides between checkbox toggling and opening the
     * detail screen, and turns off left swipe, so each change must be followed by a notify on the
     * adapter.
     */
    public boolean editMode = false;

    /**
     * Holds adapter positions, not ids. The presenter's selection is keyed by creation time, and
     * both must be updated together, because deletion uses the presenter's selection while the
     * button labels use this set's size.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    /**
     * Keeps initTabs to a single run, so that repeated data-change callbacks do not add duplicate
     * tabs and listeners.
     */
    private boolean tabsInitialized = false;

    /**
     * Maps a role filter id to its icon URL. It is filled in initTabs and read in convert by the
     * item's occupation id, so before the tabs exist every lookup yields null.
     */
    private Map<String,String> roleIcons = new HashMap<>();


    /**
     * Index of the selected tab, passed to the presenter as the filter index; index 0 is the tab
     * drawn with the bundled all-roles icon.
     */
    private int currentTab = 0;

    class GroupAdapter extends BaseQuickAdapter<CardGroupBean, BaseViewHolder> {

        public GroupAdapter(int layoutResId, List<CardGroupBean> data) {
            super(R.layout.lscs_item_local_program_list, data);
        }

        /**
         * Binds one plan row and attaches new click listeners on every bind, so row behaviour
         * always follows the current editMode.
         */
        @Override
        protected void convert(BaseViewHolder helper, CardGroupBean item) {
            ImageView ivSelect = helper.getView(R.id.ivCheckBox);
            ImageView ivRole = helper.getView(R.id.ivRole);
            TextView tvName = helper.getView(R.id.tvName);
            TextView tvModel = helper.getView(R.id.tvModel);
            TextView tvTime = helper.getView(R.id.tvTime);

            EasySwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipeMenuLayout);
            // Captured at bind time and used by the click listeners below, which toggle exactly
            // this position in selectedPositions.
            int position = helper.getAdapterPosition();

            tvName.setText(item.getGroupName());
            // A model type of "2" shows the standard-mode label; any other value, null included,
            // shows the wild-mode label.
            tvModel.setText("2".equals(item.getModelType()) ? "标准模式" : "狂野模式");
            tvTime.setText(DateUtils.formatTime("" + item.getCreate_time()));
            // Swipe-to-delete is disabled while in edit mode, so only the multi-select path can
            // delete then.
            swipeMenuLayout.setCanLeftSwipe(!editMode);

            String roleIcon = roleIcons.get(item.getOccupationId());
            ImageLoader.getInstance().loadImage(ivRole,roleIcon,0,R.drawable.img_placeholder_small_circle);

            if (editMode) {
                ivSelect.setVisibility(View.VISIBLE);

                ImageLoader.loadResource(selectedPositions != null && selectedPositions.contains(position) ? R.drawable.frame_ic_p : R.drawable.frame_ic_d, ivSelect);
                // In edit mode a tap toggles the row. For example, with 3 rows and 2 already
                // selected, tapping the third makes the set size 3, equal to the data size, so the
                // button switches to the deselect-all label and delete stays enabled.
                helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedPositions.contains(position)) {
                            selectedPositions.remove(position);
                        } else {
                            selectedPositions.add(position);
                        }
                        // Toggles the same row in the presenter by creation time, keeping its
                        // selection matched to the position set.
                        presenter.toggleSelection(item.getCreate_time());
                        btnSelectAll.setText(selectedPositions.size() == getData().size()? "取消全选":"全选");
                        btnDelete.setEnabled(!selectedPositions.isEmpty());
                        adapter.notifyItemChanged(position);
                    }
                });
            } else {
                ivSelect.setVisibility(View.GONE);

                // Outside edit mode a tap opens the plan detail with request code 1002;
                // onActivityResult then reloads the list with refreshGroups.
                helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("params_create_time", item.getCreate_time());
                        bundle.putString("params_type", item.getModelType());
                        bundle.putString("params_id", item.getPlanId());
                        bundle.putString("params_role_id", item.getOccupationId());
                        bundle.putString("params_name", item.getGroupName());
                        bundle.putString("params_data", item.getGroupInfo());
                        ActivityNavigator.startActivityForResult(getActivity(), CardGroupInfoActivity.class, bundle, 1002);
                    }
                });
            }

            // The swipe-menu delete button replaces the presenter selection with just this item
            // before deleting. This makes sure only the swiped plan is removed, whatever was
            // selected before.
            helper.getView(R.id.right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.clearSelection();
                    presenter.toggleSelection(item.getCreate_time());
                    presenter.deleteSelectedGroups(getActivity());

                    groups.clear();
                    // The list is rebuilt from the presenter after deletion, then the page empty
                    // view and host menu are decided from loadGroups. That reads all stored
                    // groups, independent of the tab filter.
                    groups.addAll(presenter.getGroups());

                    if (groups.size() == 0) {
                        mainHelper.showEmpty();
                    }
                    adapter.notifyDataSetChanged();

                    if (presenter.loadGroups(getActivity()).isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (menuText != null) {
                            menuText.setVisibility(View.GONE);
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                        if (menuText != null) {
                            menuText.setVisibility(View.VISIBLE);
                        }
                    }

                    ToastUtil.show("已删除方案");
                }
            });
        }
    }

    /**
     * Builds a tab with the role-choice layout. Index 0 ignores the icon argument and uses the
     * bundled all-roles drawable; every other index loads its icon by URL.
     */
    private TabLayout.Tab createTab(String icon,int index) {
        TabLayout.Tab tab = tabLayout.newTab();

        // 加载自定义布局
        View customView = LayoutInflater.from(getActivity())
                .inflate(R.layout.lscs_item_role_choice_horizontal,
                        tabLayout, false);

        // 设置图标
        ImageView ivMain = customView.findViewById(R.id.ivMain);

        if(index == 0) {
            ImageLoader.loadResource(R.drawable.icon_card_role_all,ivMain,null);

        } else {
            ImageLoader.loadImage(icon,ivMain,null);

        }

        tab.setCustomView(customView);
        return tab;
    }

    /**
     * Toggles the selection frame inside a tab's custom view. It relies on every tab having been
     * made by createTab, since the custom view is not null-checked.
     */
    private void setTabFrameVisible(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        ImageView indicator = customView.findViewById(R.id.ivFrame);
        indicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers two presenter callbacks. The data-change listener builds the tabs once filters are
     * available; mvpView receives the sync outcome.
     */
    private void createListener() {
        dataChangeListener = new CardGroupSyncPresenter.DataChangeListener() {
            @Override
            public void onDataChanged() {
                if(!tabsInitialized) {
                    initTabs();
                }
            }
        };
        presenter.setListener(dataChangeListener);

        mvpView = new MvpView() {

            @Override
            public void onSuccess() {
                // After a successful sync the shown list is replaced with the presenter's groups.
                // The empty view and host menu then follow whether any groups exist.
                mainHelper.showContent();
                groups.clear();
                groups.addAll(presenter.getGroups());
                adapter.notifyDataSetChanged();

                if (presenter.getGroups().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (menuText != null) {
                        menuText.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    if (menuText != null) {
                        menuText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onEmpty() {
                mainHelper.showEmpty();
            }

            @Override
            public void onError() {
                // A failed sync falls back to the locally stored groups.
                refreshGroups();
            }
        };
        presenter.setView(mvpView);
    }

    /**
     * The selection listener is added before any tab, so it already fires when the first tab
     * becomes selected. That applies filter index 0 and loads the list. The filters must be
     * non-empty, or getTabAt(0) returns null.
     */
    private void initTabs() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabFrameVisible(tab, true);
                currentTab = tab.getPosition();
                // Positions refer to the previous filtered list, so both selections are cleared
                // before the filter changes.
                selectedPositions.clear();
                presenter.clearSelection();
                presenter.setFilterIndex(currentTab);
                refreshGroups();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabFrameVisible(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        final List<CardFilterDetail> filters = presenter.getFilters();

        for (int index = 0, size = filters.size(); index < size; index++) {
            tabLayout.addTab(createTab(filters.get(index).getRole_icon(),index));
            // Tab order matches filter order, so a tab's position is also the filter index given
            // to the presenter.
            roleIcons.put(filters.get(index).getId(),filters.get(index).getRole_icon());
        }

        // 默认选中第一个Tab
        tabLayout.getTabAt(0).select();
        tabsInitialized = true;

    }

    /**
     * Asks for confirmation before deleting the presenter's current selection. The only caller,
     * the delete button, returns early when nothing is selected.
     */
    private void showDeleteDialog() {
        if(selectedPositions.size() == 0) {
            Toast.makeText(mActivity, "请勾选需要删除的选项", Toast.LENGTH_SHORT).show();
        }

        final AnzoUiDialog1Fragment dialog = new AnzoUiDialog1Fragment();
        dialog.setContentMessage("是否删除所选方案？删除后不可恢复");
        dialog.setLeftButtonMessage("取消");
        dialog.setRightButtonMessage("确认删除");

        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                presenter.deleteSelectedGroups(getActivity());

                groups.clear();
                groups.addAll(presenter.getGroups());

                if(groups.size() == 0) {
                    mainHelper.showEmpty();
                }

                // The delete button sits in the bottom bar, which is visible only in edit mode.
                // Flipping the flag here therefore leaves edit mode, and the menu label goes back
                // to edit.
                editMode = !editMode;
                selectedPositions.clear();
                ((CardGroupHomeActivity)getActivity()).getMenuText().setText(editMode? "取消":"编辑");
                adapter.notifyDataSetChanged();
                bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);

                if (presenter.loadGroups(getActivity()).isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (menuText != null) {
                        menuText.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    if (menuText != null) {
                        menuText.setVisibility(View.VISIBLE);
                    }
                }

                ToastUtil.show("已删除方案");
            }
        });

        dialog.showStyleDialog(getActivity());

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter and both state helpers must exist before createListener, and the adapter
        // before refreshContent, because refreshGroups and the callbacks use all of them.
        presenter = new CardGroupSyncPresenter();

        mainHelper = new LoadingStateHelper(mainLayout);

        mainHelper.setEmptyContent(R.drawable.no_data,"还没有方案保存哦");

        statusHelper = new LoadingStateHelper(statusLayout);

        // Underlines the login prompt text and smooths its glyphs.
        tvLogin.getPaint().setAntiAlias(true);
        tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        createListener();

        groups = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GroupAdapter(R.layout.lscs_item_local_program_list, groups);

        recyclerView.setAdapter(adapter);

        // Retry repeats refreshContent, which checks the network again before loading.
        statusHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });

        refreshContent();

    }

    @Override
    protected void onViewClick(View v, int viewId) {
        // Opens plan creation with request code 1001; any result triggers refreshGroups.
        if (viewId == R.id.btnAdd) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("param_finish_selt", false);
            ActivityNavigator.startActivityForResult(getActivity(), ChoiceCardGroupActivity.class, bundle, 1001);

        } else if (viewId == R.id.btnSelectAll) {
            // Select-all toggles. If every row is already selected, both selections are cleared.
            // Otherwise positions 0 to size-1 are added, for example {0,1,2,3} for 4 rows, and the
            // presenter selects all to match.
            int size = adapter.getData().size();
            if(selectedPositions.size() == size){
                selectedPositions.clear();
                adapter.notifyDataSetChanged();
                btnSelectAll.setText("全选");
                presenter.clearSelection();
            } else {
                for(int i = 0; i < size; i++) {
                    selectedPositions.add(i);
                }
                adapter.notifyDataSetChanged();
                btnSelectAll.setText("取消全选");
                presenter.selectAll();
            }
            if(selectedPositions.isEmpty()) {
                btnDelete.setEnabled(false);
            } else {
                btnDelete.setEnabled(true);
            }

        } else if (viewId == R.id.btnDelete) {
            // Nothing selected means no dialog is shown.
            if(selectedPositions.isEmpty()) {
                return;
            }
            showDeleteDialog();
        } else if (viewId == R.id.tvLogin) {
            // Login uses request code 1003; only a successful result re-syncs.
            LoginNavigator.startLoginForResult(getActivity(), 1003);
        }
    }

    /**
     * Leaving edit mode clears both selections, so re-entering starts with no rows checked; the
     * host's menu text passed in is relabelled.
     */
    public void toggleEditMode(TextView menuText) {
        editMode = !editMode;
        if (!editMode) {
            selectedPositions.clear();
            presenter.clearSelection();
        }
        if (menuText != null) {
            menuText.setText(editMode ? "取消" : "编辑");
        }
        adapter.notifyDataSetChanged();
        bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新空状态提示
     */
    public void updateEmptyState(TextView menuText) {
        if (presenter == null) {
            if (menuText != null) {
                menuText.setVisibility(View.VISIBLE);
            }

        } else if (presenter.loadGroups(getActivity()).isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            if (menuText != null) {
                menuText.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            if (menuText != null) {
                menuText.setVisibility(View.VISIBLE);
            }
        }
        if (menuText != null) {
            menuText.setText(editMode ? "取消" : "编辑");
        }
    }

    @Override
    protected void initView() {
        // The fragment itself is the click listener for add, select-all, delete and login, and
        // onViewClick dispatches them by view id. initData depends on these views being found
        // first.
        tabLayout = (TabLayout) mRootView.findViewById(R.id.rvHeadTab);
        emptyView = (RelativeLayout) mRootView.findViewById(R.id.layoutEmptyView);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rvMain);
        btnAdd = (Button) mRootView.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        btnSelectAll = (Button) mRootView.findViewById(R.id.btnSelectAll);
        btnSelectAll.setOnClickListener(this);
        btnDelete = (Button) mRootView.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        bottomLayout = (LinearLayout) mRootView.findViewById(R.id.layoutBottom);
        tvLogin = mRootView.findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);

        TextView tvLoginDesc = mRootView.findViewById(R.id.tvLoginDesc);
        loginLayout = mRootView.findViewById(R.id.layoutLogin);
        mainLayout = mRootView.findViewById(R.id.layoutMain);
        statusLayout = mRootView.findViewById(R.id.layoutStauts);

        new ImageOptions().setEnabled(true);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_cardgroup_local_origram;
    }


    @Override
    protected boolean useEventBus() {
        // Enables EventBus registration so onEventBus receives CardGroupChangedEvent.
        return true;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Offline it shows local data at once. Online it shows loading, fetches base card data and
        // syncs groups; results arrive through mvpView and the data-change listener.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            refreshGroups();
        } else {
            mainHelper.showLoading();

            presenter.fetchCardBaseData();
            presenter.syncCardGroups(getActivity());
        }

    }

    /**
     * Works in two levels. loadGroups over all stored plans drives the page empty view and host
     * menu; filterGroups for the current tab drives the list state. For example, with 5 stored
     * plans and none matching the tab, the empty view is hidden but the list shows its empty state
     * and the menu is hidden.
     */
    public void refreshGroups() {
        List<CardGroupBean> localGroups = presenter.loadGroups(getActivity());

        if (localGroups == null || localGroups.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            if (menuText != null) {
                menuText.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            if (menuText != null) {
                menuText.setVisibility(View.VISIBLE);
            }

            List<CardGroupBean> filterList = presenter.filterGroups(getActivity());
            if (filterList != null && !filterList.isEmpty()) {
                mainHelper.showContent();
                groups.clear();
                groups.addAll(filterList);
                adapter.notifyDataSetChanged();

                if (menuText != null) {
                    menuText.setVisibility(View.VISIBLE);
                }
            } else {
                mainHelper.showEmpty();

                if (menuText != null) {
                    menuText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1001 (add) and 1002 (detail) both reload local groups whatever the result
        // code.
        switch (requestCode) {
            case 1001:
            case 1002:
                refreshGroups();
                break;
            case 1003:
                // After a successful login the login prompt is hidden and groups are synced with
                // the server.
                if (resultCode == Activity.RESULT_OK) {
                    updateLoginVisibility();
                    presenter.syncCardGroups(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Caches the host's menu text; the empty-state code null-checks it before use.
        menuText = ((CardGroupHomeActivity)activity).getMenuText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CardGroupChangedEvent refreshEvent) {
        refreshGroups();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment turns edit mode off, so checkboxes and the bottom bar are gone when
        // it is shown again.
        if(hidden) {
            editMode = false;
            adapter.notifyDataSetChanged();
            bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    public void updateLoginVisibility() {
        // The login prompt is shown only when the session is not logged in.
        loginLayout.setVisibility(AppSession.getInstance().isLogin() ? View.GONE : View.VISIBLE);
    }

    /**
     * Offline it shows the full-page error with retry and hides the host's menu container. Online
     * it restores both, updates the login prompt and starts loading data.
     */
    public void refreshContent() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            statusHelper.showError();

            ((CardGroupHomeActivity)getActivity()).getMenuContainer().setVisibility(View.GONE);
        } else {
            statusHelper.showContent();
            ((CardGroupHomeActivity)getActivity()).getMenuContainer().setVisibility(View.VISIBLE);

            updateLoginVisibility();
            loadData();
        }

    }
}
