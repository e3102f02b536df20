/*
 * Shows a list of role groups fetched from the network for one category key. Each group has a
 * title, a description and a five-column grid of card images, and tapping a card opens a card
 * detail screen. The key comes from the constructor or, on a rebuilt fragment, from the arguments
 * through initParams. initData then builds the loading helper, the list and the adapter and starts
 * the first load. loadRoleGroups fills the shared groups list in place, and filterByKeyword swaps
 * the key and loads again.
 */
package com.pelrodex.lscs.simulation.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.entity.RoleGroupBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.view.status.LoadingStateHelper;
import lib.common.image.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor that takes an argument. That constructor also puts
 * groupKey in the arguments, from which a fragment the system rebuilt reads it back.
 */
@SuppressLint("ValidFragment")
public class RoleGroupFragment extends CommonRaidersFragment {
    private RecyclerView recyclerView;

    /**
     * Collects the subscription of each load request made by loadRoleGroups.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private LoadingStateHelper loadingView;

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place on every successful
     * load, so the adapter sees new rows without being replaced.
     */
    private List<RoleGroupBean> groups;
    private RoleGroupAdapter adapter;

    // 直接传入分类key值
    private String groupKey;

    public RoleGroupFragment() {
    }

    /**
     * Stores the key in the field for immediate use and in the arguments under params_id, which is
     * where a rebuilt fragment reads it.
     */
    public RoleGroupFragment(String key) {
        this.groupKey = key;
        Bundle args = new Bundle();
        args.putString("params_id", key);
        setArguments(args);
    }

    /**
     * Shows the loading state, requests the groups on the io scheduler and handles the answer on
     * the main thread, where views may be changed. A null result or null data shows the error
     * state. A NetException shows the network-error state, and any other failure shows the generic
     * error state. An empty list is not an error: it shows the content state with zero rows.
     */
    private void loadRoleGroups() {
        loadingView.showLoading();
        disposables.add(LSCSNetHelper.INSTANCE.getRoleGroupList(groupKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<RoleGroupBean>>>() {
                    @Override
                    public void accept(Result<List<RoleGroupBean>> result) throws Exception {
                        if (result == null) {
                            loadingView.showError();
                            return;
                        }

                        List<RoleGroupBean> data = result.getData();
                        if (data == null) {
                            loadingView.showError();
                            return;
                        }
                        loadingView.showContent();

                        // Clearing before adding makes each load replace the old rows; without it
                        // a reload or a keyword change would append to them.
                        groups.clear();
                        groups.addAll(result.getData());
                        adapter.notifyDataSetChanged();


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof NetException) {
                            loadingView.showNetError();
                        } else {
                            loadingView.showError();
                        }
                    }
                }));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The disposable set and the list must exist before loadRoleGroups runs at the end of this
        // method, and recyclerView must already have been found by initView.
        disposables = new io.reactivex.disposables.CompositeDisposable();

        groups = new ArrayList<>();

        loadingView = new LoadingStateHelper(recyclerView);
        // Retry sends the same request again with the current groupKey.
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoleGroups();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RoleGroupAdapter(R.layout.lscs_item_role_group_list, groups);
        recyclerView.setAdapter(adapter);
        loadRoleGroups();
    }

    /**
     * Replaces the category key and reloads, so the new result replaces the rows of the old key.
     */
    @Override
    public void filterByKeyword(String key) {
        groupKey = key;
        loadRoleGroups();
    }

    @Override
    protected void initParams(Bundle bundle) {
        // A fragment the system rebuilt has its key only in the arguments.
        if (groupKey == null) {
            groupKey = bundle.getString("params_id");
        }
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rvMain);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_role_group;
    }

    class RoleGroupAdapter extends BaseQuickAdapter<RoleGroupBean, BaseViewHolder> {

        public RoleGroupAdapter(int layoutResId, @Nullable List<RoleGroupBean> data) {
            super(R.layout.lscs_item_role_group_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoleGroupBean item) {

            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvDesc = helper.getView(R.id.tvDesc);
            RecyclerView rvCards = helper.getView(R.id.rvCards);

            // A new grid layout manager and a new card adapter are made on every bind, so a
            // recycled row always shows the cards of the group it is bound to.
            rvCards.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            rvCards.setAdapter(new CardAdapter(R.layout.lscs_item_role_common_card_list, item.getCards()));

            tvTitle.setText(item.getName());
            tvDesc.setText(item.getDesc());
        }

        /**
         * 卡牌列表
         */
        class CardAdapter extends BaseQuickAdapter<RoleGroupBean.CardsBean, BaseViewHolder> {

            public CardAdapter(int layoutResId, @Nullable List<RoleGroupBean.CardsBean> data) {
                super(layoutResId, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, RoleGroupBean.CardsBean item) {

                ImageView ivCard = helper.getView(R.id.ivCard);
                ImageLoader.getInstance().loadImage(ivCard, item.getPic_url_ossdata(),
                        0, R.drawable.img_placeholder_small_5dp, new CenterCrop());
                ivCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The card id is passed under params_id to the card detail screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("params_id", item.getId());
                        ActivityNavigator.startActivity(getActivity(), CardDetailNewActivity.class, bundle);

                    }
                });
            }
        }
    }
}
