/*
 * Shows a paged list of players' card groups loaded from the network, with pull-to-refresh,
 * load-more and a full-screen loading, error and no-network status. initView binds the views, and
 * initData wires retry, refresh and load-more to loadCards and attaches an adapter over the shared
 * cardGroups list. loadCards reads the selected role and four filter choices, requests the current
 * page, and either replaces the list (page 0) or appends to it. On success it advances page,
 * toggles the empty view and posts a CardGroupChangedEvent. A failure on the first page switches
 * the status view, while a failure on a later page shows a toast and closes the indicators.
 * Tapping a row's card opens its comment detail screen, and tapping its avatar opens the user
 * centre.
 */
package com.pelrodex.lscs.cards.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.evvenix.next.base.FastOriginalFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardGroupGamerBean;
import com.pelrodex.lscs.entity.FilterCommonBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.activity.CardGamerDetailCommentActivity;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.common.core.event.CardGroupChangedEvent;
import lib.common.core.event.EventMessage;
import lib.common.image.loader.ImageLoader;
import lib.common.core.image.option.ImageOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Silences lint's ValidFragment check for this class.
 */
@SuppressLint("ValidFragment")
public class GamerCommonCardsListFragment extends FastOriginalFragment {

    private RecyclerView recyclerView;
    private ConstraintLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;

    /**
     * Zero-based index of the next page to request; 0 means the response replaces the list, and it
     * is incremented only after a successful response.
     */
    private int page;

    /**
     * The same list instance is handed to the adapter and mutated in place, so adapter
     * notifications stay in step with it; click handling indexes it by adapter position.
     */
    private List<CardGroupGamerBean> cardGroups;
    private GamerCardGroupAdapter adapter;
    private LoadingStateHelper loadStatusHelper;
    /**
     * Circular avatar options, assigned by the adapter's constructor and read in convert.
     */
    private ImageOptions imageOptions;

    /**
     * Holds every request subscription started by loadCards.
     */
    private CompositeDisposable disposables;

