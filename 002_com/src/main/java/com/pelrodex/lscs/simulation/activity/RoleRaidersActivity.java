/*
 * Hosts a three-tab screen of per-role guide fragments under a title bar whose drop-down popup
 * picks the role. initData builds the fixed role list, sets roleId to its first id, discards
 * fragments restored into the container, wires the tabs and loads tab 0. Tab clicks restyle the
 * tab bar and go through loadFragment, which creates each tab's fragment once, caches it in
 * fragmentMap and shows only that one. Picking a role in the popup changes roleId and pushes it to
 * the visible fragment, while hidden cached fragments receive it the next time their tab is
 * loaded.
 */
package com.pelrodex.lscs.simulation.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.ui.util.DisplayUtils;
import core.data.util.SpUtil;

import com.evvenix.next.base.FastOriginalActivity;
import com.evvenix.next.view.FragmentHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.LSCSSearchRaidersActivity;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.simulation.view.CommonRaidersFragment;
import com.pelrodex.lscs.simulation.view.RoleDetailFragment;
import com.pelrodex.lscs.simulation.view.RoleGroupFragment;
import com.pelrodex.lscs.simulation.view.RoleRaidersFragment;
import com.pelrodex.lscs.view.CardStrategyTipDialog;
import com.pelrodex.view.popup.DropDownPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职业攻略
 */
public class RoleRaidersActivity extends FastOriginalActivity implements DropDownPopup.Callback {

    private ImageView searchButton;
    private ImageView arrowImage;
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout raidersTab;
    private LinearLayout setTab;
    private LinearLayout detailTab;
    private DropDownPopup rolePopup;
    private ConstraintLayout titleBar;
    /**
     * Role choices shown in the popup grid; filled once by initFilters, and its order defines the
     * positions used by selectedFilterPosition.
     */
    private List<CardFilterDetail> filters;
    /**
     * Cache of created fragments keyed by tab index 0 to 2, filled lazily by loadFragment; a
     * missing key means that tab has not been opened yet.
     */
    private Map<Integer, CommonRaidersFragment> fragmentMap;
    private FragmentManager fragmentManager;
    private View.OnClickListener tabClickListener;

    /**
     * 仅显示指定的fragment
     *
     * @param index
     * @param fragmentMap
     * @param fragmentManager
     */
    public static void showOnlyFragment(int index, Map<Integer, CommonRaidersFragment> fragmentMap,
            FragmentManager fragmentManager) {
        // Each cached fragment gets its own transaction that shows it if its key equals index and
        // hides it otherwise, so after the loop exactly one tab is visible as long as index is a
        // key in the map.
        for (Integer tab : fragmentMap.keySet()) {
            CommonRaidersFragment fragment = fragmentMap.get(tab);
            if (fragment != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (index == tab) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
                ft.commit();
            }
        }
    }

    /**
     * 标记当前选中的tab下标
     */
    private int selectedTab = 0;

    /**
     * Shows the fragment for tabIndex and keeps its role in step with roleId. On first use the
     * fragment is built with the current roleId and added to the container. On later use
     * updateRoleId is called on every visit: if the role changed to "4" while tab 0 was visible,
     * tab 1's fragment, still built with "2", receives "4" when the user switches to it.
     */
    private void loadFragment(int tabIndex) {
        CommonRaidersFragment fragment = fragmentMap.get(tabIndex);
        if (fragment == null) {
            CommonRaidersFragment createdFragment = createFragment(tabIndex);
            fragmentMap.put(tabIndex, createdFragment);
            // The fragment is read back from the map after the put, so the instance added to the
            // container is the one later shown, hidden and updated.
            FragmentHelper.addFragment(fragmentMap.get(tabIndex), R.id.flContainer, fragmentManager);
        } else {
            fragment.updateRoleId(roleId);
        }
        showOnlyFragment(tabIndex,fragmentMap,fragmentManager);
    }

    /**
     * @param index
     * @return position不合法(值小于0或大于2)则抛出类型不匹配异常
     */
    private CommonRaidersFragment createFragment(int index) {
        // Maps tab index to fragment type, each built with the current roleId; any index outside 0
        // to 2 throws, as the method's own comment states.
        CommonRaidersFragment fragment;
        switch (index) {
            case 0:
                fragment = new RoleRaidersFragment(roleId);
                break;
            case 1:
                fragment = new RoleGroupFragment(roleId);
                break;
            case 2:
                fragment = new RoleDetailFragment(roleId);
                break;
            default:
                throw new ClassCastException("createFragment(int position) error position");
        }
        return fragment;
    }

    /**
     * Index into filters of the chosen role; the popup adapter compares each row's position with
     * it to pick the highlighted style.
     */
    private int selectedFilterPosition = 0;
    private String roleId;

