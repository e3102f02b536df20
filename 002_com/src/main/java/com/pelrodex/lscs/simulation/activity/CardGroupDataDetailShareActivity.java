/*
 * Builds a shareable image of one card group's statistics and offers it to share targets. The
 * received bean is bound into a content layout that stays invisible but keeps its size. Once the
 * header poster finishes loading, or fails to load, that layout is captured into a bitmap and
 * shown in a zoomable preview; tapping the preview closes the screen. Tapping a share icon creates
 * the ShareManager on first use, and it pulls the captured bitmap from the listener built in
 * initData. initData works on the views that initView looks up and on the bean that initParams
 * reads, so both must have run first.
 */
package com.pelrodex.lscs.simulation.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.stats.EventTracker;
import lib.common.image.loader.ImageLoader;
import lib.common.ui.util.DisplayUtils;

import com.evvenix.next.base.FastOriginalActivity;
import com.evvenix.next.view.ShareCancelToast;
import com.evvenix.share.ShareListener;
import com.evvenix.share.ShareManager;
import com.evvenix.share.entity.PlatformDetailBean;
import com.evvenix.share.entity.ShareContent;
import com.evvenix.share.entity.ThirdLoginBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.pelrodex.lscs.entity.CardGroupDataDetailBean;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.lscs.view.ValueFormatter;
import com.pelrodex.view.dialog.LoadingDialog;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.status.LoadingStateHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡组数据详情页分享
 */
public class CardGroupDataDetailShareActivity extends FastOriginalActivity {
    private ImageView headerBg;
    private ConstraintLayout layoutRoot;
    private TextView nameText;
    private TextView modelText;
    private TextView descText;
    private TextView winRateText;
    private TextView roundText;
    private TextView roundTimeText;
    private TextView boutNumText;
    private TextView timeText;
    private FlexboxLayout layoutCore;
    private LinearLayout layoutRarity;
    private TextView costNumText;
    private ConstraintLayout layoutMainContent;
    private CardGroupDataDetailBean detailBean;
    private PhotoView mainPic;
    private ImageView shareWechatIcon;
    private ImageView shareCircleIcon;
    private ImageView shareQQIcon;
    private ImageView shareQQZoneIcon;
    private ImageView shareWeiboIcon;
    private ImageView shareDownloadIcon;
    private ConstraintLayout layoutMainUI;
    private ShareListener shareListener;
    private ShareManager shareHelper;
    private Bitmap shareBitmap;
    private LoadingDialog loadingDialog;
    private Typeface typeface;

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // The bean arrives serialized under the key "share_data". bindDetail returns early when it
        // is null.
        detailBean = (CardGroupDataDetailBean) savedInstanceState.getSerializable("share_data");
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(this);
        // INVISIBLE rather than GONE keeps the content laid out at full size, which the later
        // captureView call needs, while the user sees only the preview UI.
        layoutMainContent.setVisibility(View.INVISIBLE);
        layoutMainUI.setVisibility(View.VISIBLE);
        typeface = FontUtils.getTypeface(this);
        new LoadingStateHelper(layoutRoot);
        // Text and card views are bound before the poster request starts, so they are already in
        // place when either image callback triggers the capture.
        bindDetail();

