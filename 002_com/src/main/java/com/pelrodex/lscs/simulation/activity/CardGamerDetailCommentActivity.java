/*
 * Shows one player's published deck with its comment thread: it reads a deck detail id and a topic
 * id from the launching intent, fetches the deck detail on an IO thread and fills the header,
 * tags, card list, type statistics and cost chart on the main thread. The loaded
 * CardGamerDetailBean is held in gamerDetail, which almost every fill and click method reads, so
 * those paths need a completed load. setupPage must bind views, read the extras and build helpers
 * before the first request, which initExtra starts last. Each successful load calls resetInput,
 * which also starts the inherited comment loading with the topic id. Clicks offer copying the deck
 * code, importing the deck through CardGroupPresenter2, a share panel and the author's profile.
 */
package com.pelrodex.lscs.simulation.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Dimension;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.core.event.CardGroupChangedEvent;
import lib.common.image.loader.ImageLoader;
import lib.common.core.image.option.ImageOptions;
import lib.common.ui.util.DisplayUtils;
import common.util.json.GsonHolder;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.evvenix.share.entity.PlatformDetailBean;
import com.google.android.flexbox.FlexboxLayout;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.cardgroup.CardGroupPresenter2;
import com.pelrodex.lscs.cardgroup2.CardListSorter;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.CardGamerDetailBean;
import com.pelrodex.lscs.entity.CardGroupDataBean;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.entity.CommonSimpleResultBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.news.detail.view.CommonNewsDetailActivity;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.scrollview.ObservableNestedScrollView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 玩家卡组详情（带评论）
 */
public class CardGamerDetailCommentActivity extends CommonNewsDetailActivity implements View.OnClickListener {

