/*
 * Shows the user's saved card groups in a three-column grid, with a filter popup, an edit mode for
 * selecting and deleting groups, and a login prompt. onCreate builds the listeners, binds them to
 * the views, registers presenterCallback with the presenter and calls loadData. With a network,
 * loadData shows a loading state and asks the presenter to fetch base data and sync; the results
 * arrive through the MvpView callbacks. Offline, loadData calls refreshList, which reads the
 * presenter's filtered groups. The presenter holds the edit mode, filter index, selection and
 * group list, and the activity mirrors that state into its buttons and the adapter.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrodex.base.AppSession;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.mvp.MvpView;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cardgroup.CardGroupSyncPresenter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.entity.CardGroupBean;
import com.pelrodex.lscs.simulation.adapter.CardGroupAdapter;
import com.pelrodex.lscs.simulation.view.CardFilterPopup;
import com.pelrodex.lscs.simulation.view.CardGroupStatusView;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;
import com.pelrodex.view.recyclerview.SpacesItemDecoration;

import java.util.List;

import lib.ui.listener.DismissListener;

public class CardGroupActivity extends BaseActivity<CardGroupSyncPresenter> {

    private CardGroupStatusView statusView;
    private RecyclerView cardGroupList;
    private TextView filterLabel;
    private TextView editButton;
    private TextView selectAllButton;
    private TextView deleteButton;
    private View divider;
    private View loginBg;
    private TextView loginNowButton;
    private TextView loginDesc;

    private CardFilterPopup filterPopup;
    private CardGroupAdapter adapter;

    /**
     * These fields start out null and are assigned only in initListeners, so that method must run
     * before onCreate passes any of them to a view, popup, adapter or presenter setter.
     */
    private View.OnClickListener clickListener;
    private View.OnClickListener emptyClickListener;
    private DismissListener popupDismissListener;
    private View.OnClickListener filterItemClickListener;
    private CardGroupAdapter.OnSelectionChangedListener adapterListener;
    private MvpView presenterCallback;

    @Override
    protected Class<CardGroupSyncPresenter> getPresenterClass() {
        return CardGroupSyncPresenter.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1001 and 1002 only reload the list from presenter data, without a network
        // sync, while 1003 is the login flow started by the login_now button.
        switch (requestCode) {
            case 1001:
            case 1002:
                refreshList();
                break;
            case 1003:
                // returned from the login screen
                if (resultCode == RESULT_OK) {
                    // Runs only on RESULT_OK, so a cancelled login leaves the prompt visible and
                    // skips the sync.
                    updateLoginVisibility();
                    presenter.syncCardGroups(this);
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_card_group);

        // Called before the views are looked up, which works because the listeners reach those
        // view fields only when an event fires, after onCreate has assigned them.
        initListeners();

        statusView = (CardGroupStatusView) findViewById(R.id.status_view);
        cardGroupList = (RecyclerView) findViewById(R.id.card_group_rv);
        filterLabel = (TextView) findViewById(R.id.filter_label);
        editButton = (TextView) findViewById(R.id.edit);
        selectAllButton = (TextView) findViewById(R.id.select_all);
        deleteButton = (TextView) findViewById(R.id.delete);
        divider = findViewById(R.id.line1);
        loginBg = findViewById(R.id.login_bg);
        loginNowButton = (TextView) findViewById(R.id.login_now);
        loginDesc = (TextView) findViewById(R.id.login_desc);

        cardGroupList.setLayoutManager(new GridLayoutManager(this, 3));
        cardGroupList.addItemDecoration(new SpacesItemDecoration(15, false));
        // The adapter gets the presenter as well as its selection listener, so selection changes
        // made in the grid can be read back through presenter.isSelectionEmpty and isAllSelected.
        adapter = new CardGroupAdapter(this, presenter);
        adapter.setSelectionListener(adapterListener);
        cardGroupList.setAdapter(adapter);

        // Tapping this empty state goes through emptyClickListener, which opens
        // ChoiceCardGroupActivity with request code 1001, so returning from it reloads the list.
        statusView.setEmptyAttention(R.drawable.lscs_card_add, "还没有创建卡组,点击创建吧!");

        loginNowButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginNowButton.getPaint().setAntiAlias(true);

        filterPopup = new CardFilterPopup(this);

        filterPopup.setDismissListener(popupDismissListener);
        filterPopup.setFilterClickListener(filterItemClickListener);
        filterLabel.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        statusView.setEmptyClickListener(emptyClickListener);
        selectAllButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        loginNowButton.setOnClickListener(clickListener);

        // Registered after the adapter exists and before loadData, because the onSuccess callback
        // writes groups into the adapter.
        presenter.setView(presenterCallback);

        findViewById(R.id.activity_back).setOnClickListener(clickListener);

        updateLoginVisibility();
        loadData();
    }

    private void initListeners() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.filter_label) {
                    // The popup opens only when the presenter already holds a non-empty filter
                    // list, and a toast is shown otherwise.
                    if (presenter.getFilters() != null && !presenter.getFilters().isEmpty()) {
                        toggleFilterPopup();
                    } else {
                        ToastUtil.show(CardGroupActivity.this, "暂无数据，请稍后再试");
                    }

                } else if (id == R.id.edit) {
                    // The mode is toggled first and then read back. When the new mode is edit but
                    // there are no groups, the code shows a toast and returns before touching the
                    // buttons or the adapter.
                    presenter.toggleEditMode();
                    if (presenter.isEditMode()) {
                        if (presenter.isGroupsEmpty()) {
                            ToastUtil.show(CardGroupActivity.this, "你还没有添加卡组");
                            return;
                        }
                        editButton.setText("取消");
                        selectAllButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        editButton.setText("编辑");
                        selectAllButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                } else if (id == R.id.select_all) {
                    // This branch and those below it return early, so only the filter and edit
                    // branches reach the notifyDataSetChanged at the end.
                    adapter.toggleSelectAll();
                    adapter.notifyDataSetChanged();
                    return;

                } else if (id == R.id.delete) {
                    showDeleteDialog();
                    return;

                } else if (id == R.id.login_now) {
                    LoginNavigator.startLoginForResult(CardGroupActivity.this, 1003);
                    return;

                } else {
                    if (id == R.id.activity_back) {
                        ActivityNavigator.finishActivity(CardGroupActivity.this);
                    }
                    return;
                }
                // Redraws every item so the grid reflects the edit mode that was just switched.
                adapter.notifyDataSetChanged();
            }
        };

        emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityForResult(CardGroupActivity.this, ChoiceCardGroupActivity.class, 1001);
            }
        };

        popupDismissListener = new DismissListener() {
            @Override
            public void onDismiss() {
                filterLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lscs_profession_down, 0);
            }
        };

        filterItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before any validation, so a tap on an entry without a usable tag still
                // closes the popup.
                filterPopup.dismiss();
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }

                // The view tag is unboxed as an int position in the presenter's filter list. The
                // bounds check below skips a tag that does not fit the current list.
                int index = (int) tag;
                List<CardFilterDetail> filters = presenter.getFilters();
                if (filters == null || index < 0 || index >= filters.size()) {
                    return;
                }

                CardFilterDetail filter = filters.get(index);
                if (filter == null) {
                    return;
                }

                // Position 0 gets the fixed title. Any other position shows the filter's name
                // followed by the group suffix, so a filter named X shows as "X卡组".
                if (index == 0) {
                    filterLabel.setText("卡组模拟");
                } else {
                    filterLabel.setText(filter.getName() + "卡组");
                }

                // The index is stored before refreshList, so the presenter.filterGroups call
                // inside it runs after the new index is set.
                presenter.setFilterIndex(index);
                refreshList();
            }
        };

        adapterListener = new CardGroupAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Delete stays disabled while nothing is selected, and the select-all label
                // switches to its cancel text once every group is selected.
                deleteButton.setEnabled(!presenter.isSelectionEmpty());
                if (presenter.isAllSelected()) {
                    selectAllButton.setText("取消全选");
                } else {
                    selectAllButton.setText("全选");
                }
            }
        };

        presenterCallback = new MvpView() {
            @Override
            public void onSuccess() {
                statusView.showContent();
                // Success feeds the adapter from presenter.getGroups directly rather than through
                // filterGroups as refreshList does.
                List<CardGroupBean> groups = presenter.getGroups();
                adapter.setGroups(groups);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmpty() {
                statusView.showEmpty();
            }

            @Override
            public void onError() {
                // On error the screen falls back to the locally filtered list, the same path
                // loadData takes when offline.
                refreshList();
            }
        };
    }

    private void loadData() {
        // Without a network the loading state and both presenter requests are skipped.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            refreshList();
            return;
        }
        // The loading state stays until one of the presenterCallback methods replaces it with
        // content or the empty view.
        statusView.showLoading();
        presenter.fetchCardBaseData();
        presenter.syncCardGroups(this);
    }

    private void refreshList() {
        List<CardGroupBean> groups = presenter.filterGroups(this);
        // A null result and an empty list both show the empty state and leave the adapter's
        // previous groups untouched.
        if (groups == null || groups.isEmpty()) {
            statusView.showEmpty();
            return;
        }
        statusView.showContent();
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }

    private void toggleFilterPopup() {
        // The arrow drawable follows the popup state, down when closed and up when open.
        // popupDismissListener also resets it when the popup closes in other ways.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lscs_profession_down, 0);
        } else {
            filterPopup.showAsDropDown(filterLabel);
            filterLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lscs_profession_up, 0);
            // The filter data is passed after the popup is shown, together with the presenter's
            // current filter index.
            filterPopup.setFilterData(presenter.getFilters(), presenter.getFilterIndex());
        }
    }

    private void updateLoginVisibility() {
        // All three prompt views show only while AppSession reports no login, and they are hidden
        // together once logged in.
        int visibility = AppSession.getInstance().isLogin() ? View.GONE : View.VISIBLE;
        loginBg.setVisibility(visibility);
        loginNowButton.setVisibility(visibility);
        loginDesc.setVisibility(visibility);
    }

    private void showDeleteDialog() {
        // Declared final so the confirm listener below can dismiss this same dialog.
        final AnzoUiDialog1Fragment dialog = new AnzoUiDialog1Fragment();
        dialog.setContentMessage("即将删除已选所有卡牌，该操作不可恢复，是否继续？");
        dialog.setLeftButtonMessage("取消");
        dialog.setRightButtonMessage("确定");
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The presenter deletes the selection first, and the branches below then read its
                // group list to decide what to show.
                presenter.deleteSelectedGroups(CardGroupActivity.this);
                // When no groups remain, the edit controls are hidden and their labels reset to
                // "编辑" and "全选", and the empty state is shown.
                if (presenter.isGroupsEmpty()) {
                    editButton.setText("编辑");
                    deleteButton.setEnabled(false);
                    selectAllButton.setText("全选");
                    selectAllButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    statusView.showEmpty();
                    adapter.setGroups(presenter.getGroups());
                } else {
                    // Delete is disabled in both branches until the adapter reports a new
                    // selection through adapterListener.
                    deleteButton.setEnabled(false);
                    adapter.setGroups(presenter.getGroups());
                }
                adapter.notifyDataSetChanged();
            }
        });
        dialog.showStyleDialog(this);
    }
}