        // The share image is rendered once the header background has loaded or failed to load
        Glide.with(context).load(detailBean.getHero_poster_url())
                .into(new CustomViewTarget<ImageView, Drawable>(headerBg) {
                    // Nothing is released here; the share bitmap is captured separately and does
                    // not depend on this drawable.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        headerBg.setImageDrawable(resource);
                        // Posting queues the capture behind the current callback on the UI thread,
                        // giving the layout change from the new drawable a chance to apply before
                        // the view is drawn to a bitmap.
                        headerBg.post(new Runnable() {
                            @Override
                            public void run() {
                                showShareImage();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        // A failed poster load still produces a share image, just without a header
                        // background, so the preview never waits forever on the network.
                        headerBg.post(new Runnable() {
                            @Override
                            public void run() {
                                showShareImage();
                            }
                        });
                    }
                });

        // Any tap on the preview image closes the activity through ActivityNavigator.
        mainPic.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                ActivityNavigator.finishActivity(context);
            }
        });

        // Built here but attached only when initShareHelper runs on the first share click, so
        // every share uses this one listener.
        shareListener = new ShareListener() {

            @Override
            public Map<String, String> getShareParams() {
                // Fixed form-style keys: business is "user_card_group" and id is "info". Two keys
                // are sent as empty strings.
                Map<String, String> map = new HashMap<>();
                map.put("params[game_alias]", "");
                map.put("params[business]", "user_card_group");
                map.put("params[id]", "info");
                map.put("params[sub_business]", "");
                return map;
            }

            @Override
            public void onStart(String platform) {
                if (loadingDialog != null) {
                    loadingDialog.showLoading();
                }
            }

            @Override
            public void onComplete(String platform, int eCode, ThirdLoginBean thirdLoginBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                ToastUtil.show(context, "");
            }

            @Override
            public ShareContent getShareContent(String platform) {
                ShareContent content = new ShareContent();
                content.setShareType("share_image");
                content.setData(shareBitmap);
                if ("".equals(platform)) {
                    content.setUrl(getResources().getString(R.string.share_url));
                    content.setTitle("下载示例应用还有更多信息哦");
                }
                return content;
            }

            @Override
            public void onCancel(String platform, int eCode) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                ShareCancelToast.show(context);
            }

            @Override
            public void onError(String platform, int eCode, Throwable error) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                ToastUtil.show(context, "");
            }
        };
    }

    /**
     * Fills the header texts, then the share text, the stats and the core card grid, all inside
     * layoutMainContent so they appear in the captured image.
     */
    private void bindDetail() {
        if (detailBean == null) {
            return;
        }
        nameText.setText(detailBean.getArchetype_name());
        // The same win-rate value drives both the one-decimal percentage text and its colour from
        // ValueFormatter.getPercentColor.
        winRateText.setText(ValueFormatter.formatOneDecimal(detailBean.getWin_rate()) + "%");
        winRateText.setTextColor(ValueFormatter.getPercentColor(context, detailBean.getWin_rate()));
        // Appending "" turns the number into a String; passing an int straight to setText would be
        // read as a string resource id.
        roundText.setText(detailBean.getTotal_games() + "");
        // Average game length arrives in seconds and is divided by 60 before one-decimal
        // formatting, then "min" is appended.
        roundTimeText.setText(ValueFormatter.formatOneDecimal((detailBean.getAvg_game_length_seconds() / 60)) + "min");
        boutNumText.setText(detailBean.getAvg_num_player_turns() + "");
        // The mode label is chosen by whether the game type equals "RANKED_STANDARD".
        if ("RANKED_STANDARD".equals(detailBean.getGame_type())) {
            modelText.setText("");
        } else {
            modelText.setText("");
        }
        // The stamp is the moment the image is built, not the time the statistics were produced.
        // Current milliseconds are divided by 1000 to give seconds for DateUtils.formatDate, with
        // "/" as the second argument.
        String dataCreateTime = "图片数据生成时间："+DateUtils.formatDate(new Date().getTime() / 1000, "/");
        timeText.setText(dataCreateTime);
        bindShareText();
        bindStats();
        addCoreCards();
    }

    /**
     * GONE, not INVISIBLE, so an empty share text takes no room and the captured image closes the
     * gap.
     */
    private void bindShareText() {
        if (!TextUtils.isEmpty(detailBean.getShare_text())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(detailBean.getShare_text());
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * Each card is a fixed dp_125 wide and wraps its height inside the flexbox. Null entries are
     * skipped because createCardView returns null for them.
     */
    private void addCoreCards() {
        List<CardDetailBean> cardList = detailBean.getCard_list();
        int size = cardList.size();
        for (int i = 0; i < size; i++) {
            FlexboxLayout.LayoutParams params =  new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_125),FlexboxLayout.LayoutParams.WRAP_CONTENT);
            View cardView = createCardView(layoutCore,cardList.get(i));
            if (cardView != null) {
                layoutCore.addView(cardView,params);
            }
        }
    }


    /**
     * Inflates without attaching, so the LayoutParams passed to addView in addCoreCards are the
     * ones that apply.
     */
    private View createCardView(ViewGroup container, CardDetailBean bean) {
        if (bean == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.lscs_item_more_card_important, container, false);
        bindCardView(bean, view);
        return view;
    }

    /**
     * The icon loads only for a non-empty URL, with a corner transform of 1 and the transformed
     * result cached on disk. An unparseable or missing rarity colour throws inside
     * Color.parseColor; the catch keeps the layout's default name colour. The star shows only for
     * rarity id "5". The card id is stored under tag_first.
     */
    private void bindCardView(CardDetailBean bean, View view) {
        TextView costTv = view.findViewById(R.id.card_cost);
        TextView nameTv = view.findViewById(R.id.card_name);
        ImageView cardIcon = view.findViewById(R.id.card_important_image);
        ImageView star = view.findViewById(R.id.card_star);
        String url = bean.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(cardIcon);
        }
        String colorStr = bean.getRarity_color();
        try {
            nameTv.setTextColor(Color.parseColor(colorStr));
        }catch (Exception e){
            e.printStackTrace();
        }

        nameTv.setText(bean.getName());
        costTv.setTypeface(typeface);
        costTv.setText(bean.getCost_id());
        if ("5".equals(bean.getRarity_id())) {
            star.setVisibility(View.VISIBLE);
        } else {
            star.setVisibility(View.GONE);
        }
        view.setTag(R.id.tag_first, bean.getId());
    }

    /**
     * Created once, on the first share click, and reused for later clicks.
     */
    private void initShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareManager(context);
            shareHelper.setShareListener(shareListener);
        }
    }

    /**
     * removeAllViews first so binding again does not duplicate the chips. Null entries are
     * skipped, and the placeholder shows until an icon URL loads. A bean whose URL is empty keeps
     * the layout's own image.
     */
    private void addRarityViews() {
        List<CountBean> rarity = detailBean.getStats().getRarity();
        layoutRarity.removeAllViews();
        for (int i = 0; i < rarity.size(); i++) {
            CountBean bean = rarity.get(i);
            if (bean == null) {
                continue;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.lscs_tag_card_group_rarity, layoutRarity, false);
            ImageView iv = view.findViewById(R.id.rarity_pic);
            TextView numTv = view.findViewById(R.id.rarity_count);
            String url = bean.getPic();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context).load(url)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .apply(RequestOptions.placeholderOf(R.drawable.lscs_freestone))
                        .into(iv);
            }
            // String.valueOf avoids the int overload of setText, which expects a resource id.
            numTv.setText(String.valueOf(bean.getCount()));
            layoutRarity.addView(view);
        }
    }

    private void bindStats() {
        // The synthesis figure goes into the cost label, converted to a String for the same reason
        // as the other numeric fields.
        costNumText.setText(detailBean.getStats().getSynthesis() + "");
        addRarityViews();
    }

    // Captures the content layout as a bitmap and shows it as the share preview
    private void showShareImage() {
        // Keeps the content laid out but hidden, draws it into a bitmap using the 0.7f factor
        // passed to captureView, and shows the result in the PhotoView. The field is overwritten
        // if this runs again.
        layoutMainContent.setVisibility(View.INVISIBLE);
        shareBitmap = ClipboardUtil.captureView(layoutMainContent, 0.7f);
        layoutMainUI.setVisibility(View.VISIBLE);
        ImageLoader.display(shareBitmap, mainPic, null);
    }

    /**
     * Looks up the views; the six share icons register this activity as their click listener, so
     * taps reach onViewClick. Several lookups are held only in locals.
     */
    @Override
    protected void initView() {
        headerBg = (ImageView) findViewById(R.id.ivHeaderBg);
        layoutRoot = (ConstraintLayout) findViewById(R.id.layoutRoot);
        nameText = (TextView) findViewById(R.id.tvName);
        modelText = (TextView) findViewById(R.id.tvModel);
        descText = (TextView) findViewById(R.id.tvDesc);
        winRateText = (TextView) findViewById(R.id.tvWinRate);
        roundText = (TextView) findViewById(R.id.tvRound);
        roundTimeText = (TextView) findViewById(R.id.tvRoundTime);
        boutNumText = (TextView) findViewById(R.id.tvBoutNum);
        ConstraintLayout cl_head_info = (ConstraintLayout) findViewById(R.id.layoutHeadInfo);
        ConstraintLayout head_layout = (ConstraintLayout) findViewById(R.id.layoutHeader);

        timeText = (TextView) findViewById(R.id.tvTime);
        layoutCore = (FlexboxLayout)findViewById(R.id.layoutCore);
        layoutRarity = (LinearLayout) findViewById(R.id.layoutRarity);
        costNumText = (TextView) findViewById(R.id.cost_num);
        ImageView ivQrCode = (ImageView) findViewById(R.id.ivQrCode);
        layoutMainContent = (ConstraintLayout) findViewById(R.id.layoutMainContent);
        ConstraintLayout layoutTitleBar = (ConstraintLayout) findViewById(R.id.titleBar);
        mainPic = (PhotoView) findViewById(R.id.ivMainPic);
        shareWechatIcon = findViewById(R.id.ivShareWechat);
        shareWechatIcon.setOnClickListener(this);
        shareCircleIcon = findViewById(R.id.ivShareCircle);
        shareCircleIcon.setOnClickListener(this);
        shareQQIcon = findViewById(R.id.ivShareQQ);
        shareQQIcon.setOnClickListener(this);
        shareQQZoneIcon = findViewById(R.id.ivShareQQZone);
        shareQQZoneIcon.setOnClickListener(this);
        shareWeiboIcon = findViewById(R.id.ivShareWeibo);
        shareWeiboIcon.setOnClickListener(this);
        shareDownloadIcon = findViewById(R.id.ivShareDownLoad);
        shareDownloadIcon.setOnClickListener(this);
        layoutMainUI = (ConstraintLayout)findViewById(R.id.layoutMainUI);
    }

    /**
     * The tracking event is logged before the id check, so it fires on any click routed here. Each
     * known icon id maps to a platform name placed in a PlatformDetailBean; any other id returns
     * without sharing.
     */
    @Override
    protected void onViewClick(View view, int id) {
        EventTracker.onEvent(context, "ls_card_library_details_share");
        String shareType = "";
        if(id == R.id.ivShareWechat){
            shareType = "";
        }else if(id == R.id.ivShareCircle){
            shareType = "";
        }else if(id == R.id.ivShareQQ){
            shareType = "QQ";
        }else if(id == R.id.ivShareQQZone){
            shareType = "";
        }else if(id == R.id.ivShareWeibo){
            shareType = "";
        }else if(id == R.id.ivShareDownLoad){
            shareType = "";

        }else{
            return;
        }
        PlatformDetailBean bean = new PlatformDetailBean();
        bean.setNameCh(shareType);
        // Must come before share so the manager exists and already has the listener attached.
        initShareHelper();
        shareHelper.share(bean);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_card_group_data_detail_share;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