    /**
     * roles[roleIndex] supplies the role id, and filters are read by position (0 sort, 1 version,
     * 2 hero, 3 remaining mana) in loadCards.
     */
    private List<BasicCardBean.RoleBean> roles;
    private Integer roleIndex;
    private Map<Integer, Integer> filterSelections;//Filter下标获取Filter下的选项下标
    private List<FilterCommonBean> filters;


    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_gamer_common_cards_list;
    }

    @Override
    protected void initView() {
        // initData uses statusLayout, refreshLayout and recyclerView, so these must be bound
        // before it runs.
        recyclerView = rootView.findViewById(R.id.rvMain);
        statusLayout = rootView.findViewById(R.id.layoutStatus);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        emptyView = rootView.findViewById(R.id.layoutEmptyView);

    }

    @Override
    protected void initData(Bundle saveInstance) {
        disposables = new CompositeDisposable();

        // The retry button resets page to 0 so that a fresh first page replaces whatever was
        // shown.
        loadStatusHelper = new LoadingStateHelper(statusLayout);
        loadStatusHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                loadCards();
            }
        });

        // Refresh restarts from page 0, while load-more keeps page so the next page is requested.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                loadCards();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadCards();
            }
        });

        // The list is created before the adapter so both share one reference.
        cardGroups = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GamerCardGroupAdapter(R.layout.lscs_item_card_group_gamer_list, cardGroups);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the two child ids registered with addOnClickListener in convert reach this
                // listener; any other id is ignored.
                if(view.getId() == R.id.layoutCard){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", cardGroups.get(position).getId());
                    bundle.putString("topic_id", cardGroups.get(position).getTopic_id());
                    ActivityNavigator.startActivity(getActivity(), CardGamerDetailCommentActivity.class, bundle);
                }else if (view.getId() == R.id.ivMain){
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", cardGroups.get(position).getUser_id());
                    // The user centre screen is started by class name rather than by class
                    // reference.
                    ActivityNavigator.startActivityByName(getActivity(), "com.pelrodex.user.mine.activity.UserCenterActivity", bundle);
                }

            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void loadCards() {

        // roles, roleIndex, filters and filterSelections must all be populated before this runs:
        // filters needs at least four entries and filterSelections needs keys 0 to 3, and a
        // missing key unboxes null and throws.
        String id = roles.get(roleIndex).getId();
        String sort = filters.get(0).getValues().get(filterSelections.get(0)).getValue();
        String cdkVersion = filters.get(1).getValues().get(filterSelections.get(1)).getValue();
        String hero = filters.get(2).getValues().get(filterSelections.get(2)).getValue();
        String manaRemain = filters.get(3).getValues().get(filterSelections.get(3)).getValue();

        // page is sent as a string, e.g. page 2 becomes "2"; the request runs on the io scheduler
        // and the result is delivered on the main thread so views can be updated.
        disposables.add(LSCSNetHelper.INSTANCE.getCardGroupGamer("" + page, id, sort, cdkVersion, hero, manaRemain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardGroupGamerBean>>>() {
                    @Override
                    public void accept(Result<List<CardGroupGamerBean>> result) throws Exception {
                        // A null result or null data counts as a failure and falls to the else
                        // branch.
                        if (result != null && result.getData() != null) {
                            loadStatusHelper.showContent();
                            // First page: replace the contents, close the refresh header and clear
                            // any earlier no-more-data state so load-more works again.
                            if (page == 0) {
                                cardGroups.clear();
                                cardGroups.addAll(result.getData());
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh(true);
                                refreshLayout.setNoMoreData(false);
                            } else {
                                cardGroups.addAll(result.getData());
                                int size = result.getData().size();
                                // Notifies only the new rows, e.g. 20 existing plus 10 received
                                // gives 30 items and the range starts at 20 with a count of 10.
                                adapter.notifyItemRangeInserted(cardGroups.size() - size, size);

                                // A page shorter than list_size is taken as the last one, e.g.
                                // list_size 10 with 7 items received disables further load-more.
                                if (size < result.getList_size()) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore(true);
                                }
                            }
                            // Advancing only on success means a failed load-more requests the same
                            // page again.
                            page++;

                            updateEmptyView();
                            //发送刷新卡牌的消息
                            EventBus.getDefault().post(new CardGroupChangedEvent());


                        } else {
                            // With null data, the first page shows the full error view and later
                            // pages only toast and close both indicators as failed.
                            if (page == 0) {
                                loadStatusHelper.showError();
                            } else {
                                showToast("加载失败，请重新加载");
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // On the first page a ConnectException selects the no-network view and any
                        // other error the generic error view; on later pages a NetException picks
                        // the network toast instead of the generic one.
                        if (page == 0) {
                            if (throwable instanceof ConnectException) {
                                loadStatusHelper.showNoNetwork();
                            } else {
                                loadStatusHelper.showError();
                            }
                        } else {
                            if (throwable instanceof NetException) {
                                showToast("网络不给力，请检查网络设置");
                            } else {
                                showToast("加载失败，请重新加载");
                            }
                            // Both the refresh and load-more indicators are closed as failed,
                            // whichever gesture started the request.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }


                    }
                }));

    }

    private void updateEmptyView() {

        // The empty view is visible only when no card groups are held after a successful load.
        emptyView.setVisibility(cardGroups.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * 订阅消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage event) {
        // Null events return without further handling.
        if (event == null) return;
        event.getType();
        throw new NullPointerException();
    }

    /**
     * Binds one CardGroupGamerBean to a row; its constructor also builds the outer imageOptions.
     */
    private class GamerCardGroupAdapter extends BaseQuickAdapter<CardGroupGamerBean, BaseViewHolder> {

        public GamerCardGroupAdapter(int layoutResId, @Nullable List<CardGroupGamerBean> data) {
            super(layoutResId, data);
            // The same circular placeholder is used while loading and on error, and the image is
            // cropped to a circle.
            ImageOptions options = new ImageOptions();
            options.setPlaceholder(R.drawable.b1_placeholder_circle);
            options.setErrorImage(R.drawable.b1_placeholder_circle);
            options.setCircle(true);
            imageOptions = options;
        }

        @Override
        protected void convert(BaseViewHolder helper, CardGroupGamerBean item) {


            ImageView ivMain = helper.getView(R.id.ivMain);
            // Registering ivMain and layoutCard as child click targets is what routes their taps
            // to onItemChildClick.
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
            ImageLoader.loadImage(item.getAvatar_url(), ivMain, imageOptions);
            tvZan.setText(item.getHot());
            tvTitle.setText(item.getUser_name());
            tvTime.setText(DateUtils.formatTime(item.getCreate_time()));
            tvSubCardName.setText(item.getTitle());

            // The type tag is hidden when the type text is empty; when shown, its background is
            // recoloured only if a colour string is given, which requires the background to be a
            // GradientDrawable and the colour to be parseable by Color.parseColor, e.g. "#FF0000".
            if (TextUtils.isEmpty(item.getGroup_type())){
                tvSubTag1.setVisibility(View.GONE);
            }else {
                tvSubTag1.setVisibility(View.VISIBLE);
                tvSubTag1.setText(item.getGroup_type());
                if (!TextUtils.isEmpty(item.getGroup_type_color())) {
                    GradientDrawable gradientDrawable = (GradientDrawable) tvSubTag1.getBackground();
                    gradientDrawable.setColor(Color.parseColor(item.getGroup_type_color()));
                }
            }

            // The speed tag follows the same rules as the type tag, using its own text and colour.
            if (TextUtils.isEmpty(item.getSpeed_tag())){
                tvSubTag2.setVisibility(View.GONE);
            }else {
                tvSubTag2.setVisibility(View.VISIBLE);
                tvSubTag2.setText(item.getSpeed_tag());
                if (!TextUtils.isEmpty(item.getSpeed_tag_color())) {
                    GradientDrawable gradientDrawable = (GradientDrawable) tvSubTag2.getBackground();
                    gradientDrawable.setColor(Color.parseColor(item.getSpeed_tag_color()));
                }
            }



            // The card background is picked by the digit count of the hot text: "7" gives type c,
            // "42" type b, "100" or longer type a; an empty string matches no branch and leaves
            // the background unchanged.
            if (item.getHot().length() == 1){
                layoutCard.setBackgroundResource(R.drawable.bg_gamer_card_type_c);
            }else if (item.getHot().length() == 2){
                layoutCard.setBackgroundResource(R.drawable.bg_gamer_card_type_b);
            }else if(item.getHot().length() >= 3){
                layoutCard.setBackgroundResource(R.drawable.bg_gamer_card_type_a);
            }


            tvCardLevel1.setText(item.getCard_level_1_num());
            tvCardLevel2.setText(item.getCard_level_2_num());
            tvCardLevel3.setText(item.getCard_level_3_num());
            tvCardLevel4.setText(item.getCard_level_4_num());
            tvCardLevel5.setText(item.getCard_level_5_num());
            tvCost.setText(item.getTotal_cost());
        }
    }


}
