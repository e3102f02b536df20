/*
 * Builds a shareable image of one card group from the bean passed in the extras under
 * "share_data", and lets the user share or save it. initParams stores the bean, initView looks up
 * the views, and initData builds the loading dialog, the cost font, the tap-to-close preview and
 * the share listener, then fills every section through updateHeader. Filling the sections ends in
 * captureShareImage, which renders the content layout into shareBitmap and shows it in the
 * preview. A share icon tap names a target and hands it to a lazily built ShareHelper, and the
 * listener supplies that bitmap as the content.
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

import lib.common.image.loader.ImageLoader;
import lib.common.ui.util.DisplayUtils;
import app.common.stats.EventTracker;

import com.evvenix.next.base.FastOriginalActivity;
import com.evvenix.next.view.ShareCancelToast;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.ShareListener;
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

public class CardGroupInfoShareActivity extends FastOriginalActivity {

    private ImageView headerBgView;
    private TextView codeLabel;
    private TextView titleView;
    private LinearLayout tagLayout;
    private FlexboxLayout coreCardLayout;
    private TextView timeView;
    private LinearLayout rarityLayout;
    private TextView costNumView;
    private TextView deckCodeView;
    private ConstraintLayout mainContentLayout;
    private PhotoView mainPhotoView;
    private ImageView shareWechatView;
    private ImageView shareCircleView;
    private ImageView shareQqView;
    private ImageView shareQqZoneView;
    private ImageView shareWeiboView;
    private ImageView shareDownloadView;
    private ConstraintLayout mainUiLayout;
    private LoadingDialog loadingDialog;

    /**
     * Deck data read once in initParams; every update method reads it, so a missing "share_data"
     * extra leaves it null for all of them.
     */
    private CardGamerDetailBean cardGamerDetail;
    /**
     * Loaded in initData before updateHeader runs, because bindCardView applies it to each card's
     * cost text.
     */
    private Typeface costTypeface;
    private ShareHelper shareHelper;
    private ShareListener shareListener;
    /**
     * Written by each captureShareImage call and read only when getShareContent is called, so a
     * share sends the latest capture, not the one taken first.
     */
    private Bitmap shareBitmap;

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_card_gamer_detail_local_share;
    }

    @Override
    protected void initParams(Bundle extras) {
        // The cast needs the serialized extra to be a CardGamerDetailBean; any other type there
        // throws ClassCastException.
        cardGamerDetail = (CardGamerDetailBean) extras.getSerializable("share_data");
    }

    @Override
    protected void initView() {
        headerBgView = findViewById(R.id.ivHeaderBg);
        codeLabel = findViewById(R.id.holder13);
        titleView = findViewById(R.id.tvCardGroupTitle);
        TextView subTagViews[] = new TextView[]{
                (TextView) findViewById(R.id.tvSubTag1),
                (TextView) findViewById(R.id.tvSubTag2),
        };
        tagLayout = findViewById(R.id.layoutLabel);
        FlexboxLayout flexboxLayout = findViewById(R.id.layoutHeaderFlow);
        TextView tvRankDesc = findViewById(R.id.tvRankDesc);

        ConstraintLayout ivHead = findViewById(R.id.layoutHead);
        ConstraintLayout cstRecommendation = findViewById(R.id.layoutHeader);
        timeView = findViewById(R.id.tvTime);
        ImageView ivUser = findViewById(R.id.ivUser);
        TextView tvReadDesc = findViewById(R.id.tvReadDesc);

        ConstraintLayout cstReadInfo = findViewById(R.id.layoutUserInfo);
        coreCardLayout = findViewById(R.id.layoutCore);

        rarityLayout = findViewById(R.id.layoutRarity);
        costNumView = findViewById(R.id.cost_num);
        deckCodeView = findViewById(R.id.tvCodeResult);

        ImageView ivQrCode = findViewById(R.id.ivQrCode);
        mainContentLayout = findViewById(R.id.layoutMainContent);

        ConstraintLayout clTopTool = findViewById(R.id.titleBar);
        mainPhotoView = findViewById(R.id.ivMainPic);

        // The six share icons register the activity itself as their click listener; onViewClick
        // tells them apart by view id.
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
        ConstraintLayout cstBottom = findViewById(R.id.layoutRoot);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(this);

        costTypeface = FontUtils.getTypeface(this);

        // Tapping anywhere on the preview picture closes the screen.
        mainPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView imageView, float x, float y) {
                ActivityNavigator.finishActivity(context);
            }
        });

        // Runs after the font and dialog exist, since updateHeader's card binding uses
        // costTypeface and ends in a capture.
        updateHeader();

        // One listener shared by all targets; it is handed to ShareHelper only when the first
        // share icon is tapped.
        shareListener = new ShareListener() {
            @Override
            public void onCancel(String platformName, int platFormid) {
                // Each callback checks the dialog for null before use; onStart shows it and
                // onCancel, onError and onComplete each dismiss it before their message.
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                ShareCancelToast.show(context);
            }

            @Override
            public void onError(String platformName, int platFormid, Throwable throwable) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                ToastUtil.show(context, "分享失败");
            }

            @Override
            public void onComplete(String platformName, int platFormid, ThirdLoginBean thirdLoginBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                ToastUtil.show(context, "分享成功");
            }

            @Override
            public ShareContent getShareContent(String platformName) {

                // Built fresh per share, so the bitmap is read at share time rather than when the
                // listener is made.
                ShareContent content = new ShareContent();
                content.setShareType("share_image");
                content.setData(shareBitmap);
                // Only the "微博" target gets the share URL from resources and a title added; every
                // other target, including "保存图片", gets the bare image.
                if ("微博".equals(platformName)) {
                    content.setUrl(getResources().getString(R.string.share_url));
                    content.setTitle("下载趣玩助手还有更多信息哦");
                }
                return content;
            }

            @Override
            public void onStart(String platformName) {
                if (loadingDialog != null) {
                    loadingDialog.showLoading();
                }
            }

            @Override
            public Map<String, String> getShareParams() {
                // Returns a new map of constant parameters on each call; none of its values depend
                // on the deck being shown.
                Map<String, String> map = new HashMap<>();
                map.put("params[game_alias]", "lscs");
                map.put("params[business]", "user_card_group");
                map.put("params[id]", "");
                map.put("params[sub_business]", "");
                return map;

            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onViewClick(View view, int viewId) {
        // The event is logged before the id is checked, so a click on an id that is not one of the
        // six share icons is still counted, then returns without sharing.
        EventTracker.onEvent(context, "ls_card_library_details_share");
        PlatformDetailBean bean;
        // The Chinese name set here is the platformName later passed to getShareContent; tapping
        // ivShareWeibo, for example, sets "微博", which is the one name that adds the URL and title.
        if (viewId == R.id.ivShareWechat) {
            bean = new PlatformDetailBean();
            bean.setNameCh("微信");
        } else if (viewId == R.id.ivShareCircle) {
            bean = new PlatformDetailBean();
            bean.setNameCh("朋友圈");
        } else if (viewId == R.id.ivShareQQ) {
            bean = new PlatformDetailBean();
            bean.setNameCh("QQ");
        } else if (viewId == R.id.ivShareQQZone) {
            bean = new PlatformDetailBean();
            bean.setNameCh("QQ空间");
        } else if (viewId == R.id.ivShareWeibo) {
            bean = new PlatformDetailBean();
            bean.setNameCh("微博");
        } else if (viewId == R.id.ivShareDownLoad) {
            bean = new PlatformDetailBean();
            bean.setNameCh("保存图片");
        } else {
            return;
        }

        // Must come first, because shareHelper is null until the first share tap.
        initShareHelper();
        shareHelper.share(bean);
    }

    /**
     * Creates the helper once and reuses it for later taps; it attaches shareListener, which
     * initData must already have built.
     */
    private void initShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(context);
            shareHelper.setShareListener(shareListener);
        }
    }

    private void updateDeckCode() {
        // Both the deck-code label and its value are hidden together when the code is null or
        // empty, and shown together otherwise.
        if (TextUtils.isEmpty(cardGamerDetail.getDeckcode_str())) {
            codeLabel.setVisibility(View.GONE);
            deckCodeView.setVisibility(View.GONE);
        } else {
            codeLabel.setVisibility(View.VISIBLE);
            deckCodeView.setVisibility(View.VISIBLE);
            deckCodeView.setText(cardGamerDetail.getDeckcode_str());
        }
    }

    private void updateHeader() {
        titleView.setText(cardGamerDetail.getTitle());
        deckCodeView.setText(cardGamerDetail.getDeckcode_str());
        // The current time in milliseconds is divided by 1000 before formatting, so 12,345 ms
        // becomes 12; the label shows when the image was made, not when the deck was.
        timeView.setText("图片数据生成时间：" + DateUtils.formatDate((new Date().getTime()/1000), "/"));

        // The background loads asynchronously, so it usually arrives after the first capture taken
        // in updateRarity. The two failure callbacks below are empty, so a failed load leaves the
        // header without a background and without a second capture.
        Glide.with(context)
                .load(cardGamerDetail.getHero_poster_url())
                .into(new CustomViewTarget<ImageView, Drawable>(headerBgView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        headerBgView.setImageDrawable(resource);
                        // Capture again once the header background has been laid out
                        headerBgView.post(new Runnable() {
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
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }
                });

        // These must run before the image is captured. updateSynthesis ends in updateRarity, which
        // takes the first capture, so the cards are added before it.
        updateDeckCode();
        updateTags();
        updateCards();
        updateSynthesis();
    }

    private void updateTags() {
        // Old tag views are removed first, so calling this again replaces the tags instead of
        // adding to them.
        List<String> mTagList = cardGamerDetail.getTaglist();
        tagLayout.removeAllViews();
        for (int i = 0; i < mTagList.size(); i++) {
            addTagView(tagLayout, mTagList.get(i));
        }
    }

    private void updateCards() {
        List<CardDetailBean> cardList = cardGamerDetail.getCards_info();
        FlexboxLayout.LayoutParams params;
        // Each card is added with the dp_125 dimension as its width and its content height,
        // letting the FlexboxLayout wrap cards into rows.
        int cardCount = cardList.size();
        for (int i = 0; i < cardCount; i++) {
            params = new FlexboxLayout.LayoutParams(DisplayUtils.getDimen(R.dimen.dp_125), FlexboxLayout.LayoutParams.WRAP_CONTENT);
            coreCardLayout.addView(createCardView(coreCardLayout, cardList.get(i)), params);
        }
    }

    private void updateRarity() {
        // Rarity rows are rebuilt from scratch on each call, and null entries in the statistic
        // list are skipped.
        List<CountBean> rarityList = cardGamerDetail.getStatistic().getRarity();
        rarityLayout.removeAllViews();
        for (int i = 0; i < rarityList.size(); i++) {
            CountBean countBean = rarityList.get(i);
            if (countBean != null) {
                View view = LayoutInflater.from(context).inflate(R.layout.lscs_tag_card_group_rarity, rarityLayout, false);
                ImageView rarityIm = view.findViewById(R.id.rarity_pic);
                TextView rarityCount = view.findViewById(R.id.rarity_count);
                String pic = countBean.getPic();
                // The icon loads only when its URL is non-empty and shows the lscs_freestone
                // placeholder until it arrives; RESOURCE disk caching stores the decoded image
                // rather than the source data.
                if (!TextUtils.isEmpty(pic)) {
                    Glide.with(context)
                            .load(pic)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                            .apply(RequestOptions.placeholderOf(R.drawable.lscs_freestone))
                            .into(rarityIm);
                }
                rarityCount.setText(String.valueOf(countBean.getCount()));
                rarityLayout.addView(view);
            }
        }
        // The first capture is taken here, right after the rarity rows are added; Glide loads
        // still in flight may show as placeholders in it.
        captureShareImage();
    }

    private void updateSynthesis() {
        // Concatenating with "" turns whatever getSynthesis returns into its string form.
        costNumView.setText("" + cardGamerDetail.getStatistic().getSynthesis());
        updateRarity();
    }

    /**
     * Inflates without attaching to the parent, so the caller adds the view with its own layout
     * params; for a null bean it inflates nothing and returns null.
     */
    private View createCardView(ViewGroup target, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.lscs_item_more_card_important, target, false);
        bindCardView(cardDetailBean, view);
        return view;
    }

    /**
     * Unlike createCardView, this attaches the inflated tag to the target itself before setting
     * its text.
     */
    private TextView addTagView(LinearLayout target, String tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.lscs_tag_card_group_model, target, false);
        target.addView(view);
        TextView tagView = view.findViewById(R.id.tvTitle);
        tagView.setText(tag);

        return tagView;
    }

    private void bindCardView(CardDetailBean cardDetailBean, View cardView) {
        final TextView costText = cardView.findViewById(R.id.card_cost);
        final TextView cardName = cardView.findViewById(R.id.card_name);
        ImageView cardImage = cardView.findViewById(R.id.card_important_image);
        ImageView starImage = cardView.findViewById(R.id.card_star);

        String imagePath = cardDetailBean.getIcon_url_ossdata();
        if (!TextUtils.isEmpty(imagePath)) {
            // The card image loads only for a non-empty URL, with a CornerTransform(1) applied,
            // and the transformed result is what is cached on disk.
            Glide.with(context)
                    .load(imagePath)
                    .apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(cardImage);
        }

        String color = cardDetailBean.getRarity_color();
        // Color.parseColor throws for a null or unrecognized color string; the catch keeps the
        // name in the layout's default color and still binds the rest of the card.
        try {
            cardName.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cardName.setText(cardDetailBean.getName());
        costText.setTypeface(costTypeface);
        costText.setText(cardDetailBean.getCost_id());
        // The star shows only when the rarity id string is exactly "5"; any other value, or null,
        // hides it.
        starImage.setVisibility("5".equals(cardDetailBean.getRarity_id()) ? View.VISIBLE : View.GONE);

        // Stores the card id on the view under the tag_first key.
        cardView.setTag(R.id.tag_first, cardDetailBean.getId());
    }

    // Renders the content layout into the share bitmap and shows it in the preview
    private void captureShareImage() {
        // The content layout is made INVISIBLE, keeping its size and position for the capture, and
        // the main UI holding the preview is made visible.
        mainContentLayout.setVisibility(View.INVISIBLE);
        // 0.7f goes to captureView together with the view. Each call replaces shareBitmap, so the
        // later capture after the header background loads is the one that gets shared.
        shareBitmap = ClipboardUtil.captureView(mainContentLayout, 0.7f);
        mainUiLayout.setVisibility(View.VISIBLE);
        // The same bitmap that will be shared is shown in the zoomable preview, so the user sees
        // exactly what is sent.
        ImageLoader.display(shareBitmap, mainPhotoView, null);
    }
}
