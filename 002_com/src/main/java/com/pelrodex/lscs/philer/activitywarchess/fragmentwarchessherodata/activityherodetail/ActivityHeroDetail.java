/*
 * Shows one hero's detail. The header comes straight from the DataBean passed in the "bean" intent
 * extra, and the body is fetched by hero id. onCreate reads the bean, initViews fills the header
 * and builds the adapter, and loadHeroDetail requests the detail and stores it in heroDetail. The
 * RecyclerView is a container holding one hero power item followed by CompositionAdapter rows.
 * Each composition row holds a horizontal list of minion cards, and tapping a card opens a card
 * dialog.
 */
package com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata.activityherodetail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.ui.util.DisplayUtils;
import lib.common.image.loader.ImageLoader;

import com.evvenix.net.Result;
import com.evvenix.philer.adapter.AdapterBase;
import com.evvenix.philer.adapter.AdapterContainer;
import com.evvenix.philer.adapter.AdapterItem;
import com.evvenix.philer.views.ImageViewRect;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.philer.activitywarchess.fragmentcards.BeanDataCards;
import com.pelrodex.lscs.philer.activitywarchess.fragmentcards.DialogCardDetail;
import com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata.BeanWarChessHero;
import com.pelrodex.view.loadstatusview.LoadStatusView;
import com.pelrodex.view.widget.StrokeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ActivityHeroDetail extends BaseActivity implements View.OnClickListener {
    ImageView icon;
    TextView avgRange;
    TextView selectRange;
    /**
     * Set in onCreate from the intent extra. initViews and loadHeroDetail both read it, so it must
     * be set before they run.
     */
    BeanWarChessHero.DataBean hero;
    private CompositionAdapter compositionAdapter;
    RecyclerView recyclerView;
    LoadStatusView loadStatus;
    /**
     * Null until a detail request succeeds; HeroDescItem checks it before binding.
     */
    BeanZhanqiHeroDetail heroDetail;
    /**
     * Loaded once in initViews and reused for the hero power cost and the minion attack and health
     * numbers.
     */
    Typeface typeface;

    /**
     * The hero power item is added first so it sits above the compositions. compositionAdapter is
     * kept in a field so loadHeroDetail can fill it later.
     */
    private RecyclerView.Adapter createAdapter() {
        AdapterContainer container = new AdapterContainer();
        container.addAdapter(new HeroDescItem(this));
        compositionAdapter = new CompositionAdapter(this);
        container.addAdapter(compositionAdapter);
        return container;
    }

    /**
     * recyclerView must be found before createAdapter runs, because HeroDescItem inflates its
     * layout with recyclerView as the parent.
     */
    private void initViews() {
        typeface = FontUtils.getTypeface(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        icon = findViewById(R.id.ivIcon);
        avgRange = findViewById(R.id.tvAvgRange);
        selectRange = findViewById(R.id.tvSelectRange);
        recyclerView = findViewById(R.id.rvContent);
        loadStatus = findViewById(R.id.loading);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());

        loadStatus.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHeroDetail();
            }
        });


        ImageLoader.getInstance().loadImage(icon, hero.getHero_badge_url(), 0, R.drawable.trans_bg, new CenterCrop());

        // Uses the same score as the hero list, (9.5 − placement) × 10: green above 50, orange
        // above 45, red otherwise; for example, 4.6 gives 49 and orange. Unlike the list row, a
        // placement of 0 is not special-cased here, so it scores 95 and shows green.
        double level = (9.5 - hero.getAvg_final_placement()) * 10;
        int levelColor;
        if (level > 50) {
            levelColor = Color.parseColor("#66B115");
        } else if (level > 45) {
            levelColor = Color.parseColor("#F5A623");
        } else {
            levelColor = Color.parseColor("#F05353");
        }
        avgRange.setTextColor(levelColor);
        avgRange.setText(hero.getAvg_final_placement() + "");
        selectRange.setText(hero.getPick_rate() + "%");

    }

    /**
     * startLoading is called here, so both the first load and the retry button show the loading
     * state without extra code.
     */
    private void loadHeroDetail() {
        loadStatus.startLoading();
        // The numeric hero id is sent as a string.
        LSCSNetHelper.INSTANCE.zhanqiHeroDetail( hero.getHero_dbf_id() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BeanZhanqiHeroDetail>>() {
                    @Override
                    public void accept(Result<BeanZhanqiHeroDetail> result) throws Exception {
                        // Stores the detail for HeroDescItem and hands its compositions straight
                        // to the composition list.
                        heroDetail = result.getData();
                        compositionAdapter.setData(heroDetail.getCompositions());
                        loadStatus.showContent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any failure shows the error view, whose retry listener calls this method
                        // again.
                        loadStatus.showError();
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_herodetail);
        hero = (BeanWarChessHero.DataBean) getIntent().getSerializableExtra("bean");
        initViews();
        loadHeroDetail();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * A single fixed item showing the hero power text and its coin cost. Its view is inflated once
     * in the constructor and returned on every onCreateView.
     */
    private class HeroDescItem extends AdapterItem {
        View descView;

        public HeroDescItem(Activity activity) {
            super(activity);
            descView = LayoutInflater.from(activity).inflate(R.layout.lscs_includea_herodetail_desc, recyclerView, false);
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            return descView;
        }

        @Override
        public void onBind() {
            super.onBind();
            // Before the detail has loaded there is nothing to show, so binding leaves the
            // layout's own text in place.
            if (heroDetail != null) {
                TextView tvSkillDesc = descView.findViewById(R.id.tvSkillDesc);
                tvSkillDesc.setText(heroDetail.getHero_power());

                TextView tvSkillCost = descView.findViewById(R.id.tvSkillCost);
                // Uses the shared typeface so the cost matches the minion attack and health
                // numbers.
                tvSkillCost.setTypeface(typeface);
                tvSkillCost.setText(""+heroDetail.getHero_power_coin_cost());
            }
        }
    }

    /**
     * One row per composition: its name, a line with popularity and hero affinity, and a
     * horizontal list of its minions.
     */
    private class CompositionAdapter extends AdapterBase<BeanZhanqiHeroDetail.CompositionsBean> {
        public CompositionAdapter(Activity activity) {
            super(activity, R.layout.lscs_item_zhanqiherodetail);
        }

        @Override
        protected void bindView(HolderBaseAdapter adapter, BeanZhanqiHeroDetail.CompositionsBean itemData, int position) {
            TextView tvName = adapter.findView(R.id.tvName);
            TextView tvTypes = adapter.findView(R.id.tvTypes);
            RecyclerView rvCars = adapter.findView(R.id.rvCars);
            tvName.setText(itemData.getName());
            // For example, popularity "12" and affinity "3" give "热度12%  英雄偏好3".
            tvTypes.setText("热度" + itemData.getPopularity() + "%  英雄偏好" + itemData.getHero_affinity());

            // The tag holds the composition last bound to this nested list. Comparing by reference
            // skips resetting the cards when the same object is bound again, while a recycled row
            // given another composition gets that composition's cards.
            if (rvCars.getTag() != itemData) {
                rvCars.setTag(itemData);
                // The horizontal layout manager and card adapter are created only the first time
                // this nested list is bound, then reused when the row is recycled.
                if (rvCars.getAdapter() == null) {
                    rvCars.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    rvCars.setAdapter(new MinionCardAdapter(activity));
                }
                MinionCardAdapter cardAdapter = (MinionCardAdapter) rvCars.getAdapter();
                cardAdapter.setData(itemData.getMinions());
            }

        }

        /**
         * Draws each minion card by stacking views at bind time. rl_content_bottom gets the taunt,
         * portrait, border and keyword icons in that order; the divine shield goes into
         * rl_content_top.
         */
        private class MinionCardAdapter extends AdapterBase<BeanDataCards> {
            public MinionCardAdapter(Activity activity) {
                super(activity, R.layout.lscs_item_zhanqi_herodetail_itemcard);
            }

            @Override
            protected void bindView(HolderBaseAdapter adapter, BeanDataCards data, int position) {
                RelativeLayout rl_content_bottom = adapter.findView(R.id.rl_content_bottom);
                final RelativeLayout rl_content_top = adapter.findView(R.id.rl_content_top);

                final StrokeTextView tvAttach = adapter.findView(R.id.tvAttach);
                final StrokeTextView tvHP = adapter.findView(R.id.tvHP);

                // 攻击位数
                String attack = data.getAtk();
                // Pads the attack to three characters so one-, two- and three-digit values line
                // up; for example, "5" becomes " 5 " and "12" becomes " 12". Longer values are
                // left unchanged.
                if (attack.length() == 1) {
                    attack = " " + attack + " ";
                } else if (attack.length() == 2) {
                    attack = " " + attack;
                }
                tvAttach.setText(attack + "");
                tvAttach.setTypeface(typeface);
                // 血量位数
                String hp = data.getHealth();
                // Health gets the same padding as attack.
                if (hp.length() == 1) {
                    hp = " " + hp + " ";
                } else if (hp.length() == 2) {
                    hp = " " + hp;
                }
                tvHP.setTypeface(typeface);
                tvHP.setText(hp + "");
                // Holders are reused, so the layered views from the previous card are removed
                // first; without this, each rebind would stack more images.
                rl_content_bottom.removeAllViews();
                rl_content_top.removeAllViews();

                // 嘲讽
                if (data.isTaunt()) {
                    // Children added later are drawn above earlier ones in a RelativeLayout, so
                    // the taunt image is added first and ends up behind the portrait.
                    ImageView imgTaunt = new ImageView(activity);
                    RelativeLayout.LayoutParams params_taunt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rl_content_bottom.addView(imgTaunt, params_taunt);
                    imgTaunt.setImageResource(R.drawable.taunt);
                }

                // 图片
                ImageViewRect imgCard = new ImageViewRect(activity);
                RelativeLayout.LayoutParams params_card = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // These margins inset the portrait inside the frame drawn by the border image
                // added after it.
                params_card.leftMargin = DisplayUtils.getDimen(R.dimen.dp_14);
                params_card.rightMargin = DisplayUtils.getDimen(R.dimen.dp_14);
                params_card.topMargin = DisplayUtils.getDimen(R.dimen.dp_9);
                params_card.bottomMargin = DisplayUtils.getDimen(R.dimen.dp_14);
                rl_content_bottom.addView(imgCard, params_card);

                ImageLoader.getInstance().loadImage(imgCard, data.getPortrait_url(), 0, R.drawable.img_placeholder_small_circle);

                // 边框
                if (data.isBorder_premium()) {
                    // Exactly one border is added, premium or plain, and it is drawn over the
                    // portrait.
                    ImageView ivBor = new ImageView(activity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rl_content_bottom.addView(ivBor, params);
                    ivBor.setImageResource(R.drawable.border_premium);
                } else {
                    ImageView ivBor = new ImageView(activity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rl_content_bottom.addView(ivBor, params);
                    ivBor.setImageResource(R.drawable.border);
                }

                // 亡语
                if (data.isDeathrattle()) {
                    ImageView imgDeathrattle = new ImageView(activity);
                    RelativeLayout.LayoutParams params_icon2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rl_content_bottom.addView(imgDeathrattle, params_icon2);
                    imgDeathrattle.setImageResource(R.drawable.deathrattle);
                }

                // 剧毒
                if (data.isPoisonous()) {
                    ImageView imgPoisonous = new ImageView(activity);
                    RelativeLayout.LayoutParams params_icon3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rl_content_bottom.addView(imgPoisonous, params_icon3);
                    imgPoisonous.setImageResource(R.drawable.poisonous);
                }

                //传奇边框
                if (data.isLegendary()) {
                    ImageView ivLegendary = new ImageView(activity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rl_content_bottom.addView(ivLegendary, params);
                    ivLegendary.setImageResource(R.drawable.legendary);
                }

                // 圣盾
                if (data.isDivine_shield()) {
                    // The divine shield goes into rl_content_top rather than the bottom stack, and
                    // that layer is also cleared at the start of each bind.
                    ImageView imgDivine = new ImageView(activity);
                    RelativeLayout.LayoutParams params_icon4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rl_content_top.addView(imgDivine, params_icon4);
                    imgDivine.setImageResource(R.drawable.divine_shield);
                }

            }

            @Override
            protected void onItemClick(BeanDataCards data, View parent) {
                super.onItemClick(data, parent);
                // 查看详情
                DialogCardDetail dialogCardDetail = new DialogCardDetail();
                // Opens the card detail dialog for the tapped minion, hosted by this activity.
                dialogCardDetail.setCard(data);
                dialogCardDetail.setShowAll(true);
                dialogCardDetail.showDialog(ActivityHeroDetail.this);
            }
        }

    }
}
