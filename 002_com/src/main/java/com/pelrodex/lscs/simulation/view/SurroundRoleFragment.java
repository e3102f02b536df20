/*
 * Shows a ranked list of roles with their win rates for one filter choice and keeps the parent
 * fragment's title in step with that choice. initView must find the views before initData builds
 * the loading-state helper and adapter, and initData then asks the host activity for the shared
 * filter options. Once those arrive, role data is fetched off the main thread and copied into the
 * list the adapter already holds. The selected index is shared by the bottom-sheet picker, the
 * retry tap and the title update, and pending requests live in one CompositeDisposable that is
 * disposed with the view.
 */
package com.pelrodex.lscs.simulation.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.AllCardActivity;
import com.pelrodex.lscs.cards.fragment.GameTrendSurroundFilterBotttomFragment;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.entity.RoleWinRateBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.activity.GameTrendHomeActivity;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import lib.common.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurroundRoleFragment extends GameTrendSurroundSubFragment {
    private TextView dataTimeText;
    private LinearLayout refreshLayout;

    private RecyclerView recyclerView;
    private RoleWinRateAdapter adapter;
    /**
     * The same list instance is given to the adapter; loads clear and refill it in place rather
     * than replacing it, so the adapter sees the new rows.
     */
    private List<RoleWinRateBean> roles;

    private ConstraintLayout statusLayout;
    private LoadingStateHelper statusHelper;

    private List<FilterCommonBean> filterValues;
    /**
     * Index into filterValues for the current filter; starts at the first option.
     */
    private Integer selectedIndex = 0;

    /**
     * Holds the in-flight role request; disposed in onDestroyView, which is also how the filter
     * callback learns the view is gone.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;

    Map<String, Integer> roleIconMap;

    /**
     * Builds the role-id-to-drawable map lazily on first use. A key outside the ten mapped ones
     * makes get return null, and unboxing that null to int throws NullPointerException, so callers
     * must pass a mapped id.
     */
    private int getRoleIconRes(String key)
    {
        if(roleIconMap == null)
        {
            roleIconMap = new HashMap<>();
            roleIconMap.put("2", R.drawable.hero_dly_bg);
            roleIconMap.put("3", R.drawable.hero_lr_bg);
            roleIconMap.put("4", R.drawable.hero_fs_bg);
            roleIconMap.put("5", R.drawable.hero_sqs_bg);
            roleIconMap.put("6", R.drawable.hero_ms_bg);
            roleIconMap.put("7", R.drawable.hero_qxz_bg);
            roleIconMap.put("8", R.drawable.hero_smjs_bg);
            roleIconMap.put("9", R.drawable.hero_ss_bg);
            roleIconMap.put("10", R.drawable.hero_zs_bg);
            roleIconMap.put("11", R.drawable.hero_emls_bg);
        }

        return roleIconMap.get(key);
    }

    /**
     * Server time of the last successful load; stays 0 until one succeeds, which updateDataTime
     * treats as nothing to show.
     */
    private long serverTime;

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_surround_common;
    }

    @Override
    public void refresh() {
        // Opens a bottom filter sheet; picking an item stores its position, reloads the list and
        // retitles the parent straight away, before the new data arrives.
        GameTrendSurroundFilterBotttomFragment fragment = new GameTrendSurroundFilterBotttomFragment(
                new GameTrendSurroundFilterBotttomFragment.SurroundFilterListener() {
                    @Override
                    public void onItemSelected(View v, int position) {
                        selectedIndex = position;
                        loadRoleData();
                        updateParentFragment();
                    }
                }
        );

        fragment.show(getChildFragmentManager(), "GameTrendSurroundFilterBotttomFragment");
    }

    public Integer getSelectedIndex()
    {
        return selectedIndex;
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            // Disposing cancels any pending request so its callbacks no longer touch views being
            // torn down.
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    protected void onViewClick(View v, int id) {
        // Retry only once filter options have loaded, since loadRoleData indexes into
        // filterValues.
        if(id == R.id.layoutRefresh && filterValues != null)
        {
            loadRoleData();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        disposable = new io.reactivex.disposables.CompositeDisposable();

        // statusLayout is assigned in initView, so initView must already have run.
        statusHelper = new LoadingStateHelper(statusLayout);

        roles = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RoleWinRateAdapter(R.layout.lscs_item_surround_role_list, roles);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row opens the same all-cards screen; the tapped position is not passed on.
                ActivityNavigator.startActivity(getActivity(), AllCardActivity.class);
            }
        });

        // Starts the chain: filter options first, then role data for the first option.
        loadFilterOptions();
    }

    @Override
    protected void initView() {
        dataTimeText = rootView.findViewById(R.id.tvDataTime);
        refreshLayout = rootView.findViewById(R.id.layoutRefresh);
        refreshLayout.setOnClickListener(this);
        ConstraintLayout dateTimeLayout = rootView.findViewById(R.id.layoutDateTime);

        recyclerView = rootView.findViewById(R.id.rvMain);
        statusLayout = rootView.findViewById(R.id.layoutStatus);
    }

    public List<FilterCommonBean> getFilterValues()
    {
        return filterValues;
    }

    public void loadFilterOptions() {
        // Requires the parent fragment's activity to be a GameTrendHomeActivity, since the cast
        // below throws ClassCastException otherwise; the loading state shows until role data
        // settles it.
        statusHelper.showLoading();
        ((GameTrendHomeActivity) (getParentFragment().getActivity())).requestCommonFilter(new GameTrendHomeActivity.FilterCallback() {
            @Override
            public void onFilterLoaded(LSCommonFilterBean filter) {
                // Options are stored before the disposed check, so they are kept even if the view
                // is gone; role data is only requested while the view is alive.
                filterValues = filter.getRolesrank().getValues();
                if (disposable.isDisposed()) {
                    return;
                }
                loadRoleData();
            }
        });
    }

    private void loadRoleData()
    {
        statusHelper.showLoading();
        // Requests win rates for the selected option's value on the io scheduler and delivers the
        // result to the main thread, where views may be touched.
        disposable.add(LSCSNetHelper.INSTANCE.getRoleWinRate(filterValues.get(selectedIndex).getValue())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<RoleWinRateBean>>>() {
                    @Override
                    public void accept(Result<List<RoleWinRateBean>> result) throws Exception {
                        // A null result or null data list shows the generic error state and leaves
                        // the previous rows in place.
                        if(result == null)
                        {
                            statusHelper.showError();
                            return;
                        }

                        List<RoleWinRateBean> resultData = result.getData();
                        if(resultData == null)
                        {
                            statusHelper.showError();
                            return;
                        }

                        statusHelper.showContent();

                        serverTime = result.getServer_time();

                        // Replace rather than append, then refresh the rows, the time label and
                        // the parent title.
                        roles.clear();
                        roles.addAll(resultData);

                        adapter.notifyDataSetChanged();

                        updateDataTime();
                        updateParentFragment();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures get their own error view; anything else shows the
                        // generic one.
                        if(throwable instanceof NetException)
                        {
                            statusHelper.showNetError();
                        }
                        else
                        {
                            statusHelper.showError();
                        }
                    }
                }));
    }

    private void updateDataTime()
    {
        // Skipped while no load has succeeded, leaving the label's earlier text.
        if(serverTime != 0)
        {
            dataTimeText.setText("数据更新于：" + ValueFormatter.formatDate(serverTime));
        }
    }

    private void updateParentFragment()
    {
        // Requires the parent to be a GameTrendSurroundFragment; hides its time line and shows the
        // selected filter's name as title.
        GameTrendSurroundFragment fragment = (GameTrendSurroundFragment) getParentFragment();
        fragment.setTimeVisible(false);
        fragment.setTitleVisible(true);
        fragment.setTitleText(filterValues.get(selectedIndex).getName());
    }

    class RoleWinRateAdapter extends BaseQuickAdapter<RoleWinRateBean, BaseViewHolder> {

        public RoleWinRateAdapter(int layoutResId, @Nullable List<RoleWinRateBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoleWinRateBean item) {
            // Binds one row: icon by role id, rank, name and win rate.
            ImageView itemImg = (ImageView) helper.getView(R.id.ivMain);
            TextView itemRank = (TextView) helper.getView(R.id.tvNumber);
            TextView itemTitle = (TextView) helper.getView(R.id.tvRoleName);
            TextView itemDesc = (TextView) helper.getView(R.id.tvWinRate);

            ImageLoader.loadResource(getRoleIconRes(item.getRole_id()), itemImg);
            // Rank is the adapter position plus one, so the first row reads #1, in the order the
            // server returned.
            itemRank.setText("#" + (helper.getAdapterPosition() + 1));
            itemTitle.setText(item.getRole_name());
            // The win rate goes through formatOneDecimal with a percent sign, and its text colour
            // comes from getPercentColor for the same value.
            itemDesc.setText("胜率" + ValueFormatter.formatOneDecimal(item.getWin_rate()) + "%");
            itemDesc.setTextColor(ValueFormatter.getPercentColor(getActivity(), item.getWin_rate()));
        }
    }
}