    private void initFilters() {
        filters = new ArrayList<>();

        filters.add(new CardFilterDetail("2", "德鲁伊"));
        filters.add(new CardFilterDetail("3", "猎人"));
        filters.add(new CardFilterDetail("4", "法师"));
        filters.add(new CardFilterDetail("5", "圣骑士"));
        filters.add(new CardFilterDetail("6", "牧师"));
        filters.add(new CardFilterDetail("7", "潜行者"));
        filters.add(new CardFilterDetail("8", "萨满"));
        filters.add(new CardFilterDetail("9", "术士"));
        filters.add(new CardFilterDetail("10", "战士"));
        filters.add(new CardFilterDetail("11", "恶魔猎手"));

        // roleId must be set here before initData calls loadFragment(0), since the first fragment
        // is constructed with it.
        roleId = filters.get(0).getId();
    }

    private ConstraintLayout roleSelectLayout;

    /**
     * All three tabs share one listener that branches on the clicked view's id. Each branch
     * assumes child 0 of a tab layout is its icon and child 1 its label, sets the clicked tab to
     * the checked icon and color and the other two to unchecked.
     */
    private void bindTabClicks() {
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.layoutRaiders) {
                    ((ImageView) raidersTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_raiders_p_ic);
                    ((TextView) raidersTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_checked));
                    ((ImageView) setTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_combination_d_ic);
                    ((TextView) setTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_unchecked));
                    ((ImageView) detailTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_introduction_d_ic);
                    ((TextView) detailTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_unchecked));
                    selectedTab = 0;
                    loadFragment(selectedTab);
                    // Search is offered only on the first tab; the other two branches hide it with
                    // GONE.
                    searchButton.setVisibility(View.VISIBLE);
                } else if (v.getId() == R.id.layoutSet) {
                    ((ImageView) raidersTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_raiders_d_ic);
                    ((TextView) raidersTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_unchecked));
                    ((ImageView) setTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_combination_p_ic);
                    ((TextView) setTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_checked));
                    ((ImageView) detailTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_introduction_d_ic);
                    ((TextView) detailTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_unchecked));
                    selectedTab = 1;
                    loadFragment(selectedTab);
                    searchButton.setVisibility(View.GONE);
                } else if (v.getId() == R.id.layoutDetail) {
                    ((ImageView) raidersTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_raiders_d_ic);
                    ((TextView) raidersTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_unchecked));
                    ((ImageView) setTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_combination_d_ic);
                    ((TextView) setTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_unchecked));
                    ((ImageView) detailTab.getChildAt(0))
                            .setImageResource(R.drawable.zygl_introduction_p_ic);
                    ((TextView) detailTab.getChildAt(1)).setTextColor(context.getResources().getColor(
                            R.color.lscs_tab3_text_checked));
                    selectedTab = 2;
                    loadFragment(selectedTab);
                    searchButton.setVisibility(View.GONE);
                }
            }
        };

        raidersTab.setOnClickListener(tabClickListener);
        setTab.setOnClickListener(tabClickListener);
        detailTab.setOnClickListener(tabClickListener);
    }

    /**
     * 首次使用的提示弹窗
     */
    private void showFirstRunDialog() {
        // The flag defaults to true when no value is stored, so the tip dialog appears whenever
        // the key has not been written.
        boolean isFirst = SpUtil.getBoolean("raiders_first_in", true);
        if (isFirst) {
            Dialog dialog = new CardStrategyTipDialog(context);
            // Width comes from the display of the top activity, not necessarily this one, and only
            // the width is changed; height keeps the dialog's own value.
            Display d = BaseActivity.getTopActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = d.getWidth(); //宽度设置为屏幕宽度
            dialog.getWindow().setAttributes(p);     //设置生效
            dialog.show();
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_role_strategy;
    }

    @Override
    protected void initView() {
        // Views given this as click listener here are the ones onViewClick branches on.
        searchButton = findViewById(R.id.ivSearch);
        searchButton.setOnClickListener(this);
        arrowImage = findViewById(R.id.ivArrow);
        backButton = findViewById(R.id.ivBack);
        roleSelectLayout = findViewById(R.id.layoutRoleSelect);
        roleSelectLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tvTitle);
        ImageView menuImage = findViewById(R.id.ivMenu);
        TextView menuText = findViewById(R.id.tvMenu);
        titleBar = findViewById(R.id.titleBar);
        FrameLayout contentLayout = findViewById(R.id.flContainer);
        raidersTab = findViewById(R.id.layoutRaiders);
        setTab = findViewById(R.id.layoutSet);
        detailTab = findViewById(R.id.layoutDetail);
        ConstraintLayout layoutBottom = findViewById(R.id.layoutBottom);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Order matters: filters and roleId first, then the map and manager that loadFragment
        // needs, then listeners, and only then the first fragment.
        initFilters();
        fragmentMap = new HashMap<>();
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Fragments restored into the container are not tracked in fragmentMap, so drop them.
            FragmentTransaction restoredFt = fragmentManager.beginTransaction();
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored != null && restored.getId() == R.id.flContainer) {
                    restoredFt.remove(restored);
                }
            }
            // This removal is committed before loadFragment(0) adds the new fragment, so after
            // recreation the container should hold only the fragments tracked in fragmentMap.
            restoredFt.commit();
        }
        bindTabClicks();
        loadFragment(0);
        showFirstRunDialog();
    }

    @Override
    protected void onViewClick(View v, int id) {
        // Handles the three views registered with this activity as click listener in initView:
        // back finishes, the title area opens the role popup under the title bar, and search opens
        // the search screen.
        if (id == R.id.ivBack) {
            ActivityNavigator.finishActivity(this);
        } else if (id == R.id.layoutRoleSelect) {
            showRoleDownPop(titleBar);
        } else if (id == R.id.ivSearch) {
            ActivityNavigator.startActivity(context, LSCSSearchRaidersActivity.class);
        }
    }

    public void showRoleDownPop(View parent) {
        // Guard against stacking a second popup while one is visible; a fresh popup is built on
        // every other call.
        if (rolePopup != null && rolePopup.isShowing()) {
            return;
        }
        // The arrow turns 180 degrees while the popup is open; both the dismiss listener and the
        // item click turn it back to 0.
        arrowImage.animate().rotation(180f).setDuration(100);
        DropDownPopup.Builder builder = new DropDownPopup.Builder(this);
        builder.setLayoutRes(R.layout.lscs_popup_role_filter_down);
        builder.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Passing this as view callback means the builder reports the inflated layout through
        // onPopupViewCreated, where the role grid is bound.
        builder.setViewCallback(this);
        builder.setOutsideTouchable(true);
        rolePopup = builder.build();
        // The popup drops below the title bar, shifted right by the dp_120 dimension.
        rolePopup.showAsDropDown(parent, DisplayUtils.getDimen(R.dimen.dp_120), 0);
        rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.animate().rotation(0f).setDuration(100);
            }
        });

    }

    /**
     * 监听下拉页面绑定
     *
     * @param contentView
     * @param layoutId
     */
    @Override
    public void onPopupViewCreated(View contentView, int layoutId) {
        // Only the role filter layout is handled; other layout ids are ignored. The adapter is
        // rebuilt on every popup opening, so its highlight always reflects the current
        // selectedFilterPosition.
        if (layoutId == R.layout.lscs_popup_role_filter_down) {
            RecyclerView rv = contentView.findViewById(R.id.rvMain);
            rv.setLayoutManager(new GridLayoutManager(this, 2));
            RoleFilterAdapter adapter = new RoleFilterAdapter(R.layout.lscs_item_role_filter, filters);
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The title changes on every click, even when the same role is picked again.
                    titleView.setText(filters.get(position).getName() + "攻略");
                    // Only a different role id updates state, so reselecting the current role
                    // causes no refresh. The fragment for selectedTab is always in the map because
                    // that tab was loaded before the popup could be opened.
                    if (!roleId.equals(filters.get(position).getId())) {
                        selectedFilterPosition = position;
                        roleId = filters.get(selectedFilterPosition).getId();
                        fragmentMap.get(selectedTab).updateRoleId(roleId);
                    }
                    arrowImage.animate().rotation(0f).setDuration(100);
                    // Dismissing triggers the dismiss listener, which rotates the arrow to 0 again
                    // after this line already did.
                    rolePopup.dismiss();
                }
            });
        }
    }

    /**
     * Renders each role as a grid cell and styles it as selected or not from the enclosing
     * activity's selectedFilterPosition.
     */
    private class RoleFilterAdapter extends BaseQuickAdapter<CardFilterDetail, BaseViewHolder> {

        /**
         * @param layoutResId The layout resource id of each item.
         * @param data        The role filters to show
         */
        public RoleFilterAdapter(int layoutResId, @Nullable List<CardFilterDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardFilterDetail item) {
            TextView textView = helper.getView(R.id.tvMain);
            RelativeLayout textViewLayout = helper.getView(R.id.layoutMain);
            textView.setText(item.getName());
            // Adapter position is compared with the index into filters; the two match because the
            // adapter's data list is filters itself, with nothing inserted before it.
            if (helper.getAdapterPosition() == selectedFilterPosition) {
                textView.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_checked));
                textViewLayout.setBackgroundResource(R.drawable.solid_circle_eaf6fe);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.lscs_tab2_text_unchecked));
                textViewLayout.setBackgroundResource(R.drawable.solid_circle_ebebeb);
            }
        }
    }
}
