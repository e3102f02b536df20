/*
 * Builds an image of a player's card deck and hands it to a share dialog. The extras supply the
 * deck bean and a flag for showing the read count. initData fills the content layout, which is
 * kept off screen, with title, author, tags, rank line, synthesis cost, rarity counts and core
 * cards. Once the header background image loads or fails, that layout is captured into shareBitmap
 * and shown in a zoomable PhotoView preview. Each share button maps to a platform name and passes
 * it to a ShareManager created on first use, whose listener supplies the bitmap as image content
 * and drives a loading dialog and result toasts.
 */
package com.pelrodex.lscs.simulation.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;
import lib.common.core.image.option.ImageOptions;
import lib.common.ui.util.DisplayUtils;
import app.common.stats.EventTracker;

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
import com.pelrodex.lscs.entity.CardGamerDetailBean;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.view.dialog.LoadingDialog;
import com.pelrodex.view.glidetransform.CornerTransform;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardGamerDetailShareActivity extends FastOriginalActivity {

    /**
     * 显示阅读量
     */
    private boolean showReadCount;

    /**
     * Read by every populate method without a null check, so the share_data extra must hold a
     * CardGamerDetailBean whose tag4app, statistic and cards_info are present.
     */
    private CardGamerDetailBean detailBean;

    private ConstraintLayout layoutRoot;
    private ConstraintLayout layoutHead;
    private ConstraintLayout layoutHeader;

    private ImageView ivHeaderBg;
    private TextView tvCardGroupTitle;
    private TextView tvSubTag1;
    private TextView tvSubTag2;

    private LinearLayout layoutLabel;
    private FlexboxLayout layoutHeaderFlow;
    private TextView tvRankDesc;

    private TextView tvTime;
    private ImageView ivUser;
    private TextView tvUserName;
    private TextView tvReadDesc;

    private ConstraintLayout layoutUserInfo;
    private FlexboxLayout layoutCore;
    private LinearLayout layoutRarity;

    private TextView tvCodeResult;
    private TextView cost_num;

    private ImageView ivQrCode;


    /**
     * Source of the snapshot: populateViews fills it and captureShareImage draws it, but it is
     * never made visible.
     */
    private ConstraintLayout mainContentLayout;
    /**
     * Created on the first share click by initShareDialog and reused for every later click.
     */
    private ShareManager shareDialog;
    private ShareListener shareListener;
    private ImageOptions imageOptions;

    /**
     * Written by captureShareImage and read by the listener's getShareContent, which sends it as
     * the image data for every platform.
     */
    private Bitmap shareBitmap;
    private LoadingDialog loadingDialog;


    /**
     * Zoomable preview that shows shareBitmap.
     */
    private PhotoView ivMainPic;
    private ImageView ivShareWechat;
    private ImageView ivShareCircle;
    private ImageView ivShareQQ;
    private ImageView ivShareQQZone;
    private ImageView ivShareWeibo;
    private ImageView ivShareDownLoad;
    private ConstraintLayout layoutMainUI;
    /**
     * Loaded in initData and applied to each core card's cost text.
     */
    private Typeface typeface;

    @Override
    protected void initParams(Bundle bundle) {
        // populateViews dereferences this bean directly, so an absent share_data extra makes the
        // first populate call fail.
        detailBean = (CardGamerDetailBean) bundle.getSerializable("share_data");
        // Defaults to false, and then updateReadCount hides the read-count line.
        showReadCount = bundle.getBoolean("status",false);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_card_gamer_detail_share;
    }

    @Override
    protected void initView() {
        ivHeaderBg = findViewById(R.id.ivHeaderBg);
        tvCardGroupTitle = findViewById(R.id.tvCardGroupTitle);
        tvSubTag1 = findViewById(R.id.tvSubTag1);
        tvSubTag2 = findViewById(R.id.tvSubTag2);
        layoutLabel = findViewById(R.id.layoutLabel);
        layoutHeaderFlow = findViewById(R.id.layoutHeaderFlow);
        tvRankDesc = findViewById(R.id.tvRankDesc);
        layoutHead = findViewById(R.id.layoutHead);
        layoutHeader = findViewById(R.id.layoutHeader);
        tvTime = findViewById(R.id.tvTime);
        ivUser = findViewById(R.id.ivUser);
        tvUserName = findViewById(R.id.tvUserName);
        tvReadDesc = findViewById(R.id.tvReadDesc);
        layoutUserInfo = findViewById(R.id.layoutUserInfo);

        layoutCore = findViewById(R.id.layoutCore);
        layoutRarity =  findViewById(R.id.layoutRarity);
        cost_num = findViewById(R.id.cost_num);
        tvCodeResult = findViewById(R.id.tvCodeResult);
        ivQrCode = findViewById(R.id.ivQrCode);
        mainContentLayout = findViewById(R.id.layoutMainContent);
        ConstraintLayout titleBar = findViewById(R.id.titleBar);


        layoutRoot = findViewById(R.id.layoutRoot);

        ivMainPic = findViewById(R.id.ivMainPic);
        ivShareWechat = findViewById(R.id.ivShareWechat);
        // All six share buttons use the activity itself as click listener, so every tap reaches
        // onViewClick.
        ivShareWechat.setOnClickListener(this);
        ivShareCircle = findViewById(R.id.ivShareCircle);
        ivShareCircle.setOnClickListener(this);
        ivShareQQ = findViewById(R.id.ivShareQQ);
        ivShareQQ.setOnClickListener(this);
        ivShareQQZone = findViewById(R.id.ivShareQQZone);
        ivShareQQZone.setOnClickListener(this);
        ivShareWeibo = findViewById(R.id.ivShareWeibo);
        ivShareWeibo.setOnClickListener(this);
        ivShareDownLoad = findViewById(R.id.ivShareDownLoad);
        ivShareDownLoad.setOnClickListener(this);
        layoutMainUI = findViewById(R.id.layoutMainUI);


    }

    @Override
    protected void onViewClick(View view, int id) {

        // The event is logged for any click that reaches here, before the id is matched.
        EventTracker.onEvent(this.context,"ls_card_library_details_share");

        PlatformDetailBean platform;
        // Only the Chinese display name is set on the platform bean before it goes to
        // ShareManager.share.
        if (id == R.id.ivShareWechat) {
            //微信
            platform = new PlatformDetailBean();
            platform.setNameCh("微信");
        } else if (id == R.id.ivShareCircle) {
            //朋友圈
            platform = new PlatformDetailBean();
            platform.setNameCh("朋友圈");
        } else if (id == R.id.ivShareQQ) {
            //QQ
            platform = new PlatformDetailBean();
            platform.setNameCh("QQ");
        } else if (id == R.id.ivShareQQZone) {
            //空间
            platform = new PlatformDetailBean();
            platform.setNameCh("QQ空间");
        } else if (id == R.id.ivShareWeibo) {
            //微博
            platform = new PlatformDetailBean();
            platform.setNameCh("微博");
        } else if (id == R.id.ivShareDownLoad) {
            // 保存图片
            platform = new PlatformDetailBean();
            platform.setNameCh("保存图片");
        } else {
            // Any other id leaves here, so no manager is created and nothing is shared.
            return;
        }

        initShareDialog();

        shareDialog.share(platform);
    }

    /**
     * The listener is attached only when the manager is first built, so shareListener must already
     * be assigned, as initData does, before the first share click.
     */
    private void initShareDialog() {
        if (this.shareDialog == null) {
            this.shareDialog = new ShareManager(context);
            shareDialog.setShareListener(shareListener);
        }
    }

    /**
     * 各种赋值
     */
    private void populateViews(){
        tvCardGroupTitle.setText(detailBean.getTitle());
        ImageLoader.loadImage(detailBean.getAvatar(), ivUser, imageOptions);
        tvUserName.setText(detailBean.getNickname());

        // A null or empty deck code leaves the view's layout text. Otherwise newlines are stripped
        // so the code shows as one unbroken run.
        if (!TextUtils.isEmpty(detailBean.getDeckcode_str())) {
            tvCodeResult.setText(detailBean.getDeckcode_str().replace("\n", ""));
        }

        // The timestamp is the moment of rendering, passed to DateUtils in seconds (milliseconds
        // divided by 1000) with a slash separator.
        tvTime.setText("图片数据生成时间："+DateUtils.formatDate(new Date().getTime()/1000,"/"));
        // The share image should include the header, so the capture is started from this load's
        // callbacks rather than at the end of populateViews.
        Glide.with(context).load(detailBean.getIcon_url_ossdata()).into(new CustomViewTarget<ImageView, Drawable>(ivHeaderBg) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The drawable is set by hand because CustomViewTarget renders nothing itself. The
                // post below defers the capture to a later main-thread pass, after populateViews
                // has filled the remaining views, even if this callback fires during the load
                // call.
                ivHeaderBg.setImageDrawable(resource);
                // 头图加载完成后再截取分享图
                ivHeaderBg.post(new Runnable() {
                    @Override
                    public void run() {
                        captureShareImage();
                    }
                });
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                // A failed header load still captures, just without the background, so the share
                // image does not depend on that download.
                ivHeaderBg.post(new Runnable() {
                    @Override
                    public void run() {
                        captureShareImage();
                    }
                });

            }
        });


        // These fill their views synchronously, before either posted capture can run.
        updateReadCount();
        updateRankDesc();
        updateTags();
        updateSynthesisCost();// 合成费用
        addCoreCards();
    }

    private void updateTags() {
        String tag1 = detailBean.getGroup_type();
        String tag1Color = detailBean.getGroup_type_color();
        String tag2 = detailBean.getTag4app().getSpeed_tag_str();
        String tag2Color = detailBean.getTag4app().getSpeed_tag_color();
        // An empty tag is hidden. A non-empty tag is shown, and its colour is applied only when a
        // colour string is present.
        if (TextUtils.isEmpty(tag1)) {
            tvSubTag1.setVisibility(View.GONE);
        } else {
            tvSubTag1.setVisibility(View.VISIBLE);
            tvSubTag1.setText(tag1);
            if (!TextUtils.isEmpty(tag1Color))
                ((GradientDrawable) tvSubTag1.getBackground()).setColor(Color.parseColor(tag1Color));
        }
        if (TextUtils.isEmpty(tag2)) {
            tvSubTag2.setVisibility(View.GONE);
        } else {
            tvSubTag2.setVisibility(View.VISIBLE);
            tvSubTag2.setText(tag2);
            if (!TextUtils.isEmpty(tag2Color))
                ((GradientDrawable) tvSubTag2.getBackground()).setColor(Color.parseColor(tag2Color));
        }
    }

    private void addCoreCards() {
        List<CardDetailBean> cards = detailBean.getCards_info();
        // Each card gets a fixed dp_125 width and wraps its height, so the flexbox flows them into
        // rows. Null entries are skipped through createCardItemView.
        int sz = cards.size();
        View child;
        CardDetailBean bean;
        FlexboxLayout.LayoutParams params;
        for (int i = 0; i < sz; i++) {
            bean = cards.get(i);
            params = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_125),ViewGroup.LayoutParams.WRAP_CONTENT);
            child = createCardItemView(layoutCore,bean);
            if (child != null) {
                layoutCore.addView(child,params);
            }
        }
    }

    /**
     * 创建核心卡牌项
     */
    private View createCardItemView(ViewGroup parent, CardDetailBean detail) {
        // A null entry yields no view, and addCoreCards skips it.
        if (detail == null) {
            return null;
        }

        // Inflated against the parent but not attached. addCoreCards adds it with its own flex
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.lscs_item_more_card_important, parent, false);

        bindCardItemView(detail, view);

        return view;
    }

    private void bindCardItemView(CardDetailBean cardDetail, View view){
        // 费用
        TextView cardCost = view.findViewById(R.id.card_cost);

        // 名称
        TextView cardName = view.findViewById(R.id.card_name);

        // 卡牌图片
        ImageView cardImportantImage = view.findViewById(R.id.card_important_image);

        // 星级
        ImageView cardStar = view.findViewById(R.id.card_star);

        String iconUrl = cardDetail.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(iconUrl)) {
            // Applies a corner transform with value 1 and RESOURCE disk caching, which stores the
            // transformed image. A blank URL leaves the image view as inflated.
            Glide.with(context).load(iconUrl).apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(cardImportantImage);
        }

        String colorStr = cardDetail.getRarity_color();
        // A missing or unreadable rarity colour is caught here, so the name keeps its layout
        // colour instead of aborting the bind.
        try {
            cardName.setTextColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        cardName.setText(cardDetail.getName());
        // Uses the typeface loaded in initData, which therefore has to run before populateViews.
        cardCost.setTypeface(typeface);
        cardCost.setText(cardDetail.getCost_id());

        // Calling equals on the literal tolerates a null rarity id, which simply hides the star.
        if ("5".equals(cardDetail.getRarity_id())) {
            // 稀有度为 5 时显示星标
            cardStar.setVisibility(View.VISIBLE);
        } else {
            cardStar.setVisibility(View.GONE);
        }
        view.setTag(R.id.tag_first, cardDetail.getId());
    }
    private void updateReadCount(){
        if(showReadCount){

            tvReadDesc.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The span starts at 3, the length of the prefix 已获得, and ends where 次阅读 begins,
            // colouring only the count. For 128 reads the text is 已获得128次阅读 and the span covers
            // indices 3 to 6.
            String str = "已获得" + detailBean.getPv_count() + "次阅读";
            ssb.append(str);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a90e2")), 3, str.indexOf("次阅读"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReadDesc.setText(ssb);
        } else {
            // With the flag off, the line is hidden and the count is not read.
            tvReadDesc.setVisibility(View.GONE);
        }
    }

    private void updateRankDesc() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Subtracting 4 drops the four-character suffix 段位玩家, so the span covers just the rank.
        // For rank 传说 the text 适用于传说段位玩家 has length 9 and the span runs from 3 to 5.
        String str = "适用于" + detailBean.getTag4app().getRank_tag_str() + "段位玩家";
        ssb.append(str);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a90e2")), 3, str.length()-4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRankDesc.setText(ssb);
    }

    private void addRarityItems(){
        List<CountBean> rarity = detailBean.getStatistic().getRarity();
        // Cleared first, so a repeat call rebuilds the rows instead of appending duplicates.
        layoutRarity.removeAllViews();
        View child;
        ImageView rarityPic;
        TextView rarityCount;
        CountBean bean;
        for (int i = 0; i < rarity.size(); i++) {
            bean = rarity.get(i);
            // Null entries add no row.
            if (bean == null){
                continue;
            }
            child = LayoutInflater.from(context).inflate(R.layout.lscs_tag_card_group_rarity,layoutRarity,false);
            rarityPic = child.findViewById(R.id.rarity_pic);
            rarityCount = child.findViewById(R.id.rarity_count);
            String icon_url = bean.getPic();
            // The lscs_freestone placeholder shows until the icon arrives. A blank URL skips the
            // load entirely.
            if(!TextUtils.isEmpty(icon_url)){
                Glide.with(context).load(icon_url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .apply(RequestOptions.placeholderOf(R.drawable.lscs_freestone))
                        .into(rarityPic);
            }
            rarityCount.setText(String.valueOf(bean.getCount()));
            layoutRarity.addView(child);
        }
    }

    private void updateSynthesisCost(){
        // Concatenation turns the synthesis value into text, after which the rarity rows below it
        // are rebuilt.
        cost_num.setText(detailBean.getStatistic().getSynthesis()+"");
        addRarityItems();
    }

    /**
     * The capture runs once the header image has loaded or failed. Until then shareBitmap stays null,
     * and so does the data that getShareContent hands out. The content layout is kept invisible so
     * that only the preview is on screen, and the bitmap is taken at 0.7 of the layout's size.
     */
    private void captureShareImage() {
        // Hidden again here so the captured layout never appears on screen while the preview is
        // shown.
        mainContentLayout.setVisibility(View.INVISIBLE);
        shareBitmap = ClipboardUtil.captureView(mainContentLayout, 0.7f);
        // The preview container is shown and the fresh bitmap is displayed in the zoomable view
        // with no image options.
        layoutMainUI.setVisibility(View.VISIBLE);
        ImageLoader.display(shareBitmap, ivMainPic, null);
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Created before the listener exists, so its callbacks find a dialog to show and dismiss.
        loadingDialog = new LoadingDialog(this);
        mainContentLayout.setVisibility(View.INVISIBLE);
        layoutMainUI.setVisibility(View.VISIBLE);
        // Avatar options and the cost typeface are prepared before populateViews, which uses both.
        imageOptions = new ImageOptions();
        imageOptions.setCircle(true);
        typeface = FontUtils.getTypeface(this);

        layoutUserInfo.setVisibility(View.VISIBLE);

        ivMainPic.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // A tap on the preview passes this context to ActivityNavigator.finishActivity.
                ActivityNavigator.finishActivity(context);
            }
        });
        // Starts the header load, whose callbacks schedule the capture.
        populateViews();

        // Assigned after populateViews. It is used only through initShareDialog when a share
        // button is clicked.
        shareListener = new ShareListener() {
            @Override
            public Map<String, String> getShareParams() {
                Map<String, String> params = new HashMap<>();
                params.put("params[game_alias]","lscs");
                params.put("params[business]", "user_card_group");
                params.put("params[id]", "");
                params.put("params[sub_business]", "");
                return params;
            }

            @Override
            public void onShareStart(String platformName) {
                // The loading dialog stays up until onCancel, onComplete or onError dismisses it.
                if (loadingDialog != null){
                    loadingDialog.showLoading();
                }
            }

            @Override
            public ShareContent getShareContent(String platformName) {
                ShareContent content = new ShareContent();
                // 分享类型
                content.setShareType("share_image");

                // Every platform gets the same snapshot bitmap as its image data.
                content.setData(shareBitmap);

                // Matches the name onViewClick sets for the Weibo button. Only that platform also
                // gets the share URL from resources and a text title.
                if ("微博".equals(platformName)) {
                    content.setUrl(getResources().getString(R.string.share_url));
                    content.setTitle("下载星图助手还有更多信息哦");
                }
                return content;
            }

            @Override
            public void onCancel(String platformName, int platformId) {
                // A cancel toast is shown and the loading dialog is dismissed, as in the other two
                // outcomes.
                ShareCancelToast.show(context);
                if (loadingDialog != null){
                    loadingDialog.dismissLoading();
                }
            }

            @Override
            public void onComplete(String platformName, int platformId,
                          ThirdLoginBean thirdLoginBean) {
                // Success and failure each show their own toast and then dismiss the loading
                // dialog.
                ToastUtil.show(context, "分享成功");
                if (loadingDialog != null){
                    loadingDialog.dismissLoading();
                }
            }

            @Override
            public void onError(String platformName, int platformId,
                                Throwable arg2) {
                ToastUtil.show(context, "分享失败");
                if (loadingDialog != null){
                    loadingDialog.dismissLoading();
                }
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
