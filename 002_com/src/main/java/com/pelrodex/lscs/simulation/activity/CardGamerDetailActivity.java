/*
 * Shows one published card deck fetched by id. loadDetail requests the detail on a background
 * thread and passes its cards through CardListSorter.interleaveByCost. It then stores the result
 * in detailBean, and bindContent fans it out to binders for the header, tags, review state, card
 * column, crafting numbers, type/effect/race tags and cost chart. From the loaded deck the user
 * can copy the deck code, save a local simulated copy through simulatedDeck, share it once storage
 * permissions are granted, open it in the deck editor, or delete it on the server. detailBean
 * stays null until the first successful load, and actions that read it are guarded in onViewClick
 * or reachable only from views filled after binding.
 */
package com.pelrodex.lscs.simulation.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.common.core.event.CardGroupChangedEvent;
import lib.common.image.loader.ImageLoader;
import lib.common.core.image.option.ImageOptions;
import lib.common.ui.util.DisplayUtils;
import common.util.json.GsonHolder;
import com.pelrodex.user.common.permission.PermissionUtils;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.evvenix.next.base.FastOriginalActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelrodex.base.AppSession;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.cardgroup.CardGroupPresenter2;
import com.pelrodex.lscs.cardgroup2.CardListSorter;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.CardGamerDetailBean;
import com.pelrodex.lscs.entity.CardGroupDataBean;
import com.pelrodex.lscs.entity.CommonSimpleResultBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.lscs.simulation.view.CardGamerDetailShareFragment;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;
import com.pelrodex.view.dialog.AnzoUiDialog9Fragment;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.scrollview.ObservableNestedScrollView;
import com.pelrodex.view.status.LoadingStateHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 卡组详情
 * 可查看详情，可保存到本地，可分享，可编辑，可删除。
 */
public class CardGamerDetailActivity extends FastOriginalActivity {

    /**
     * Deck id read from the "id" extra in initParams and sent with every detail request, retries
     * included.
     */
    private String cardGroupId;
    private ImageView backButton;
    private TextView modelTag;
    private TextView groupTypeTag;
    private TextView speedTag;
    private TextView timeText;
    private TextView rankDescText;
    private TextView userNameText;
    private ImageView menuButton;
    private ImageView downloadButton;
    private TextView groupTitleText;
    private ImageView avatarImage;
    private FlexboxLayout coreLayout;
    private LinearLayout rarityLayout;
    private TextView costNumText;
    private TextView deckCodeText;
    private TextView copyCodeText;
    private FlexboxLayout fromLayout;
    private FlexboxLayout effectLayout;
    private FlexboxLayout raceLayout;
    private LinearLayout allCostLayout;
    private ConstraintLayout reviewLayout;
    private TextView reviewTitleText;
    private TextView reviewReasonText;
    private TextView reviewActionText;
    private ConstraintLayout statusLayout;
    private View footerDivider;
    private ConstraintLayout analysisLayout;
    private TextView analysisText;


    /**
     * 加载状态
     */
    private LoadingStateHelper statusView;

    /**
     * 卡牌费用使用的字体
     */
    private Typeface costTypeface;

    /**
     * Circular image options for the avatar, built once in initData, with 0 passed as both
     * placeholder and error image.
     */
    private ImageOptions avatarOptions;
    /**
     * One listener shared by every card item; it reads the card id that bindCardItem stores under
     * R.id.tag_first and opens the card detail page with it.
     */
    private View.OnClickListener cardClickListener;
    /**
     * Created once in initData and reused by the hint builders: revokeSpan opens the delete
     * confirmation, editSpan opens the editor.
     */
    private ClickableSpan revokeSpan;
    private ClickableSpan editSpan;
    /**
     * Null until a detail request succeeds; the binders and actions dereference it without checks,
     * so they must only run after loadDetail has stored a non-null value.
     */
    private CardGamerDetailBean detailBean;
    /**
     * 用于保存到本地的模拟卡组
     */
    private CardGroupPresenter2 simulatedDeck;
    /**
     * 网络请求的订阅
     */
    private CompositeDisposable disposables;