    /**
     * Presenter that receives the deck on import; created once in initExtra and kept across
     * reloads, so its group name is the title last set by resetInput.
     */
    private CardGroupPresenter2 deckModel;
    /** 卡组详情ID */
    private String detailId;
    /** 词条id */
    private String topicId;
    private CompositeDisposable disposables;
    /**
     * Loaded deck detail, null until a load returns data; each load overwrites it before checking
     * for null, so a later load that returns no data sets it back to null.
     */
    private CardGamerDetailBean gamerDetail;
    private Typeface typeface;
    /**
     * Circular avatar options with the same placeholder for loading and error, built once in
     * initExtra.
     */
    private ImageOptions glideOptions;
    /**
     * Switches statusLayout between loading, error, network error and content; its retry button
     * reruns the detail request.
     */
    private LoadingStateHelper loadingHelper;
    private AppCompatActivity activity;
    /**
     * One listener shared by every card view; it opens card details using the id stored under
     * tag_first in bindCardView.
     */
    private View.OnClickListener cardClickListener;
    private ImageView backButton;
    private ConstraintLayout analysisLayout;
    private TextView cardsModelTag;
    private TextView groupTypeTag;
    private TextView speedTag;
    private TextView analysisText;
    private TextView timeText;
    private TextView rankDescText;
    private ImageView avatarImage;
    private TextView userNameText;
    private FlexboxLayout coreCardsLayout;
    private LinearLayout rarityLayout;
    private TextView synthesisText;
    private TextView deckCodeText;
    private TextView copyCodeText;
    private LinearLayout costLayout;
    private ConstraintLayout statusLayout;
    private TextView titleText;
    private ImageView downloadButton;
    private FlexboxLayout fromLayout;
    private FlexboxLayout effectLayout;
    private FlexboxLayout raceLayout;
    /**
     * Spacer that clearInputArea shows or hides together with the analysis block.
     */
    private View holderView;
    /**
     * Shown only after a load that returned data and hidden on every failure, so the share panel
     * cannot open without a deck.
     */
    private ImageView menuButton;

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_activity_card_gamer_detail_comment;
    }

    @Override
    public void onClick(View v) {
        // The copy, import and profile branches read gamerDetail and do nothing while it is null.
        // It is set only by a completed load, and the menu button is shown only after that.
        int id = v.getId();
        if (gamerDetail == null && (id == R.id.tvCopyCode || id == R.id.ivDownload
                || id == R.id.ivMain || id == R.id.tvUserName)) {
            return;
        }
        if (id == R.id.tvCopyCode) {
            // Copies the raw deck code string, while the screen shows it with line breaks removed
            // (see resetInput).
            if (ClipboardUtil.copy(activity, gamerDetail.getDeckcode_str())) {
                ToastUtil.show(activity, "复制成功");
            } else {
                ToastUtil.show(activity, "复制失败");
            }
        } else if (id == R.id.ivBack) {
            // commentInput is inherited and may not exist yet, hence the null check before
            // finishing.
            if (commentInput != null) {
                commentInput.dismiss();
            }
            finish();
        } else if (id == R.id.ivMenu) {
            // The share dialog is rebuilt on every tap, so the collect icon reflects the current
            // selection state of collectView.
            initShare();
            shareDialog.show();
        } else if (id == R.id.ivDownload) {
            // 导入到我的卡组
            initViews();
        } else if (id == R.id.ivMain || id == R.id.tvUserName) {
            // 跳转个人中心
            Bundle bundle = new Bundle();
            // The profile screen is started by class name with the author's id under the "user_id"
            // key.
            bundle.putString("user_id", gamerDetail.getUser_id());
            ActivityNavigator.startActivityByName(this, "com.pelrodex.user.mine.activity.UserCenterActivity", bundle);
        }
    }

    @Override
    protected void setupPage() {
        // Stored first because the later setup steps use it as their Context.
        activity = this;
        // Binds views and click listeners; must run before initExtra, whose LoadingStateHelper
        // wraps statusLayout.
        getScreenshotView();
        addTouchInterceptor();
        // Runs last because it ends by starting the detail request, which needs detailId from the
        // extras.
        initExtra();
    }

    /** 发送卡组变更事件 */
    @Override
    protected void onCountChanged() {
        // Tells other screens that hold deck lists to refresh.
        EventBus.getDefault().post(new CardGroupChangedEvent());
    }

    @Override
    protected void doShareWechat() {
        // Opens the same share screen as the "分享" panel item.
        showCommentInput();
    }

    private void addTouchInterceptor() {
        // The intent must carry extras; "id" is the deck detail id used by the request and
        // "topic_id" becomes the comment thread id in resetInput.
        Bundle bundle = getIntent().getExtras();
        detailId = bundle.getString("id");
        topicId = bundle.getString("topic_id");
    }

    private void setupScreenshot() {
        // Deletes this deck on the server by its id and, on success, notifies deck lists and
        // closes the screen.
        disposables.add(LSCSNetHelper.INSTANCE.delPublish(gamerDetail.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CommonSimpleResultBean>>() {
                    @Override
                    public void accept(Result<CommonSimpleResultBean> simpleResultBeanResult) throws Exception {
                        if (simpleResultBeanResult != null && simpleResultBeanResult.getData() != null) {
                            CommonSimpleResultBean resultBean = simpleResultBeanResult.getData();
                            // When the server answers with data but is_success is false, nothing
                            // is shown and the screen stays open.
                            if (resultBean.isIs_success()) {
                                ToastUtil.show("已删除方案");
                                EventBus.getDefault().post(new CardGroupChangedEvent());
                                ActivityNavigator.finishActivity(activity);
                            }
                        } else {
                            // A null result or null data counts as a request error.
                            ToastUtil.show("请求错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network problems are detected here by NetException, whereas the detail
                        // load checks for ConnectException.
                        if (throwable instanceof NetException) {
                            ToastUtil.show("网络不给力，请检查网络设置");
                        } else {
                            ToastUtil.show("请求失败");
                        }
                    }
                }));
    }


    /**
     * Copies the loaded deck into deckModel and saves it as a local deck; gamerDetail must be
     * loaded and its cards_info non-null.
     */
    private void initViews() {
        // Keeps the name already in the presenter, which resetInput set to the deck title.
        deckModel.setGroupName(deckModel.getGroupName());
        deckModel.setCardType(gamerDetail.getCards_model());
        for (CardDetailBean list : gamerDetail.getCards_info()) {
            // Each card is handed to the presenter in the sorted and interleaved order produced by
            // resetInput.
            deckModel.matchesCost(list);
        }
        deckModel.setRoleId(gamerDetail.getRole_id());
        // The boolean result of the save decides between the success toast with a deck change
        // event and the failure toast.
        if (deckModel.saveCardGroup(activity, true)) {
            ToastUtil.show("导入到我的卡组成功");
            EventBus.getDefault().post(new CardGroupChangedEvent());
        } else {
            ToastUtil.show(activity, "导入到我的卡组失败");
        }
    }

    private void observeViewModel() {
        // Largest count among the non-null cost buckets; stays 0 when the list is null, empty or
        // all zero.
        int max = 0;
        LayoutInflater inflater = LayoutInflater.from(activity);
        int maxHeight = 8;
        // Fallback bar unit of 8dp, used only when every count is zero.
        maxHeight = DensityUtil.dp2px(maxHeight, activity);
        if (gamerDetail.getStatistic().getCost() != null) {
            List<CountBean> costBeanList = gamerDetail.getStatistic().getCost();
            for (int i = 0; i < costBeanList.size(); i++) {
                CountBean costBean = costBeanList.get(i);
                if (costBean == null) {
                    continue;
                }
                if (costBean.getCount() > max) {
                    max = costBean.getCount();
                }
            }
        }
        if (max != 0) {
            // Scales one card to 100dp divided by the largest count; with max 5 each card is 20dp,
            // so the tallest bar is about 100dp before the half-unit base.
            maxHeight = DensityUtil.dp2px(100.0F / max, activity);
        }
        costLayout.removeAllViews();
        costLayout.setGravity(Gravity.BOTTOM);
        // Always builds eight columns of equal weight for costs 0 to 6 and a last bucket.
        for (int i = 0; i < 8; i++) {
            View costView = inflater.inflate(R.layout.lscs_item_group_info_cost, costLayout, false);
            TextView costCount = costView.findViewById(R.id.num_count);
            TextView costNumber = costView.findViewById(R.id.cost_order);
            View backView = costView.findViewById(R.id.num_back);
            costNumber.setTypeface(FontUtils.getNumberTypeface(activity));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            costLayout.addView(costView, params);

            // The last column is labelled "7+", so the server's eighth bucket is taken to hold
            // every cost of 7 and above.
            if (i == 7) {
                costNumber.setText("7+");
            } else {
                costNumber.setText(String.valueOf(i));
            }
            // Only columns with a matching non-null bucket get a height and count; the others keep
            // the item layout's defaults.
            if (gamerDetail.getStatistic().getCost() != null && i < gamerDetail.getStatistic().getCost().size()) {
                CountBean costBean = gamerDetail.getStatistic().getCost().get(i);
                if (costBean != null) {
                    int realCost = costBean.getCount();
                    // Height is count units plus half a unit so that empty buckets still show a
                    // stub; with a 20dp unit, count 3 gives 60dp + 10dp = 70dp, and count 0 gives
                    // 10dp.
                    backView.getLayoutParams().height = maxHeight * realCost + maxHeight / 2;
                    costCount.setText(String.valueOf(realCost));
                }
            }
        }
    }

    private void clearInputArea() {
        int visibility = View.GONE;
        // getVerify_stat must be non-null; an empty analysis hides the block and the spacer,
        // otherwise both show with the text.
        if (TextUtils.isEmpty(gamerDetail.getVerify_stat().getAnalysis())) {
            analysisLayout.setVisibility(visibility);
        } else {
            visibility = View.VISIBLE;
            analysisLayout.setVisibility(visibility);
            analysisText.setText(gamerDetail.getVerify_stat().getAnalysis());
        }

        holderView.setVisibility(visibility);
    }

    private void resetInput() {
        // Cards are first sorted by cost, then the interleaved list replaces cards_info, so the
        // card grid, import and share all see this final order.
        sortCardsByCost();
        gamerDetail.setCards_info(CardListSorter.interleaveByCost(gamerDetail.getCards_info()));
        // The presenter's group name is set here so a later import saves the deck under its title.
        deckModel.setGroupName(gamerDetail.getTitle());
        titleText.setText(gamerDetail.getTitle());

        ImageLoader.getInstance().loadImage(avatarImage, gamerDetail.getAvatar(), 0, R.drawable.user_avator_gray);
        ImageLoader.loadImage(gamerDetail.getAvatar(), avatarImage, glideOptions);
        userNameText.setText(gamerDetail.getNickname());
        // Line breaks are removed only for display; copying uses the unmodified string.
        deckCodeText.setText(gamerDetail.getDeckcode_str().replace("\n", ""));
        fillPublishTime();

        clearInputArea();
        fillTags();
        fillRankDesc();
        fillCoreCards();

        fillSynthesis();

        fillStatistics();
        observeViewModel();

        // initialized is inherited; while it is false the thread id and game alias are set and the
        // full detail load runs, after that a reload only refreshes info and recommendations.
        if (!initialized) {
            newsId = topicId;
            gameAlias = "lscs";
            loadDetail();
        } else {
            viewModel.fetchInfo(newsId, gameAlias);
            viewModel.getRecommendInfo(newsId, gameAlias);
        }
    }

    private void fillStatistics() {
        gamerDetail.getStatistic().getSuite();
        // Each statistic becomes a small fixed-size tag added to a wrapping Flexbox row.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fromLayout.removeAllViews();
        // 随从
        TextView suiteText = openUserCenter("随从 " + gamerDetail.getStatistic().getSuite());
        fromLayout.addView(suiteText, params);
        // 魔法
        TextView mageText = openUserCenter("魔法 " + gamerDetail.getStatistic().getMage());
        fromLayout.addView(mageText, params);
        // 装备
        TextView weaponText = openUserCenter("装备 " + gamerDetail.getStatistic().getWeapon());
        fromLayout.addView(weaponText, params);

        // 效果
        List<CountBean> effectBeans = gamerDetail.getStatistic().getEffects();
        FlexboxLayout.LayoutParams effectsParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The effect row is cleared only when there is at least one effect to show.
        if (effectBeans != null && !effectBeans.isEmpty()) {
            effectLayout.removeAllViews();
            for (CountBean effect : effectBeans) {
                if (effect == null) {
                    continue;
                }
                // Name and count are joined with no separator, so a name "X" with count 3 shows
                // "X3".
                TextView effectTag = openUserCenter(effect.getName() + effect.getCount());
                effectLayout.addView(effectTag, effectsParams);
            }
        }

        FlexboxLayout.LayoutParams racesParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 种族
        List<CountBean> races = gamerDetail.getStatistic().getRaces();
        if (races != null && !races.isEmpty()) {
            raceLayout.removeAllViews();
            for (CountBean race : races) {
                if (race == null) {
                    continue;
                }
                TextView raceTag = openUserCenter(race.getName() + race.getCount());
                raceLayout.addView(raceTag, racesParams);
            }
        }
    }

    private void fillTags() {
        // 卡牌模式："2" 为标准，其余为狂野
        GradientDrawable cardModel = (GradientDrawable) cardsModelTag.getBackground();
        if (TextUtils.isEmpty(gamerDetail.getCards_model())) {
            cardsModelTag.setVisibility(View.GONE);
        } else {
            cardsModelTag.setVisibility(View.VISIBLE);
            // Model "2" is standard; any other non-empty value is treated as wild.
            if ("2".equals(gamerDetail.getCards_model())) {
                cardsModelTag.setText("标准");
                cardModel.setColor(getResources().getColor(R.color.normal));
            } else {
                cardsModelTag.setText("狂野");
                cardModel.setColor(getResources().getColor(R.color.wild));
            }
        }

        String strType = gamerDetail.getGroup_type();
        String strTypeColor = gamerDetail.getGroup_type_color();

        // getTag4app must be non-null for both the speed tag here and the rank text in
        // fillRankDesc.
        String strSpeedTag = gamerDetail.getTag4app().getSpeed_tag_str();
        String strSpeedTagColor = gamerDetail.getTag4app().getSpeed_tag_color();

        // 卡组类型
        if (TextUtils.isEmpty(strType)) {
            groupTypeTag.setVisibility(View.GONE);
        } else {
            groupTypeTag.setVisibility(View.VISIBLE);
            groupTypeTag.setText(strType);

            // Server colors must be in a format Color.parseColor accepts, such as "#RRGGBB",
            // because a parse failure is not caught here.
            if (!TextUtils.isEmpty(strTypeColor)) {
                GradientDrawable type = (GradientDrawable) groupTypeTag.getBackground();
                type.setColor(Color.parseColor(strTypeColor));
            }
        }

        // 速度标签
        if (TextUtils.isEmpty(strSpeedTag)) {
            speedTag.setVisibility(View.GONE);
        } else {
            speedTag.setVisibility(View.VISIBLE);
            speedTag.setText(strSpeedTag);
            if (!TextUtils.isEmpty(strSpeedTagColor)) {
                GradientDrawable type = (GradientDrawable) speedTag.getBackground();
                type.setColor(Color.parseColor(strSpeedTagColor));
            }
        }
    }

    private void fillCoreCards() {
        List<CardDetailBean> cardDetails = gamerDetail.getCards_info();
        // cards_info must be non-null; every card gets its own tile, duplicates included.
        int count = cardDetails.size();
        coreCardsLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            // Tiles have a fixed width of dp_152 so the Flexbox wraps them into columns.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_152), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            View view = createCardView(coreCardsLayout, cardDetails.get(i));
            coreCardsLayout.addView(view, params);
        }
    }

    private void fillRankDesc() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String prefix = "适用于";
        String content = gamerDetail.getTag4app().getRank_tag_str();
        String suffix = "段位玩家";
        // Only the rank part between prefix and suffix is colored; a null rank is rendered as the
        // text "null".
        builder.append(prefix + content + suffix);
        int color = Color.parseColor("#ff4a90e2");
        int start = prefix.length();
        // For a rank of 2 characters the text has 3 + 2 + 4 = 9 characters and the span covers
        // positions 3 to 5.
        int end = builder.length() - suffix.length();
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rankDescText.setText(builder);
    }

    private void fillRarity() {
        // 稀有度
        List<CountBean> rarities = gamerDetail.getStatistic().getRarity();
        rarityLayout.removeAllViews();
        // The rarity list must be non-null; null entries are skipped and produce no tag.
        for (int i = 0; i < rarities.size(); i++) {
            CountBean rarityBean = rarities.get(i);
            if (rarityBean == null) {
                continue;
            }
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.lscs_tag_card_group_rarity, rarityLayout, false);
            ImageView rarityPic = (ImageView) view.findViewById(R.id.rarity_pic);
            TextView rarityCount = (TextView) view.findViewById(R.id.rarity_count);
            String url = rarityBean.getPic();
            // With an empty URL the icon keeps whatever the inflated layout shows; otherwise Glide
            // shows the placeholder while loading.
            if (!TextUtils.isEmpty(url)) {
                com.bumptech.glide.Glide.with(activity)
                        .load(url)
                        .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.lscs_freestone))
                        .into(rarityPic);
            }
            rarityCount.setText(String.valueOf(rarityBean.getCount()));
            rarityLayout.addView(view);
        }
    }

    private void fillSynthesis() {
        // String concatenation turns the synthesis value into text whatever its type.
        synthesisText.setText(gamerDetail.getStatistic().getSynthesis() + "");
        fillRarity();
    }

    private void fillPublishTime() {
        String datetime;
        // Status "1" shows the publish time; any other status shows the creation time.
        if ("1".equals(gamerDetail.getVerify_stat().getStatus())) {
            datetime = gamerDetail.getPublish_time();
        } else {
            datetime = gamerDetail.getCreate_time();
        }
        timeText.setText(DateUtils.formatTime(datetime));
    }

    private void confirmDelete() {
        String status = gamerDetail.getVerify_stat().getStatus();
        // Status "0" (the dialog calls it under review) asks for confirmation first, "2" deletes
        // at once, and other statuses do nothing.
        if ("0".equals(status)) {
            AnzoUiDialog1Fragment dialog1Fragment = new AnzoUiDialog1Fragment();
            dialog1Fragment.setContentMessage("确认是否要删除该审核中方案？\n删除后将从审核列表中同步删除");
            dialog1Fragment.setLeftButtonMessage("取消");
            dialog1Fragment.setRightButtonMessage("确定");
            dialog1Fragment.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1Fragment.dismiss();
                    setupScreenshot();
                }
            });
            dialog1Fragment.showStyleDialog(activity);
        } else if ("2".equals(status)) {
            setupScreenshot();
        }
    }

    private void sortCardsByCost() {
        List<CardDetailBean> cards = gamerDetail.getCards_info();
        // Sorts cards_info in place by ascending numeric cost; Collections.sort is stable, so
        // costs 3, 1, 3 become 1, 3, 3 with the two 3-cost cards in their original order.
        Collections.sort(cards, new Comparator<CardDetailBean>() {
            @Override
            public int compare(CardDetailBean o1, CardDetailBean o2) {
                //升序
                int cost1 = Integer.parseInt(o1.getCost_id());
                int cost2 = Integer.parseInt(o2.getCost_id());
                if (cost2 > cost1) {
                    return -1;
                } else if (cost2 < cost1) {
                    return 1;
                }
                return 0;
            }
        });
    }

    private View createCardView(ViewGroup parent, CardDetailBean card) {
        // Returns null for a null card instead of inflating a tile.
        if (card == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View cardView = inflater.inflate(R.layout.lscs_item_more_card_important, parent, false);
        bindCardView(card, cardView);
        return cardView;
    }

    private void bindCardView(CardDetailBean card, View cardView) {
        TextView cardCost = cardView.findViewById(R.id.card_cost);
        TextView cardName = cardView.findViewById(R.id.card_name);
        ImageView cardImage = cardView.findViewById(R.id.card_important_image);
        ImageView cardLevel = cardView.findViewById(R.id.card_star);
        String imageUrl = card.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(imageUrl)) {
            // Icons get rounded corners and the transformed result is cached on disk; with no URL
            // the image view is left untouched.
            com.bumptech.glide.Glide.with(activity)
                    .load(imageUrl)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CornerTransform(1)))
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                    .into(cardImage);
        }

        String colorString = card.getRarity_color();
        // A missing or malformed rarity color is caught and leaves the name in the layout's
        // default text color.
        try {
            int color = Color.parseColor(colorString);
            cardName.setTextColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        cardName.setText(card.getName());
        cardCost.setTypeface(typeface);
        cardCost.setText(card.getCost_id());
        // The star shows only for rarity id "5".
        boolean isLegend = "5".equals(card.getRarity_id());
        cardLevel.setVisibility(isLegend ? View.VISIBLE : View.GONE);

        // The card id travels on the view so the shared cardClickListener can open the matching
        // card page.
        cardView.setTag(R.id.tag_first, card.getId());
        cardView.setOnClickListener(cardClickListener);
    }

    /**
     * Builds one fixed-size 60dp by 21dp centered summary tag with a bordered background and 13sp
     * text; it does not open anything.
     */
    private TextView openUserCenter(String value) {
        TextView tag = new TextView(activity);
        tag.setId(R.id.tvTitle);
        tag.setGravity(Gravity.CENTER);
        tag.setWidth(DisplayUtils.getDimen(R.dimen.dp_60));
        tag.setHeight(DisplayUtils.getDimen(R.dimen.dp_21));
        tag.setBackgroundResource(R.drawable.bg_circle_boder_1dp_ffd5d5d5);
        tag.setTextColor(getResources().getColor(R.color.color_tag_card_group_summary));
        tag.setTextSize(Dimension.SP, 13);
        tag.setText(value);
        return tag;
    }

    /**
     * 分享面板选项的点击处理
     *
     * @param nameCh 功能显示名。
     */
    @Override
    protected void onShareSelected(String nameCh) {
        // Cases match the display names set in getShareItems, so renaming an item there requires
        // the same change here.
        switch (nameCh) {
            case "分享":
                showCommentInput();
                break;
            case "收藏":
                collect();
                break;
            // Refresh reruns the deck detail request, which on success also refreshes the comment
            // data through resetInput.
            case "刷新":
                initCommentListener();
                break;
            default:
                break;
        }

    }

    @Override
    protected List<PlatformDetailBean> getShareItems() {
        List<PlatformDetailBean> platformList = new ArrayList<>();
        PlatformDetailBean share = new PlatformDetailBean();
        share.setNameCh("分享");
        share.setPlatformIcon(R.drawable.share_ic);
        platformList.add(share);
        // Stored in the inherited collectPlatform field, so the collect item can be reached after
        // the panel is built.
        collectPlatform = new PlatformDetailBean();
        collectPlatform.setNameCh("收藏");
        // The icon reflects whether collectView is currently selected.
        collectPlatform.setPlatformIcon(collectView.isSelected() ? R.drawable.information_collection_p_ic : R.drawable.information_collection_d_ic);
        platformList.add(collectPlatform);
        PlatformDetailBean refresh = new PlatformDetailBean();
        refresh.setNameCh("刷新");
        refresh.setPlatformIcon(R.drawable.share_refresh_ic);
        platformList.add(refresh);
        return platformList;
    }

    @Override
    protected String getFavType() {
        return "16";
    }

    protected void getScreenshotView() {
        // Binds the views the page uses and registers this activity as the click handler for back,
        // menu, download, avatar, user name and copy.
        backButton = findViewById(R.id.ivBack);
        ObservableNestedScrollView mainView = findViewById(R.id.scrollViewMain);
        ImageView headerView = findViewById(R.id.ivHeaderCover);
        backButton.setOnClickListener(this);
        cardsModelTag = findViewById(R.id.tvSubTag0);
        groupTypeTag = findViewById(R.id.tvSubTag1);
        speedTag = findViewById(R.id.tvSubTag2);
        analysisText = findViewById(R.id.tvAnalysis);
        analysisLayout = findViewById(R.id.layouttAnalysis);
        timeText = findViewById(R.id.tvTime);
        rankDescText = findViewById(R.id.tvRankDesc);
        TextView titleView = findViewById(R.id.tvTitle);
        menuButton = findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(this);
        TextView menuText = findViewById(R.id.tvMenu);
        ConstraintLayout menuLayout = findViewById(R.id.titleBar);
        titleText = findViewById(R.id.tvCardGroupTitle);
        LinearLayout labelLayout = findViewById(R.id.layoutLabel);
        FlexboxLayout headerLayout = findViewById(R.id.layoutHeaderFlow);
        downloadButton = findViewById(R.id.ivDownload);
        downloadButton.setOnClickListener(this);
        ConstraintLayout headFrameLayout = findViewById(R.id.layoutHead);
        avatarImage = findViewById(R.id.ivMain);
        avatarImage.setOnClickListener(this);
        userNameText = findViewById(R.id.tvUserName);
        userNameText.setOnClickListener(this);
        coreCardsLayout = findViewById(R.id.layoutCore);
        rarityLayout = findViewById(R.id.layoutRarity);
        synthesisText = findViewById(R.id.cost_num);
        deckCodeText = findViewById(R.id.tvCodeResult);
        copyCodeText = findViewById(R.id.tvCopyCode);
        copyCodeText.setOnClickListener(this);
        LinearLayout cardTypeLayout = findViewById(R.id.layoutFormLabel);
        fromLayout = findViewById(R.id.layoutFrom);
        LinearLayout effectsLayout = findViewById(R.id.layoutEffectLabel);
        effectLayout = findViewById(R.id.layoutEffect);
        LinearLayout raceLabelLayout = findViewById(R.id.layoutRaceLabel);
        raceLayout = findViewById(R.id.layoutRace);
        ConstraintLayout costContainLayout = findViewById(R.id.layoutCardStatistics);
        costLayout = findViewById(R.id.layoutAllCost);
        statusLayout = findViewById(R.id.layoutStatus);
        holderView = findViewById(R.id.holder11);
    }

    protected void initExtra() {
        // Created only if absent, so a second call keeps the presenter and its imported state.
        if (deckModel == null) {
            deckModel = new CardGroupPresenter2();
        }
        // Holds every request subscription started on this page.
        disposables = new CompositeDisposable();
        loadingHelper = new LoadingStateHelper(statusLayout);
        typeface = FontUtils.getNumberTypeface(activity);
        ImageOptions options = new ImageOptions();
        options.setCircle(true);
        options.setPlaceholder(R.drawable.b1_placeholder_circle);
        options.setErrorImage(R.drawable.b1_placeholder_circle);
        glideOptions = options;
        // Retry from the error view repeats the detail request.
        loadingHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCommentListener();
            }
        });
        cardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views without a card id tag are ignored.
                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) {
                    return;
                }
                String id = (String) tag;
                Bundle bundle = new Bundle();
                bundle.putString("params_id", id);
                ActivityNavigator.startActivity(activity, CardDetailNewActivity.class, bundle);
            }
        };
        new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                confirmDelete();
            }
        };
        new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                CardGroupDataBean updateBean = new CardGroupDataBean();
                CardGroupDataBean.CardGroupInfoBean infoBean = new CardGroupDataBean.CardGroupInfoBean();
                infoBean.setCards_name(gamerDetail.getTitle());
                infoBean.setModeltype(gamerDetail.getCards_model());
                List<CardGroupDataBean.CardIdInfo> cardIdInfoList = new ArrayList<>();
                List<CardDetailBean> cardList = gamerDetail.getCards_info();
                Map<String, Integer> tempMap = new HashMap<>();
                //先设置id和数量
                for (CardListBean bean : cardList) {
                    Integer integer = tempMap.get(bean.getId());
                    if (integer == null) {
                        tempMap.put(bean.getId(), 1);
                    } else {
                        tempMap.put(bean.getId(), 2);
                    }
                }
                Set<String> keySet = tempMap.keySet();
                for (String id : keySet) {
                    CardGroupDataBean.CardIdInfo idInfo = new CardGroupDataBean.CardIdInfo();
                    idInfo.setId(id);
                    idInfo.setCount(tempMap.get(id));
                    cardIdInfoList.add(idInfo);
                }
                infoBean.setData_info(cardIdInfoList);
                //设置卡组
                updateBean.setData(infoBean);
                String dataString = GsonHolder.getGson().toJson(updateBean);
                bundle.putString("params_action", "edit");
                // create_time must be a numeric string, or Long.parseLong throws before the editor
                // opens.
                bundle.putLong("params_create_time", Long.parseLong(gamerDetail.getCreate_time()));
                bundle.putString("params_type", gamerDetail.getCards_model());
                bundle.putString("params_id", gamerDetail.getId());
                bundle.putString("params_role_id", gamerDetail.getRole_id());
                bundle.putString("params_name", gamerDetail.getTitle());
                bundle.putString("params_data", dataString);
                ActivityNavigator.startActivity(activity, MakeCardGroupActivity.class, bundle);
                ActivityNavigator.finishActivity(activity);
            }
        };
        initCommentListener();
    }

    protected void initCommentListener() {
        // Shows the loading state over the page until the request ends.
        loadingHelper.showLoading();
        disposables.add(LSCSNetHelper.INSTANCE.getCardGroupGamerDetail("2", detailId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CardGamerDetailBean>>() {
                    @Override
                    public void accept(Result<CardGamerDetailBean> beanResult) throws Exception {
                        // A null result is handled like missing data: error view and hidden menu.
                        if (beanResult == null) {
                            loadingHelper.showError();
                            menuButton.setVisibility(View.GONE);
                            return;
                        }
                        // Assigned before the null check, so a reload without data also clears the
                        // previous deck.
                        gamerDetail = beanResult.getData();
                        if (gamerDetail == null) {
                            loadingHelper.showError();
                            menuButton.setVisibility(View.GONE);
                            return;
                        }
                        loadingHelper.showContent();
                        menuButton.setVisibility(View.VISIBLE);
                        // Only runs with non-null data, so resetInput and the methods it calls can
                        // read gamerDetail without null checks.
                        resetInput();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        menuButton.setVisibility(View.GONE);
                        // Connection failures get the network error view; every other failure gets
                        // the generic error view.
                        if (throwable instanceof ConnectException) {
                            loadingHelper.showNetworkError();
                        } else {
                            loadingHelper.showError();
                        }
                    }
                }));
    }

    protected void showCommentInput() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_local", false);
        // Passes the current deck object, serialized into the bundle, to the share screen together
        // with two flags.
        bundle.putSerializable("share_data", gamerDetail);
        bundle.putBoolean("status", true);
        ActivityNavigator.startActivity(activity, CardGamerDetailShareActivity.class, bundle);
    }
}
