/*
 * Fetches one role's detail by its id and shows its skill image and text, its description and its
 * cards in a three-column grid. Tapping a card image opens the card detail screen with that card's
 * id. The id comes from the constructor, from the arguments in initParams, or from updateRoleId,
 * which reloads at once. A LoadingStateHelper over the main layout switches between the loading,
 * content, empty and network-error states, and its retry reloads.
 */
package com.pelrodex.lscs.simulation.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.entity.RoleDetailBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The role id arrives through the constructor, which also puts it in the arguments for a fragment
 * the system rebuilds; the annotation silences the lint check that flags the constructor.
 */
@SuppressLint("ValidFragment")
public class RoleDetailFragment extends CommonRaidersFragment {

    /**
     * Read by every loadDetail call; whichever of the constructor, initParams or updateRoleId set
     * it last decides the request.
     */
    private String roleId;
    private TextView descText;
    private RecyclerView cardList;
    private LoadingStateHelper statusView;
    private FrameLayout mainLayout;
    private CompositeDisposable disposables;
    private RoleDetailBean detail;
    /**
     * The same list instance as the card adapter's data, refilled in place by bindDetail.
     */
    private List<RoleDetailBean.CardsBean> cards;
    private CardAdapter cardAdapter;
    private ImageView skillIcon;
    private TextView skillDescText;

    public RoleDetailFragment() {
    }

    public RoleDetailFragment(String roleId) {
        this.roleId = roleId;
        Bundle args = new Bundle();
        args.putString("params_id", roleId);
        setArguments(args);
    }

    /**
     * A null result or null data shows the empty state. A NetException shows the network error,
     * with its retry wired in initData; other failures show the empty state.
     */
    private void loadDetail() {
        statusView.showLoading();
        // The request runs on the io scheduler, its result arrives on the main thread, and the
        // subscription is kept in disposables.
        disposables.add(LSCSNetHelper.INSTANCE
                .getRoleDetail(roleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<RoleDetailBean>>() {

                    @Override
                    public void accept(Result<RoleDetailBean> result) throws Exception {
                        if (result == null) {
                            statusView.showEmpty();
                            return;
                        }
                        if (result.getData() == null) {
                            statusView.showEmpty();
                            return;
                        }
                        // detail is stored before bindDetail runs, because bindDetail reads the
                        // field rather than taking a parameter.
                        statusView.showContent();
                        detail = result.getData();
                        bindDetail();
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof NetException) {
                            statusView.showNetError();
                        } else {
                            statusView.showEmpty();
                        }
                    }
                }));
    }

    private void bindDetail() {
        ImageLoader.loadImage(detail.getSkill_pic(), skillIcon);
        skillDescText.setText(detail.getSkill_description());
        bindDescription();
        // Clearing first means a reload shows only the new role's cards instead of appending them
        // to the previous role's.
        cards.clear();
        cards.addAll(detail.getCards());
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Example: a description of "A#B" is shown as A and B on separate lines.
     */
    private void bindDescription() {
        // "#" marks line breaks in the description
        String desc = detail.getDesc().replace("#", "\n");
        descText.setText(desc);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        disposables = new CompositeDisposable();
        statusView = new LoadingStateHelper(mainLayout);
        // The retry on the network-error state reruns the same request with the current roleId.
        statusView.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        cards = new ArrayList<>();
        // Three cards per grid row.
        cardList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        cardAdapter = new CardAdapter(R.layout.lscs_item_role_detail_card_list, cards);
        cardList.setAdapter(cardAdapter);
        // Loads right away with whatever roleId holds at this point.
        loadDetail();
    }

    @Override
    public void updateRoleId(String roleId) {
        this.roleId = roleId;
        loadDetail();
    }

    class CardAdapter extends BaseQuickAdapter<RoleDetailBean.CardsBean, BaseViewHolder> {

        public CardAdapter(int layoutId, @android.support.annotation.Nullable List<RoleDetailBean.CardsBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoleDetailBean.CardsBean item) {
            ImageView ivCard = helper.getView(R.id.ivCard);
            TextView tvCardName = helper.getView(R.id.tvCardName);
            ImageLoader.getInstance().loadImage(ivCard, item.getPic_url_ossdata(), 0,
                    ImageLoader.DEFAULT_MODE, new FitCenter());
            // The click opens the card detail screen, passing this card's id under the same
            // params_id key used for role ids.
            ivCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("params_id", item.getId());
                    ActivityNavigator.startActivity(getActivity(), CardDetailNewActivity.class, bundle);
                }
            });
            tvCardName.setText(item.getName());
        }
    }

    /**
     * An id already set by the constructor or by updateRoleId is kept; the argument only fills a
     * null id.
     */
    @Override
    protected void initParams(Bundle bundle) {
        // A fragment the system rebuilt has its role id only in the arguments.
        if (roleId == null) {
            roleId = bundle.getString("params_id");
        }
    }

    @Override
    protected void initView() {
        descText = (TextView) rootView.findViewById(R.id.tvDesc);
        mainLayout = (FrameLayout) rootView.findViewById(R.id.layoutMain);
        skillIcon = (ImageView) rootView.findViewById(R.id.ivSkill);
        skillDescText = (TextView) rootView.findViewById(R.id.tvSkillDesc);
        cardList = (RecyclerView) rootView.findViewById(R.id.rvMain);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_role_detail;
    }

}