    /**
     * 审核未通过
     */
    private boolean rejected = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_card_gamer_detail;
    }

    @Override
    protected void initParams(Bundle arguments) {
        // arguments is read without a null check, so the caller must pass a bundle; a missing "id"
        // leaves cardGroupId null and the request is sent with null.
        cardGroupId = arguments.getString("id");
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Created only when absent; bindContent and showSaveDialog both write into this one
        // instance.
        if (simulatedDeck == null) {
            simulatedDeck = new CardGroupPresenter2();
        }
        disposables = new CompositeDisposable();
        // statusLayout is assigned in initView, so initView must have run before this line or the
        // helper is built around a null view.
        statusView = new LoadingStateHelper(statusLayout);
        costTypeface = FontUtils.getTypeface(context);
        ImageOptions options = new ImageOptions();
        options.setCircle(true);
        options.setPlaceholder(0);
        options.setErrorImage(0);
        avatarOptions = options;
        // Retry reruns the whole request, and loadDetail shows the loading state again first.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the card id set by bindCardItem; a view without it is ignored.
                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) {
                    return;
                }
                String id = (String) tag;
                Bundle bundle = new Bundle();
                bundle.putString("params_id", id);
                ActivityNavigator.startActivity(CardGamerDetailActivity.this, CardDetailNewActivity.class, bundle);
            }
        };
        // These spans only respond to taps because bindRevokeHint and bindEditHint also set
        // LinkMovementMethod on the text view they fill.
        revokeSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDeleteDialog();
            }
        };
        editSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openEditor();
            }
        };
        // The request starts last so that disposables, statusView, costTypeface and the listeners
        // used by the binders already exist when the result arrives.
        loadDetail();
    }

    @Override
    protected void initView() {
        // Back, menu, download, avatar, user name and copy use the activity as click listener, and
        // their ids are the ones branched on in onViewClick; several other lookups here are kept
        // only as locals.
        backButton = (ImageView) findViewById(R.id.ivBack);
        ObservableNestedScrollView view = findViewById(R.id.scrollViewMain);
        ImageView headerCover = findViewById(R.id.ivHeaderCover);
        footerDivider = findViewById(R.id.viewFooterDivider);
        backButton.setOnClickListener(this);
        modelTag = findViewById(R.id.tvSubTag0);
        groupTypeTag = findViewById(R.id.tvSubTag1);
        speedTag = findViewById(R.id.tvSubTag2);
        analysisText = (TextView) findViewById(R.id.tvAnalysis);
        analysisLayout = (ConstraintLayout) findViewById(R.id.layouttAnalysis);
        timeText = findViewById(R.id.tvTime);
        rankDescText = findViewById(R.id.tvRankDesc);
        TextView giveUpView = findViewById(R.id.tvTitle);
        menuButton = (ImageView) findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(this);
        TextView menuView = (TextView) findViewById(R.id.tvMenu);
        ConstraintLayout titleBarLayout = (ConstraintLayout) findViewById(R.id.titleBar);
        groupTitleText = (TextView) findViewById(R.id.tvCardGroupTitle);
        LinearLayout labelLayout = (LinearLayout) findViewById(R.id.layoutLabel);
        FlexboxLayout headerFlowLayout = (FlexboxLayout) findViewById(R.id.layoutHeaderFlow);
        downloadButton = (ImageView) findViewById(R.id.ivDownload);
        downloadButton.setOnClickListener(this);
        ConstraintLayout headLayout = (ConstraintLayout) findViewById(R.id.layoutHead);
        avatarImage = (ImageView) findViewById(R.id.ivMain);
        avatarImage.setOnClickListener(this);
        userNameText = (TextView) findViewById(R.id.tvUserName);
        userNameText.setOnClickListener(this);
        coreLayout = (FlexboxLayout) findViewById(R.id.layoutCore);
        rarityLayout = (LinearLayout) findViewById(R.id.layoutRarity);
        costNumText = (TextView) findViewById(R.id.cost_num);
        deckCodeText = (TextView) findViewById(R.id.tvCodeResult);
        copyCodeText = (TextView) findViewById(R.id.tvCopyCode);
        copyCodeText.setOnClickListener(this);
        LinearLayout formLabelLayout = (LinearLayout) findViewById(R.id.layoutFormLabel);
        fromLayout = (FlexboxLayout) findViewById(R.id.layoutFrom);
        LinearLayout effectLabelLayout = (LinearLayout) findViewById(R.id.layoutEffectLabel);
        effectLayout = (FlexboxLayout) findViewById(R.id.layoutEffect);
        LinearLayout raceLabelLayout = (LinearLayout) findViewById(R.id.layoutRaceLabel);
        raceLayout = (FlexboxLayout) findViewById(R.id.layoutRace);
        ConstraintLayout cardStatisticsLayout = (ConstraintLayout) findViewById(R.id.layoutCardStatistics);
        allCostLayout = (LinearLayout) findViewById(R.id.layoutAllCost);
        statusLayout = (ConstraintLayout) findViewById(R.id.layoutStatus);
        reviewTitleText = (TextView) findViewById(R.id.tvReviewTitle);
        reviewReasonText = (TextView) findViewById(R.id.tvReviewReason);
        reviewActionText = (TextView) findViewById(R.id.tvReviewAction);
        reviewLayout = (ConstraintLayout) findViewById(R.id.layoutReview);
    }

    /**
     * 请求卡组详情数据
     */
    private void loadDetail() {
        // The loading view is shown before subscribing, so a retry from the failed state visibly
        // restarts.
        statusView.showLoading();
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // which the binders need since they touch views; the subscription is kept in disposables.
        disposables.add(LSCSNetHelper.INSTANCE.
                getCardGroupGamerDetail("2", cardGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CardGamerDetailBean>>() {
                    @Override
                    public void accept(Result<CardGamerDetailBean> result) throws Exception {
                        // A null result, or a result without data, is treated as a failure rather
                        // than a network error, and nothing is bound.
                        if (result == null) {
                            statusView.showFailed();
                            return;
                        }
                        detailBean = result.getData();
                        if (detailBean == null) {
                            statusView.showFailed();
                            return;
                        }
                        // The reordered list replaces the bean's own list, so the card column, the
                        // saved simulated deck and the editor payload all see the same order.
                        detailBean.setCards_info(CardListSorter.interleaveByCost(detailBean.getCards_info()));
                        statusView.showContent();
                        bindContent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a NetException shows the network error state; any other throwable
                        // shows the generic failure state.
                        if (throwable instanceof NetException) {
                            statusView.showNetError();
                            return;
                        }
                        statusView.showFailed();
                    }
                }));
    }

    /**
     * 点击下载按钮 可以存在本地
     */
    private void showSaveDialog() {
        // Reached from the download button only after detailBean is loaded, which the card loop
        // below relies on.
        AnzoUiDialog9Fragment dialog = new AnzoUiDialog9Fragment();
        dialog.setContentMessage("自定义套牌名称");
        // Prefilled with the deck title that bindContent copied into simulatedDeck, or with the
        // last name saved from this dialog.
        dialog.setDescribtionMessage(simulatedDeck.getGroupName());
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dialog.getInputText();
                // The dialog closes before validation, so an empty name ends with a toast and the
                // user must open the dialog again.
                dialog.dismiss();
                // TextUtils.isEmpty covers null and "", and the trim check rejects a name made
                // only of spaces, such as "   ".
                if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
                    ToastUtil.show(CardGamerDetailActivity.this.context, "请输入名称");
                    return;
                }
                // Name, mode, cards and role are all written into the shared simulatedDeck before
                // saving; every entry of the card list, duplicates included, goes through
                // matchesCost.
                simulatedDeck.setGroupName(name);
                simulatedDeck.setCardType(detailBean.getCards_model());
                for (CardDetailBean dataBean : detailBean.getCards_info()) {
                    simulatedDeck.matchesCost(dataBean);
                }
                simulatedDeck.setRoleId(detailBean.getRole_id());
                // saveCardGroup reports its outcome as a boolean, and the two outcomes differ only
                // in the toast shown.
                if (simulatedDeck.saveCardGroup(CardGamerDetailActivity.this.context, true)) {
                    ToastUtil.show("保存到模拟卡组成功");
                } else {
                    ToastUtil.show(CardGamerDetailActivity.this.context, "保存卡组失败");
                }
            }
        });
        dialog.showStyleDialog(this);
    }

    private void showDeleteDialog() {
        // Declared final so the click listener below can dismiss this same dialog instance.
        final AnzoUiDialog1Fragment dialog = new AnzoUiDialog1Fragment();
        dialog.setContentMessage("确认是否要删除该方案？\n删除后将从审核列表中同步删除");
        dialog.setLeftButtonMessage("确认删除");
        dialog.setRightButtonMessage("取消");
        // Only the confirm button gets a listener here; it dismisses the dialog before the delete
        // request starts.
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCardGroup();
            }
        });
        dialog.showStyleDialog(this);
    }


    /**
     * 绑定数据
     */
    private void bindContent() {
        // The title also becomes the default name offered by the save dialog.
        simulatedDeck.setGroupName(detailBean.getTitle());
        groupTitleText.setText(detailBean.getTitle());
        ImageLoader.getInstance().loadImage(avatarImage, detailBean.getAvatar(), 0,
                R.drawable.user_avator_gray);
        ImageLoader.loadImage(detailBean.getAvatar(), avatarImage, avatarOptions);
        userNameText.setText(detailBean.getNickname());
        // Line breaks are stripped for display only; the copy action copies the unmodified deck
        // code string.
        deckCodeText.setText(detailBean.getDeckcode_str().replace("\n", ""));
        // bindSynthesis also fills the rarity row through bindRarity, and bindReviewState sets the
        // rejected flag that the share dialog later receives.
        bindTime();
        bindReviewState();
        bindAnalysis();
        bindTags();
        bindRankDesc();
        bindCards();
        bindSynthesis();
        bindStatistics();
        bindCostChart();
    }

    private void bindAnalysis() {
        // The divider and the analysis block are shown or hidden together, so no divider is left
        // above an empty section.
        if (TextUtils.isEmpty(detailBean.getVerify_stat().getAnalysis())) {
            footerDivider.setVisibility(View.GONE);
            analysisLayout.setVisibility(View.GONE);
        } else {
            analysisText.setText(detailBean.getVerify_stat().getAnalysis());
            footerDivider.setVisibility(View.VISIBLE);
            analysisLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新费用统计表
     */
    private void bindCostChart() {
        // maxCost ends as the largest count among the cost buckets, skipping null entries; it
        // stays 0 for a null list or one whose counts are all zero.
        int maxCost = 0;
        int boxParam = DensityUtil.dp2px(8.0f, context);
        List<CountBean> costs = detailBean.getStatistic().getCost();
        if (costs != null) {
            for (CountBean costBean : costs) {
                if (costBean == null) {
                    continue;
                }
                int count = costBean.getCount();
                if (count > maxCost) {
                    maxCost = count;
                }
            }
        }
        // With a maximum, the unit height is 100dp divided by it, so the tallest bar is about
        // 100dp plus half a unit: a maximum of 5 gives a 20dp unit and a 110dp bar. Without one
        // the unit stays 8dp.
        if (maxCost != 0) {
            boxParam = DensityUtil.dp2px(100.0f / maxCost, context);
        }
        // The chart is rebuilt from scratch with exactly eight columns, costs 0 to 6 and a last
        // column labelled 7+; bucket i of the cost list feeds column i, and entries past index 7
        // are not drawn.
        allCostLayout.removeAllViews();
        allCostLayout.setGravity(Gravity.BOTTOM);
        for (int i = 0; i < 8; i++) {
            View view = LayoutInflater.
                    from(context).inflate(R.layout.
                            lscs_item_group_info_cost, allCostLayout, false);
            TextView numberText = (TextView) view.findViewById(R.id.num_count);
            TextView costText = (TextView) view.findViewById(R.id.cost_order);
            View chartView = view.findViewById(R.id.num_back);
            costText.setTypeface(FontUtils.getTypeface(context));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            allCostLayout.addView(view, params);
            costText.setText(i == 7 ? "7+" : String.valueOf(i));
            // A column without a matching non-null bucket keeps the inflated layout's default bar
            // height and count text.
            if (costs != null && i < costs.size()) {
                CountBean bean = costs.get(i);
                if (bean != null) {
                    int count = bean.getCount();
                    // 柱高 = 单位高度 × 数量 + 半个单位高度
                    int ourHeight = boxParam / 2 + boxParam * count;
                    // Integer math in pixels: with a 20px unit, a count of 0 gives a 10px bar and
                    // a count of 3 gives 70px.
                    chartView.getLayoutParams().height = ourHeight;
                    numberText.setText(String.valueOf(count));
                }
            }
        }
    }

    /**
     * 随从、魔法、装备数量，以及效果和种族统计
     */
    private void bindStatistics() {
        detailBean.getStatistic().getSuite();
        // The three card-type tags are always rebuilt, each with its value appended after a space,
        // for example "随从 " followed by the minion count.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        fromLayout.removeAllViews();
        TextView suiteText = createTagView("随从 "+detailBean.getStatistic().getSuite());
        fromLayout.addView(suiteText, params);
        TextView mageText = createTagView("魔法 "+detailBean.getStatistic().getMage());
        fromLayout.addView(mageText, params);
        TextView weaponText = createTagView("装备 "+detailBean.getStatistic().getWeapon());
        fromLayout.addView(weaponText, params);

        List<CountBean> tags = detailBean.getStatistic().getEffects();
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Effect tags are cleared and rebuilt only for a non-empty list, so a null or empty list
        // leaves the layout as it was. Each tag reads the name immediately followed by the count,
        // so a count of 3 ends the text with "3".
        if (tags != null && !tags.isEmpty()) {
            effectLayout.removeAllViews();
            for (CountBean bean : tags) {
                if (bean == null) {
                    continue;
                }
                TextView tagView = createTagView(bean.getName() + bean.getCount());
                effectLayout.addView(tagView, layoutParams);
            }
        }

        FlexboxLayout.LayoutParams layoutParamsRace = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        List<CountBean> races = detailBean.getStatistic().getRaces();
        // Races follow the same rule as effects: only a non-empty list replaces the current tags,
        // and null entries are skipped.
        if (races != null && !races.isEmpty()) {
            raceLayout.removeAllViews();
            for (CountBean bean : races) {
                if (bean == null) {
                    continue;
                }
                TextView tagView = createTagView(bean.getName() + bean.getCount());
                raceLayout.addView(tagView, layoutParamsRace);
            }
        }
    }

    /**
     * Builds one fixed-size outlined tag from the dp_60 and dp_21 dimensions with centered 13sp
     * text; every tag built here gets the same view id.
     */
    private TextView createTagView(String text){
        TextView tvTag = new TextView(context);
        tvTag.setId(R.id.tvTitle);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setWidth(DisplayUtils.getDimen(R.dimen.dp_60));
        tvTag.setHeight(DisplayUtils.getDimen(R.dimen.dp_21));
        tvTag.setBackgroundResource(R.drawable.bg_circle_boder_1dp_ffd5d5d5);
        tvTag.setTextColor(getResources().getColor(R.color.color_tag_card_group_summary));
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvTag.setText(text);
        return tvTag;
    }

    /**
     * 绑定标签
     */
    private void bindTags() {
        // The tag background must be a GradientDrawable or this cast fails; setting its color
        // recolors the tag's fill.
        GradientDrawable modelDrawable = (GradientDrawable) modelTag.getBackground();
        if (TextUtils.isEmpty(detailBean.getCards_model())) {
            modelTag.setVisibility(View.GONE);
        } else {
            modelTag.setVisibility(View.VISIBLE);
            // "2" shows the standard label and color; any other non-empty mode falls through to
            // the wild label.
            if ("2".equals(detailBean.getCards_model())) {
                modelTag.setText("标准");
                modelDrawable.setColor(getResources().getColor(R.color.normal));
            } else {
                modelTag.setText("狂野");
                modelDrawable.setColor(getResources().getColor(R.color.wild));
            }
        }
        String groupTypeTagText = detailBean.getGroup_type();
        String groupTypeTagColor = detailBean.getGroup_type_color();
        // getTag4app() is dereferenced without a null check, so the bean must carry it for both
        // tags to bind.
        String speedTagText = detailBean.getTag4app().getSpeed_tag_str();
        String speedTagColor = detailBean.getTag4app().getSpeed_tag_color();
        if (TextUtils.isEmpty(groupTypeTagText)) {
            groupTypeTag.setVisibility(View.GONE);
        } else {
            groupTypeTag.setVisibility(View.VISIBLE);
            groupTypeTag.setText(groupTypeTagText);
            // Server colors go straight to Color.parseColor with no try, so a malformed color
            // string throws here, while an empty one keeps the drawable's current color.
            if (!TextUtils.isEmpty(groupTypeTagColor)) {
                GradientDrawable backGround = (GradientDrawable) groupTypeTag.getBackground();
                backGround.setColor(Color.parseColor(groupTypeTagColor));
            }
        }
        if (TextUtils.isEmpty(speedTagText)) {
            speedTag.setVisibility(View.GONE);
        } else {
            speedTag.setVisibility(View.VISIBLE);
            speedTag.setText(speedTagText);
            if (!TextUtils.isEmpty(speedTagColor)) {
                GradientDrawable backGround = (GradientDrawable) speedTag.getBackground();
                backGround.setColor(Color.parseColor(speedTagColor));
            }
        }
    }

    private void bindCards() {
        List<CardDetailBean> cards = detailBean.getCards_info();
        // One item per list entry is appended at a fixed dp_152 width without clearing coreLayout
        // first, so a card listed twice gets two items.
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams
                    (DisplayUtils.getDimen(R.dimen.dp_152), ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = createCardItem(coreLayout, cards.get(i));
            coreLayout.addView(view, params);
        }
    }

    /**
     * 段位说明
     */
    private void bindRankDesc() {
        // The highlight runs from index 3, the length of the three-character prefix, to length
        // minus 4, the four characters of "段位玩家". For a two-character rank the string has 9
        // characters, so indices 3 and 4 are colored.
        String prefix = "适用于";
        String rankDesc = detailBean.getTag4app().getRank_tag_str();
        String all = prefix + rankDesc + "段位玩家";
        SpannableStringBuilder builder = new SpannableStringBuilder(all);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a90e2"))
                , 3, all.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rankDescText.setText(builder);
    }

    private void bindRarity() {
        // Rebuilds the rarity row with one inflated view per non-null bucket; the icon loads only
        // when a picture URL is present, and the count is always set.
        List<CountBean> rarity = detailBean.getStatistic().getRarity();
        rarityLayout.removeAllViews();
        for (int i = 0; i < rarity.size(); i++) {
            CountBean rarityCount = rarity.get(i);
            if (rarityCount == null) {
                continue;
            }
            View rarityView = LayoutInflater.from(context).
                    inflate(R.layout.lscs_tag_card_group_rarity, rarityLayout, false);
            ImageView picImage = (ImageView) rarityView.findViewById(R.id.rarity_pic);
            TextView countText = (TextView) rarityView.findViewById(R.id.rarity_count);
            String pic = rarityCount.getPic();
            if (!TextUtils.isEmpty(pic)) {
                // Glide caches the decoded resource on disk and shows the placeholder while
                // loading.
                Glide.with(context).load(pic)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .apply(RequestOptions.placeholderOf(R.drawable.lscs_freestone)).
                        into(picImage);
            }
            countText.setText(String.valueOf(rarityCount.getCount()));
            rarityLayout.addView(rarityView);
        }
    }

    /**
     * 绑定合成数值
     */
    private void bindSynthesis() {
        // Concatenating with "" turns the synthesis value into text, so a numeric value is never
        // passed to the setText overload that takes a resource id.
        costNumText.setText("" + detailBean.getStatistic().getSynthesis());
        bindRarity();
    }

    /**
     * 绑定时间，审核通过显示发布时间，否则显示创建时间
     */
    private void bindTime() {
        String time = null;
        // Status "1" is the approved state, as in bindReviewState; any other status, null
        // included, shows the creation time.
        if ("1".equals(detailBean.getVerify_stat().getStatus())) {
            time = detailBean.getPublish_time();
        } else {
            time = detailBean.getCreate_time();
        }
        timeText.setText(DateUtils.formatTime(time));
    }

    /**
     * 创建卡牌栏item
     */
    private View createCardItem(ViewGroup parent, CardDetailBean cards) {
        // A null card yields null instead of a view.
        if (cards == null) {
            return null;
        }
        // Inflated against parent but not attached, so bindCards can add it with its own layout
        // params.
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.lscs_item_more_card_important, parent, false);
        bindCardItem(cards, itemView);
        return itemView;
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // One listener serves both actions of the share dialog by view id; rejected is handed to
        // the dialog as set by bindReviewState.
        CardGamerDetailShareFragment dialog = new CardGamerDetailShareFragment(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.layoutShare) {
                    // 分享
                    Bundle bundle = new Bundle();
                    // The share page receives the whole bean as a Serializable, so
                    // CardGamerDetailBean and everything it holds must stay serializable.
                    bundle.putBoolean("is_local", true);
                    bundle.putSerializable("share_data", detailBean);
                    bundle.putBoolean("status", false);
                    ActivityNavigator.startActivity(CardGamerDetailActivity.this.context,
                            CardGamerDetailShareActivity.class, bundle);
                } else if (id == R.id.layoutEdit) {
                    // 编辑
                    openEditor();
                }
            }
        }, rejected);
        dialog.show(this.getSupportFragmentManager(), "CardGamerDetailShareFragment");
    }

    /**
     * 打开编辑器
     */
    private void openEditor() {
        Bundle bundle = new Bundle();
        CardGroupDataBean cardGroupDataBean = new CardGroupDataBean();
        CardGroupDataBean.CardGroupInfoBean cardGroupInfoBean = new
                CardGroupDataBean.CardGroupInfoBean();
        cardGroupInfoBean.setCards_name(detailBean.getTitle());
        cardGroupInfoBean.setModeltype(detailBean.getCards_model());

        List<CardGroupDataBean.CardIdInfo> dataInfo = new ArrayList<>();
        List<CardDetailBean> cardDetailBeans = detailBean.getCards_info();
        Map<String, Integer> cardCountMap = new HashMap<>();
        // 同一张卡最多计为两张
        for (CardDetailBean bean : cardDetailBeans) {
            // The first sighting of an id stores 1 and any later one stores 2, so ids A, A, A, B
            // give A→2 and B→1; HashMap key order then decides the order of data_info.
            Integer count = cardCountMap.get(bean.getId());
            if (count == null) {
                cardCountMap.put(bean.getId(), 1);
            } else {
                cardCountMap.put(bean.getId(), 2);
            }
        }
        Set<String> allId = cardCountMap.keySet();
        for (String id : allId) {
            CardGroupDataBean.CardIdInfo idInfo = new CardGroupDataBean.CardIdInfo();
            idInfo.setId(id);
            idInfo.setCount(cardCountMap.get(id));
            dataInfo.add(idInfo);
        }
        cardGroupInfoBean.setData_info(dataInfo);
        cardGroupDataBean.setData(cardGroupInfoBean);

        // The editor receives the deck as Gson JSON holding title, mode and id counts, plus
        // separate extras for time, type, ids, name and analysis.
        Gson gson = GsonHolder.getGson();
        String dataGson = gson.toJson(cardGroupDataBean);
        bundle.putString("params_action", "edit");
        bundle.putBoolean("params_publish", false);
        // create_time must be a decimal long string; otherwise Long.parseLong throws
        // NumberFormatException before the editor opens.
        bundle.putLong("params_create_time", Long.parseLong(detailBean.getCreate_time()));
        bundle.putString("params_type", (detailBean.getCards_model()));
        bundle.putString("params_id", detailBean.getId());
        bundle.putString("params_role_id", detailBean.getRole_id());
        bundle.putString("params_name", detailBean.getTitle());
        bundle.putString("params_data", dataGson);
        bundle.putString("params_desc", detailBean.getVerify_stat().getAnalysis());
        // Because the editor is started and this page is then finished, going back from the editor
        // does not return to this detail page.
        ActivityNavigator.startActivity(CardGamerDetailActivity.this, MakeCardGroupActivity.class, bundle);
        // 关闭当前页
        ActivityNavigator.finishActivity(CardGamerDetailActivity.this);
    }

    /**
     * 删除卡组
     */
    private void deleteCardGroup() {
        // Deletes by the loaded bean's id rather than cardGroupId; the subscription joins
        // disposables like the detail request.
        disposables.add(LSCSNetHelper.INSTANCE.delPublish(detailBean.getId()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CommonSimpleResultBean>>() {
                    @Override
                    public void accept(Result<CommonSimpleResultBean> result) throws Exception {
                        // A null result or null data gets a generic error toast; a reply whose
                        // is_success is false shows nothing and keeps the page open.
                        if (result == null || result.getData() == null) {
                            CardGamerDetailActivity.this.showToast("请求错误");
                            return;
                        }
                        if (result.getData().isIs_success()) {
                            CardGamerDetailActivity.this.showToast("已删除方案");
                            // Listeners of CardGroupChangedEvent are notified before this page
                            // closes.
                            EventBus.getDefault().post(new CardGroupChangedEvent());
                            ActivityNavigator.finishActivity(CardGamerDetailActivity.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network exceptions and other failures differ only in the toast, and the
                        // page stays open in both cases.
                        if (throwable instanceof NetException) {
                            CardGamerDetailActivity.this.showToast("网络不给力，请检查网络设置");
                        } else {
                            CardGamerDetailActivity.this.showToast("请求失败");
                        }
                    }
                }));
    }

    /**
     * 绑定卡牌栏item数据
     */
    private void bindCardItem(CardDetailBean data, View itemLayout) {
        TextView costText = (TextView) itemLayout.findViewById(R.id.card_cost);
        TextView cardName = (TextView) itemLayout.findViewById(R.id.card_name);
        ImageView imageView = (ImageView) itemLayout.findViewById(R.id.card_important_image);
        ImageView starView = (ImageView) itemLayout.findViewById(R.id.card_star);
        // The icon loads only when a URL exists, with corners applied by CornerTransform and the
        // decoded resource cached on disk.
        String icon_url = data.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(icon_url)) {
            Glide.with(context).load(icon_url)
                    .apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(imageView);
        }
        String rarity_color = data.getRarity_color();
        // parseColor throws on a null or malformed color, so the exception is caught and the name
        // keeps its default color.
        try {
            cardName.setTextColor(Color.parseColor(rarity_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cardName.setText(data.getName());
        costText.setTypeface(costTypeface);
        costText.setText(data.getCost_id());
        // Only rarity id "5" shows the star; any other value, null included, hides it.
        starView.setVisibility("5".equals(data.getRarity_id()) ? View.VISIBLE : View.GONE);

        // The id stored here is what cardClickListener reads to open the card detail page.
        itemLayout.setTag(R.id.tag_first, data.getId());
        itemLayout.setOnClickListener(cardClickListener);
    }

    /**
     * 绑定审核状态
     */
    private void bindReviewState() {
        // The review panel is shown only to the deck's publisher while the status is not "1";
        // getUser_id() is called with equals, so it must be non-null.
        String status = detailBean.getVerify_stat().getStatus();
        if ("1".equals(status) || !detailBean.getUser_id().
                equals(AppSession.getInstance().getUserId())) {
            reviewLayout.setVisibility(View.GONE);
            // 已通过审核，或者不是当前用户发布的，不显示
        } else {
            reviewLayout.setVisibility(View.VISIBLE);
            // "0" shows pending text with the delete link, and "2" sets rejected and shows the
            // refusal reason with edit and delete links; any other status leaves the panel visible
            // with its layout defaults.
            if ("0".equals(status)) {
                reviewReasonText.setVisibility(View.GONE);
                reviewTitleText.setText("当前状态：待审核");
                bindRevokeHint(reviewActionText);
            } else if ("2".equals(status)) {
                rejected = true;
                reviewReasonText.setVisibility(View.VISIBLE);
                reviewTitleText.setText("当前状态：审核未通过");
                reviewReasonText.setText(detailBean.getVerify_stat().getRefuse_reason());
                bindEditHint(reviewActionText);
            }
        }
    }

    private void bindRevokeHint(TextView hintText) {
        String text = "您可以通过删除方案来取消审核";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Indices 5 to 9 cover "删除方案" in the hint, made both clickable and colored, so they must
        // change whenever the text changes.
        builder.setSpan(revokeSpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a90e2")),
                5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps reach the ClickableSpan; without it the words would only be
        // colored.
        hintText.setMovementMethod(LinkMovementMethod.getInstance());
        hintText.setText(builder);
    }

    private void bindEditHint(TextView hintText) {
        String text = "您可以重新编辑或删除方案";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // In "您可以重新编辑或删除方案", indices 3 to 7 are "重新编辑" and 8 to 12 are "删除方案"; the second range
        // reuses revokeSpan, so it opens the same delete confirmation.
        builder.setSpan(editSpan, 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(revokeSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a90e2")),
                3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a90e2")),
                8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setMovementMethod(LinkMovementMethod.getInstance());
        hintText.setText(builder);
    }

    @Override
    protected void onViewClick(View v, int id) {
        // Actions that read detailBean are ignored until the first load succeeds; back is not in
        // the list, so it always works.
        if (detailBean == null && (id == R.id.tvCopyCode || id == R.id.ivDownload || id == R.id.ivMenu
                || id == R.id.ivMain || id == R.id.tvUserName)) {
            return;
        }
        if (id == R.id.tvCopyCode) {
            // The raw deck code is copied, including any line breaks the header display removes;
            // ClipboardUtil reports success as a boolean.
            if (ClipboardUtil.copy(context, detailBean.getDeckcode_str())) {
                ToastUtil.show(context, "复制成功");
            } else {
                ToastUtil.show(context, "复制失败");
            }
        } else if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivMenu) {
            // 分享，需要本地存储权限
            final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            // Share needs both storage permissions: when PermissionUtils reports them missing, an
            // explanation dialog comes first, otherwise the share sheet opens at once.
            if (!PermissionUtils.hasPermissions(BaseActivity.currentActivity,
                    permissions)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.currentActivity);
                builder.setMessage("分享功能需请求本地存储权限");
                builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RxPermissions emits a Boolean that is true only when all requested
                        // permissions are granted, and the local disposable is disposed after that
                        // first answer.
                        RxPermissions rxPermissions = new RxPermissions(CardGamerDetailActivity.this);
                        final CompositeDisposable requestDisposable = new CompositeDisposable();
                        requestDisposable.add(rxPermissions.request(permissions)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean b) throws Exception {
                                        if (b) {
                                            showShareDialog();
                                        } else {
                                            Toast.makeText(BaseActivity.currentActivity,
                                                    "未授予相关权限，无法进行操作",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        requestDisposable.dispose();
                                    }
                                }));
                    }
                });
                // Refusing only shows a toast; no permission request is made.
                builder.setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(BaseActivity.currentActivity, "未授予相关权限，无法进行操作",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            } else {
                showShareDialog();
            }
        } else if (id == R.id.ivDownload) {
            // 下载
            showSaveDialog();
        } else if (id == R.id.ivMain || id == R.id.tvUserName) {
            // 头像和昵称跳转
            Bundle bundle = new Bundle();
            // The user center is started by class name and receives the publisher's user_id.
            bundle.putString("user_id", detailBean.getUser_id());
            ActivityNavigator.startActivity(CardGamerDetailActivity.this,
                    "com.pelrodex.user.mine.activity.UserCenterActivity", bundle);
        }
    }
}
