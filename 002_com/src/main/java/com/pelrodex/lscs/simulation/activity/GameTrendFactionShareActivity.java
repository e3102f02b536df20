/*
 * Builds a shareable image of one archetype's trend stats. The detail bean passed in the launch
 * bundle fills a content layout with the class icon, tier, win rates, best and worst matchups and
 * a grid of core or popular cards. After that layout pass, the content is captured into a bitmap
 * and shown in a zoomable preview. Each share icon click maps its view id to a platform name and
 * hands it to a lazily created ShareManager. That manager's callback serves the captured bitmap
 * and shows or hides the loading dialog. initParams must supply the bean before initData runs, and
 * the capture runs only after the filled views have been laid out.
 */
package com.pelrodex.lscs.simulation.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;
import lib.common.ui.util.DisplayUtils;
import app.common.stats.EventTracker;

import com.evvenix.next.base.FastOriginalActivity;
import com.evvenix.next.view.ShareCancelToast;
import com.evvenix.share.ShareCallback;
import com.evvenix.share.ShareManager;
import com.evvenix.share.entity.PlatformDetailBean;
import com.evvenix.share.entity.ShareContent;
import com.evvenix.share.entity.ThirdLoginBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.flexbox.FlexboxLayout;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.TrendFactionDetailBean;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.dialog.LoadingDialog;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.status.LoadingStateHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameTrendFactionShareActivity extends FastOriginalActivity {

    /**
     * Font loaded in initData only when detail data exists, and applied to each card's cost text
     * in bindCardView.
     */
    private Typeface typeface;
    private LoadingDialog loadingDialog;
    /**
     * Captured image of mainContentLayout, written by showScreenshot and read by the share
     * callback whenever a platform asks for content; it is null until the posted capture has run.
     */
    private Bitmap shareBitmap;
    /**
     * Read from the launch bundle under key maindata; when it is null, initData fills no views and
     * builds no share callback.
     */
    private TrendFactionDetailBean trendDetail;
    /**
     * Built in initData and attached to shareHelper on the first share click.
     */
    private ShareCallback shareListener;

    private ConstraintLayout rootLayout;
    private ImageView mainImage;
    private TextView nameText;
    private TextView cardsTitleText;
    private TextView rankRangeText;
    private TextView echelonText;
    private TextView winRateText;
    private TextView roundText;
    private TextView rolePercentageText;
    private TextView hotText;
    private TextView disadvantageNameText;
    private TextView disadvantageNumText;
    private TextView advantageNameText;
    private TextView advantageNumText;
    private TextView timeText;
    private FlexboxLayout coreLayout;
    private ConstraintLayout mainContentLayout;
    private ConstraintLayout mainUiLayout;
    private PhotoView mainPicView;
    private ConstraintLayout advantageLayout;
    private ImageView shareWechatView;
    private ImageView shareCircleView;
    private ImageView shareQqView;
    private ImageView shareQqZoneView;
    private ImageView shareWeiboView;
    private ImageView shareDownloadView;

    /**
     * Created lazily by initShareHelper, and reused for every later share click.
     */
    private ShareManager shareHelper;

    @Override
    protected void initParams(Bundle bundle) {
        // Cast of the serializable extra; any other type stored under this key throws
        // ClassCastException here.
        trendDetail = (TrendFactionDetailBean) bundle.getSerializable("maindata");
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_game_trend_faction_share;
    }

    @Override
    protected void initView() {
        mainPicView = findViewById(R.id.ivMainPic);
        cardsTitleText = findViewById(R.id.tvCardsTitle);
        rankRangeText = findViewById(R.id.tvRankRange);
        echelonText = findViewById(R.id.tvEchelon);
        advantageLayout = findViewById(R.id.layoutAdvantage);
        rootLayout = findViewById(R.id.layoutRoot);
        mainImage = findViewById(R.id.ivMain);
        nameText = findViewById(R.id.tvName);
        TextView positionText = findViewById(R.id.tvPosition);
        winRateText = findViewById(R.id.tvWinRate);
        roundText = findViewById(R.id.tvRound);
        rolePercentageText = findViewById(R.id.tvRolePercentage);
        hotText = findViewById(R.id.tvHot);
        disadvantageNameText = findViewById(R.id.tvDisadvantageName);
        disadvantageNumText = findViewById(R.id.tvDisadvantageNum);
        advantageNameText = findViewById(R.id.tvAdvantageName);
        advantageNumText = findViewById(R.id.tvAdvantageNum);
        timeText = findViewById(R.id.tvTime);
        coreLayout = findViewById(R.id.layoutCore);
        ImageView qrCodeImg = findViewById(R.id.ivQrCode);
        mainContentLayout = findViewById(R.id.layoutMainContent);
        ConstraintLayout titleBarLayout = findViewById(R.id.titleBar);
        // Each share icon sends its clicks to onViewClick, which picks the platform by view id.
        shareWechatView = findViewById(R.id.ivShareWechat);
        shareWechatView.setOnClickListener(this);
        shareCircleView = findViewById(R.id.ivShareCircle);
        shareCircleView.setOnClickListener(this);
        shareQqView = findViewById(R.id.ivShareQQ);
        shareQqView.setOnClickListener(this);
        shareQqZoneView = findViewById(R.id.ivShareQQZone);
        shareQqZoneView.setOnClickListener(this);
        shareWeiboView = findViewById(R.id.ivShareWeibo);
        shareWeiboView.setOnClickListener(this);
        shareDownloadView = findViewById(R.id.ivShareDownLoad);
        shareDownloadView.setOnClickListener(this);
        mainUiLayout = findViewById(R.id.layoutMainUI);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(this);
        // INVISIBLE keeps the content laid out and drawable for capture, while the user sees only
        // mainUiLayout with the preview.
        mainContentLayout.setVisibility(View.INVISIBLE);
        mainUiLayout.setVisibility(View.VISIBLE);
        new LoadingStateHelper(rootLayout);

        if (trendDetail != null) {
            typeface = FontUtils.getTypeface(context);
            // Tapping anywhere on the preview image closes the activity.
            mainPicView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView imageView, float x, float y) {
                    ActivityNavigator.finishActivity(context);
                }
            });

            // Views must be filled before capture; posting the capture to the content layout's
            // queue runs it after the current pass, so the bitmap includes the filled text and the
            // added card views.
            fillInfo();
            mainContentLayout.post(new Runnable() {
                @Override
                public void run() {
                    showScreenshot();
                }
            });

            // The ShareManager asks this callback for content and params, and reports start,
            // cancel, success and error; start shows the loading dialog and the other three
            // dismiss it before showing a toast.
            shareListener = new ShareCallback() {
                @Override
                public ShareContent getShareContent(String sharePlatform) {
                    ShareContent shareContent = new ShareContent();
                    // Every platform receives the captured bitmap as an image share; only the
                    // Weibo platform name also gets the app share URL and a title.
                    shareContent.setShareType("share_image");
                    shareContent.setData(shareBitmap);
                    if ("微博".equals(sharePlatform)) {
                        shareContent.setUrl(getResources().getString(R.string.share_url));
                        shareContent.setTitle("下载示例App还有更多信息哦");
                    }
                    return shareContent;
                }

                @Override
                public Map<String, String> getShareParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("params[game_alias]", "lscs");
                    params.put("params[business]", "user_card_group");
                    params.put("params[id]", "");
                    params.put("params[sub_business]", "");
                    return params;
                }

                @Override
                public void onCancel(String sharePlatform, int requestCode) {
                    if (loadingDialog != null) {
                        loadingDialog.dismissLoading();
                    }
                    ShareCancelToast.show(context);
                }

                @Override
                public void onComplete(String sharePlatform, int requestCode, ThirdLoginBean message) {
                    if (loadingDialog != null) {
                        loadingDialog.dismissLoading();
                    }
                    ToastUtil.show(context, "分享成功");
                }

                @Override
                public void onError(String sharePlatform, int requestCode, Throwable errCode) {
                    if (loadingDialog != null) {
                        loadingDialog.dismissLoading();
                    }
                    ToastUtil.show(context, "分享失败");
                }

                @Override
                public void onStart(String sharePlatform) {
                    if (loadingDialog != null) {
                        loadingDialog.showLoading();
                    }
                }
            };
        }
    }

    /**
     * Writes trendDetail into the content views; the win-rate strings go through
     * Double.parseDouble, which throws NumberFormatException on non-numeric text and
     * NullPointerException on null.
     */
    private void fillInfo() {
        ImageLoader.loadImage(trendDetail.getClazz_icon_url(), mainImage);
        if (!TextUtils.isEmpty(trendDetail.getRankRange())) {
            // The rank range gets a trailing slash so it reads as a prefix of the tier text; when
            // it is empty, GONE removes the view from layout.
            rankRangeText.setText(trendDetail.getRankRange() + "/");
        } else {
            rankRangeText.setVisibility(View.GONE);
        }
        String tier = trendDetail.getTier();
        // A tier of 1 renders as T1 followed by the echelon suffix; a null tier prints as Tnull.
        echelonText.setText("T" + tier + "梯队");
        nameText.setText(trendDetail.getArchetype_name());
        // Adding the char '%' to a String concatenates, so 52.3 becomes 52.3%; ValueFormatter
        // picks the text color from the parsed value.
        winRateText.setText(trendDetail.getWin_rate() + '%');
        winRateText.setTextColor(ValueFormatter.getPercentColor(context, Double.parseDouble(trendDetail.getWin_rate())));
        // Appending an empty string makes the value a String, so setText never takes an int count
        // as a string resource id.
        roundText.setText(trendDetail.getTotal_games() + "");
        rolePercentageText.setText(trendDetail.getPct_of_class() + "%");
        hotText.setText(trendDetail.getPct_of_total() + "%");
        // The matchup block shows only when both the best and the worst matchup exist; otherwise
        // the whole block is removed.
        if (trendDetail.getBest_match_up() != null && trendDetail.getWorst_match_up() != null) {
            advantageLayout.setVisibility(View.VISIBLE);
            advantageNameText.setText(trendDetail.getBest_match_up() == null ? "null" : trendDetail.getBest_match_up().getArchetype_name());
            disadvantageNameText.setText(trendDetail.getWorst_match_up() == null ? "null" : trendDetail.getWorst_match_up()
                    .getArchetype_name());
            advantageNumText.setText(trendDetail.getBest_match_up() == null ? "null" : trendDetail.getBest_match_up()
                    .getWin_rate() + '%');
            if (trendDetail.getBest_match_up() != null) {
                advantageNumText.setTextColor(ValueFormatter.getPercentColor(context, Double.parseDouble(trendDetail.getBest_match_up()
                        .getWin_rate())));
            }
            disadvantageNumText.setText(trendDetail.getWorst_match_up() == null ? "null" : trendDetail.getWorst_match_up()
                    .getWin_rate() + '%');
            if (trendDetail.getWorst_match_up() != null) {
                disadvantageNumText.setTextColor(ValueFormatter.getPercentColor(context, Double.parseDouble(trendDetail.getWorst_match_up()
                        .getWin_rate())));
            }
        } else {
            advantageLayout.setVisibility(View.GONE);
        }
        // Stamps the capture time; the current millis are divided by 1000 so formatDate receives
        // seconds, with "/" as its second argument.
        timeText.setText("图片数据生成时间：" + DateUtils.formatDate(new Date().getTime() / 1000, "/"));

        fillCoreCards();
    }

    /**
     * Creates the ShareManager on the first share click and attaches the callback built in
     * initData; later clicks reuse the same manager.
     */
    private void initShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareManager(context);
            shareHelper.setShareCallback(shareListener);
        }
    }

    /**
     * Fills the flex grid with core cards, or with popular cards when the core list is null or
     * empty, and sets the title to match; each card is dp_125 wide with wrap-content height.
     */
    private void fillCoreCards() {
        List<CardDetailBean> coreCardLi = trendDetail.getCore_cards();
        if (coreCardLi == null || coreCardLi.size() <= 0) {
            cardsTitleText.setText("热门组件");
            List<CardDetailBean> popularCardLi = trendDetail.getPopular_cards();
            if (popularCardLi != null && popularCardLi.size() > 0) {
                int count = popularCardLi.size();
                for (int i = 0; i < count; i++) {
                    FlexboxLayout.LayoutParams linearLayoutLp = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_125),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    View cardView = createCardView(coreLayout, popularCardLi.get(i));
                    // Null beans yield no view and are skipped, so a list of 6 with one null entry
                    // adds 5 cards.
                    if (cardView != null) {
                        coreLayout.addView(cardView, linearLayoutLp);
                    }
                }
            }
        } else {
            cardsTitleText.setText("核心组件");
            int size = coreCardLi.size();
            for (int i = 0; i < size; i++) {
                FlexboxLayout.LayoutParams linearLayoutLp = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_125),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                View cardView = createCardView(coreLayout, coreCardLi.get(i));
                if (cardView != null) {
                    coreLayout.addView(cardView, linearLayoutLp);
                }
            }
        }
    }

    /**
     * Inflates with attachToRoot false so the caller can add the view with its own flex
     * LayoutParams.
     */
    private View createCardView(ViewGroup parent, final CardDetailBean detailBean) {
        if (detailBean == null) {
            return null;
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.lscs_item_more_card_important_small, parent, false);
            bindCardView(detailBean, itemView);
            return itemView;
        }
    }

    private void bindCardView(CardDetailBean dataBean, View itemView) {
        TextView cardCost = itemView.findViewById(R.id.card_cost);
        TextView cardName = itemView.findViewById(R.id.card_name);
        ImageView cardImage = itemView.findViewById(R.id.card_important_image);
        ImageView star = itemView.findViewById(R.id.card_star);
        String image_url = dataBean.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(image_url)) {
            // Loads the card art through CornerTransform(1) and caches the transformed resource on
            // disk; an empty URL leaves the image view untouched.
            Glide.with(context).load(image_url).apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(cardImage);
        }
        String color = dataBean.getRarity_color();
        // Color.parseColor throws on null or malformed input such as a missing #; the catch keeps
        // the default name color instead of failing the whole bind.
        try {
            cardName.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cardName.setText(dataBean.getName());
        cardCost.setTypeface(typeface);
        cardCost.setText(dataBean.getCost_id());
        // The star shows only for rarity id "5"; every other value, including null, hides it.
        if ("5".equals(dataBean.getRarity_id())) {
            star.setVisibility(View.VISIBLE);
        } else {
            star.setVisibility(View.GONE);
        }
        // Stores the card id on the view under tag_first.
        itemView.setTag(R.id.tag_first, dataBean.getId());
    }

    // 将内容区域截成图片，用于预览和分享
    private void showScreenshot() {
        mainContentLayout.setVisibility(View.INVISIBLE);
        // captureView draws the still-invisible content layout into shareBitmap, with 0.7f passed
        // as its second argument.
        shareBitmap = ClipboardUtil.captureView(mainContentLayout, 0.7f);
        mainUiLayout.setVisibility(View.VISIBLE);
        // The preview shows the same bitmap that the share callback later hands out.
        ImageLoader.display(shareBitmap, mainPicView, null);
    }

    @Override
    protected void onViewClick(View v, int id) {
        // Logged for every click routed here, including ids that then return without sharing.
        EventTracker.onEvent(context, "ls_card_schools_details_share");
        PlatformDetailBean platformDetailBean;
        String name;
        // Maps each share icon to the platform name ShareManager receives; any other id returns
        // before a share bean is built.
        if (id == R.id.ivShareWechat) {
            platformDetailBean = new PlatformDetailBean();
            name = "微信";
        } else if (id == R.id.ivShareCircle) {
            platformDetailBean = new PlatformDetailBean();
            name = "朋友圈";
        } else if (id == R.id.ivShareQQ) {
            platformDetailBean = new PlatformDetailBean();
            name = "QQ";
        } else if (id == R.id.ivShareQQZone) {
            platformDetailBean = new PlatformDetailBean();
            name = "QQ空间";
        } else if (id == R.id.ivShareWeibo) {
            platformDetailBean = new PlatformDetailBean();
            name = "微博";
        } else if (id == R.id.ivShareDownLoad) {
            platformDetailBean = new PlatformDetailBean();
            name = "保存图片";
        } else {
            return;
        }
        // The name is the only field set on the bean, and it is the same string getShareContent
        // compares against for Weibo.
        platformDetailBean.setNameCh(name);
        initShareHelper();
        shareHelper.share(platformDetailBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
