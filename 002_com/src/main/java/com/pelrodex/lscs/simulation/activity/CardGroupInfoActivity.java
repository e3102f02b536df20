/*
 * Shows one card deck passed in through the launching Intent. parseIntent hands the raw deck data
 * and its format, hero code, name and creation time to the presenter, and loadData then asks the
 * presenter to load the cards. The presenter reports back through the CardGroupView callbacks
 * built in initClickListeners, which fill the two card columns and the cost, rarity, label and tag
 * sections from the presenter's getters. The same presenter state backs the deck-code row, the
 * share menu (which uploads the deck first when no share URL exists yet) and the edit flow, which
 * reopens the deck builder with this page's own extras.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.bus.model.FinishPageEvent;
import lib.common.ui.util.DisplayUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.next.view.ShareCancelToast;
import com.evvenix.share.ShareDialog;
import com.evvenix.share.ShareListener;
import com.evvenix.share.entity.PlatformDetailBean;
import com.evvenix.share.entity.ShareContent;
import com.evvenix.share.entity.ThirdLoginBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.pelrodex.base.AppSession;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.cardgroup.CardGroupPresenter;
import com.pelrodex.lscs.cardgroup.CardGroupView;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.CardGamerDetailBean;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.entity.StatsBean;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.view.dialog.LoadingDialog;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.loadstatusview.LoadStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卡组信息页面
 */
public class CardGroupInfoActivity extends BaseActivity<CardGroupPresenter> {
  private LoadStatusView statusView;

  private LinearLayout cardLeftLayout;
  private LinearLayout cardRightLayout;
  private LinearLayout rarityLayout;
  private LinearLayout labelLayout;
  private FlexboxLayout effectLayout;
  private LinearLayout allCostLayout;
  private FlexboxLayout raceLayout;
  private TextView costNumText;
  private TextView groupNameText;
  private TextView codeResultText;
  /**
   * Container that the presenter renders into a watermarked bitmap when a share is built as an
   * image.
   */
  private ConstraintLayout shareContent;
  /**
   * Created lazily in showShareMenu and dismissed when onShareUrlReady arrives.
   */
  private LoadingDialog loadingDialog;
  private CardGroupView cardGroupView;
  /**
   * Label texts currently shown in labelLayout, rebuilt together with that layout by updateLabels
   * and handed to the share bean as its tag list.
   */
  private List<String> tagList = new ArrayList<>();
  /**
   * Section headings that are hidden together with their flex layouts when the matching count list
   * is null or empty.
   */
  private LinearLayout effectLabel, raceLabel;
  private FlexboxLayout formLayout;
  private TextView copyCodeView;
  /**
   * Both listeners are built once in initClickListeners. The first dispatches on the clicked
   * view's id; the second reads a card id from the view's tag.
   */
  private View.OnClickListener buttonClickListener, cardClickListener;

  @Override
  protected Class<CardGroupPresenter> getPresenterClass() {
    return CardGroupPresenter.class;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lscs_activity_card_group_info_new);
    // Subscribes to FinishPageEvent; the matching unregister is in onDestroy.
    EventBus.getDefault().register(this);
    // Must run before setView and the setOnClickListener calls below, because those read the
    // listener fields this method assigns; earlier they are still null.
    initClickListeners();
    // Gives the presenter its deck data and settings before loadData and getDeckCode use them. It
    // touches only the presenter, so it can run before the views are looked up.
    parseIntent();
    shareContent = findViewById(R.id.share_content);
    effectLabel = findViewById(R.id.effect_label);
    raceLabel = findViewById(R.id.race_label);
    statusView = findViewById(R.id.status_view);
    cardLeftLayout = findViewById(R.id.card_left_layout);
    cardRightLayout = findViewById(R.id.card_right_layout);
    rarityLayout = findViewById(R.id.rarity_layout);
    labelLayout = findViewById(R.id.label_layout);
    effectLayout = findViewById(R.id.effect_layout);
    raceLayout = findViewById(R.id.race_layout);
    costNumText = findViewById(R.id.cost_num);
    groupNameText = findViewById(R.id.group_name);
    copyCodeView = findViewById(R.id.copy_code_tv);
    codeResultText = findViewById(R.id.code_result_tv);
    TextView cardImportantLabel = findViewById(R.id.card_important_label);
    ImageView logo3 = findViewById(R.id.logo3);
    View line4 = findViewById(R.id.line4);
    formLayout = findViewById(R.id.form_layout);
    allCostLayout = findViewById(R.id.all_cost_layout);
    // An empty code means none has been generated yet, so the button offers to generate one.
    // Otherwise the title and code fill the string resource, with newlines removed so the result
    // shows on one line.
    String code = presenter.getDeckCode(this);
    if (TextUtils.isEmpty(code)) {
      codeResultText.setText("");
      copyCodeView.setText("生成代码");
    } else {
      codeResultText.setText(String.format(getResources().getString(
          R.string.lscs_group_info_code), presenter.getTitle(), code).replace("\n", ""));
      copyCodeView.setText("复制代码");
    }
    // Retry goes back through loadData, so the network check runs again before the presenter is
    // asked.
    statusView.setRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadData();
      }
    });

    // The view callbacks are attached before loadData, so that the loading, error and loaded
    // results of loadCards reach this page.
    presenter.setView(cardGroupView);
    copyCodeView.setOnClickListener(buttonClickListener);
    findViewById(R.id.btnEdit).setOnClickListener(buttonClickListener);
    findViewById(R.id.ivBack).setOnClickListener(buttonClickListener);
    findViewById(R.id.ivMenu).setOnClickListener(buttonClickListener);
    // First load of the deck's cards.
    loadData();
  }

  @Override
  protected void onDestroy() {
    // Unregisters before the base class tears down, so no FinishPageEvent reaches a destroyed
    // page.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBus(FinishPageEvent baseEvent) {
    // Any posted FinishPageEvent closes this page; delivery is on the main thread.
    finish();
  }


  private void initClickListeners() {
    buttonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
          ActivityNavigator.finishActivity(CardGroupInfoActivity.this);
        } else if (id == R.id.btnEdit) {
          openEdit();
        } else if (id == R.id.ivMenu) {
          showShareMenu();
        } else if (id == R.id.copy_code_tv) {
          // With an existing code the button copies it. Without one, the same button requests a
          // new code.
          String code = presenter.getDeckCode(CardGroupInfoActivity.this);
          if (!TextUtils.isEmpty(code)) {
            if (ClipboardUtil.copy(CardGroupInfoActivity.this, code)) {
              ToastUtil.show(CardGroupInfoActivity.this, "复制成功");
            } else {
              ToastUtil.show(CardGroupInfoActivity.this, "复制失败");
            }
          } else {
            // When offline the click is ignored without any message.
            if (!NetworkUtil.isNetworkAvailable(CardGroupInfoActivity.this)) {
              return;
            }
            // A code is requested only when the presenter holds at least 30 card details; a null
            // list counts as too few. The button stays disabled until onDeckCodeResult re-enables
            // it, so repeated taps cannot send repeated requests.
            if (presenter.getCardDetails() != null && presenter.getCardDetails().size() >= 30) {
              presenter.createDeckCode(CardGroupInfoActivity.this);
              copyCodeView.setEnabled(false);
            } else {
              ToastUtil.show(CardGroupInfoActivity.this, "需要30张卡牌");
            }
          }
        }
      }
    };
    cardClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // addCardView stores the card id under tag_first. Views without that tag are ignored.
        Object tag = v.getTag(R.id.tag_first);
        if (tag == null) {
          return;
        }
        String cardId = (String) tag;
        Bundle bundle = new Bundle();
        // The card detail page receives the id under "params_id".
        bundle.putString("params_id", cardId);
        ActivityNavigator.startActivity(CardGroupInfoActivity.this, CardDetailNewActivity.class, bundle);
      }
    };
    cardGroupView = new CardGroupView() {

      @Override
      public void onSuccess() {
        // onSuccess redraws the summary sections, while onCardsLoaded shows the content and fills
        // the card columns. They are separate presenter callbacks.
        updateViews();
      }

      @Override
      public void onCardsLoaded() {
        statusView.showContent();
        fillCardLists();
      }

      @Override
      public void onLoading() {
        statusView.showLoading();
      }

      @Override
      public void onError() {
        statusView.showError();
      }

      @Override
      public void onShareUrlReady(String url) {
        // The dialog is dismissed before the URL is checked, so it also closes when the share
        // fails.
        loadingDialog.dismissLoading();
        if (TextUtils.isEmpty(url)) {
          ToastUtil.show(CardGroupInfoActivity.this, "分享失败");
          return;
        }
        // Opens the share dialog in webpage mode. The URL itself is read again from the presenter
        // inside getShareContent.
        shareCardGroup(false);
      }

      @Override
      public void onDeckCodeResult(boolean success) {
        // Both branches re-enable the button disabled in the click handler. Only success replaces
        // the shown code text and the button label.
        if (success) {
          copyCodeView.setEnabled(true);
          codeResultText.setText(String.format(getResources().getString(
              R.string.lscs_group_info_code), presenter.getTitle(), presenter.getDeckCode(
              CardGroupInfoActivity.this)));
          copyCodeView.setText("复制代码");
        } else {
          copyCodeView.setEnabled(true);
          ToastUtil.show(CardGroupInfoActivity.this, "生成错误，请稍后重试");
        }
      }
    };
  }

  /**
   * 界面加载
   */
  private void loadData() {
    // When offline the no-network state is shown and the presenter is never called. The retry
    // listener re-enters here.
    if (!NetworkUtil.isNetworkAvailable(this)) {
      statusView.showNoNetwork();
      return;
    }
    // Enters the loading state here; after that the presenter drives showContent or showError
    // through the view callbacks.
    statusView.startLoading();
    presenter.loadCards();
  }

  private void updateViews() {
    // Each section below reads its own data from the presenter, so they can be redrawn in any
    // order.
    groupNameText.setText(presenter.getTitle());
    updateCostChart();
    updateRarity();
    updateCostText();
    updateLabels();
    updateTags();
  }

  /**
   * 界面数据填充
   */
  private void updateTags() {
    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams
        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The form row is always rebuilt with three fixed tags. Each tag is a prefix word followed by
    // the value from getSuite, getMage or getWeapon.
    formLayout.removeAllViews();
    TextView heroTag = createTagView("随从" + presenter.getSuite());
    formLayout.addView(heroTag, params);
    TextView minionTag = createTagView("魔法" + presenter.getMage());
    formLayout.addView(minionTag, params);
    TextView equipTag = createTagView("装备" + presenter.getWeapon());
    formLayout.addView(equipTag, params);

    List<CountBean> effectList = presenter.getEffectCounts();
    FlexboxLayout.LayoutParams paramses = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams
        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // A non-empty list rebuilds the effect tags. A null or empty list hides both the heading and
    // the layout instead.
    if (effectList != null && !effectList.isEmpty()) {
      effectLayout.removeAllViews();
      for (CountBean data : effectList) {
        if (data == null) {
          continue;
        }
        // Tag text is the name joined directly to the count; for example, name "X" with count 3
        // gives "X3". Null entries are skipped.
        TextView tagView = createTagView(data.getName() + data.getCount());
        effectLayout.addView(tagView, paramses);
      }
    } else {
      effectLabel.setVisibility(View.GONE);
      effectLayout.setVisibility(View.GONE);
    }

    FlexboxLayout.LayoutParams racceParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams
        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    List<CountBean> raceList = presenter.getRaceCounts();
    if (raceList != null && !raceList.isEmpty()) {
      raceLayout.removeAllViews();
      for (CountBean data : raceList) {
        if (data == null) {
          continue;
        }
        TextView tagView = createTagView(data.getName() + data.getCount());
        raceLayout.addView(tagView, racceParams);
      }
    } else {
      raceLabel.setVisibility(View.GONE);
      raceLayout.setVisibility(View.GONE);
    }
  }


  /**
   * 费用曲线填充
   */
  private void updateCostChart() {
    // Default bar unit of 8dp per card, kept when every count is zero or the list is null.
    int unitHeight = DensityUtil.dp2px(8.0f, this);
    List<CountBean> costDataList = presenter.getCostCounts();
    int maxValue = 0;
    if (costDataList != null) {
      for (CountBean data : costDataList) {
        if (data == null) {
          continue;
        }
        int count = data.getCount();
        if (count > maxValue) {
          maxValue = count;
        }
      }
    }
    // Scales the unit so the tallest column's count spans 100dp. For example, a maximum of 5 gives
    // dp2px(20) per card.
    if (maxValue != 0) {
      unitHeight = DensityUtil.dp2px(100.0f / maxValue, this);
    }
    // 渲染全部费用的数据
    allCostLayout.removeAllViews();
    allCostLayout.setGravity(Gravity.BOTTOM);
    // Always draws eight columns labelled 0 to 6 and "7+". Entry i of the cost list feeds column
    // i, entries past index 7 are not drawn, and columns without an entry keep the inflated
    // defaults.
    for (int i = 0; i < 8; i++) {
      View view = LayoutInflater.from(this).inflate(R.layout.lscs_item_group_info_cost, allCostLayout, false);
      TextView tvNumCount = (TextView) view.findViewById(R.id.num_count);
      TextView tvCost = (TextView) view.findViewById(R.id.cost_order);
      View viewNumBack = view.findViewById(R.id.num_back);
      tvCost.setTypeface(FontUtils.getNumberTypeface(this));
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
          .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Weight 1 on every column shares the row width equally.
      layoutParams.weight = 1;
      allCostLayout.addView(view, layoutParams);
      tvCost.setText(i == 7 ? "7+" : String.valueOf(i));
      if (costDataList == null || i >= costDataList.size()) {
        continue;
      }
      CountBean countBean = costDataList.get(i);
      if (countBean == null) {
        continue;
      }
      int num = countBean.getCount();
      ViewGroup.LayoutParams params = viewNumBack.getLayoutParams();
      // Bar height is count units plus half a unit. With a 20dp unit, a count of 3 gives 70dp, and
      // a count of 0 still gives a 10dp stub.
      params.height = unitHeight * num + unitHeight / 2;
      tvNumCount.setText(String.valueOf(num));
    }
  }

  private void updateCostText() {
    costNumText.setText(String.valueOf(presenter.getTotalCost()));
  }

  /**
   * 卡组标签
   */
  private void updateLabels() {
    // Clears the layout and tagList together so they stay in step. Up to five labels are then
    // added in a fixed order, each only when its text is non-empty.
    labelLayout.removeAllViews();
    tagList.clear();

    String name = presenter.getFormatName();
    if (!TextUtils.isEmpty(name)) {
      addTagView(labelLayout, name);
      tagList.add(name);
    }

    String speed = presenter.getSpeedTagName();
    if (!TextUtils.isEmpty(speed)) {
      addTagView(labelLayout, speed);
      tagList.add(speed);
    }

    String play = presenter.getPlayTagName();
    if (!TextUtils.isEmpty(play)) {
      addTagView(labelLayout, play);
      tagList.add(play);
    }

    String card = presenter.getTypeTagName();
    if (!TextUtils.isEmpty(card)) {
      addTagView(labelLayout, card);
      tagList.add(card);
    }

    String value = presenter.getValueTagName();
    if (!TextUtils.isEmpty(value)) {
      addTagView(labelLayout, value);
      tagList.add(value);
    }
  }

  /**
   * 创建卡牌
   */
  private void addCardView(LinearLayout layout, final List<CardDetailBean> cardsList, int i, int margin, Typeface font) {
    // Inflated against cardLeftLayout only for layout params (attach false); the row is then added
    // to whichever column was passed in.
    View view = LayoutInflater.from(this).inflate(R.layout.lscs_item_more_card_important,
        cardLeftLayout, false);
    TextView tvCardCost = view.findViewById(R.id.card_cost);
    TextView tvCardName = view.findViewById(R.id.card_name);
    ImageView ivCardImportantImage = view.findViewById(R.id.card_important_image);
    ImageView ivCardStat = view.findViewById(R.id.card_star);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = margin;
    // The row is added before the null check, so a null entry still leaves an empty row and the
    // columns keep their counts.
    layout.addView(view, layoutParams);

    CardListBean cardListBean = cardsList.get(i);
    if (cardListBean == null) {
      return;
    }
    String imageUrl = cardListBean.getIcon_url_ossdata();
    if (!TextUtils.isEmpty(imageUrl)) {
      // Loads the icon with a corner transform and caches the transformed resource on disk.
      Glide.with(this)
          .load(imageUrl)
          .apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
          .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
          .into(ivCardImportantImage);
    }
    String rarityColor = cardListBean.getRarity_color();
    // parseColor throws on a null or malformed value; the name then keeps its default color.
    try {
      tvCardName.setTextColor(Color.parseColor(rarityColor));
    } catch (Exception e) {
      e.printStackTrace();
    }
    tvCardName.setText(cardListBean.getName());
    tvCardCost.setTypeface(font);
    tvCardCost.setText(cardListBean.getCost_id());
    // The star icon is shown only for rarity id "5".
    if ("5".equals(cardListBean.getRarity_id())) {
      ivCardStat.setVisibility(View.VISIBLE);
    } else {
      ivCardStat.setVisibility(View.GONE);
    }
    // Stores the card id for cardClickListener, which opens the card's detail page.
    view.setTag(R.id.tag_first, cardListBean.getId());
    view.setOnClickListener(cardClickListener);
  }

  /**
   * 添加卡组标签
   */
  private TextView addTagView(LinearLayout layout, String content) {
    // The tag view is inflated without attaching, added to the layout, and its title is then
    // filled by bindRarity.
    View view = LayoutInflater.from(context).inflate(R.layout
        .lscs_tag_card_group_model, layout, false);
    layout.addView(view);
    TextView textView = view.findViewById(R.id.tvTitle);
    bindRarity(textView, content);
    return textView;
  }

  /**
   * 标准/狂野标签的文字与颜色
   */
  private void bindRarity(TextView textView, String content) {
    // The title's background must be a GradientDrawable for this cast. Text containing "标准" or
    // "狂野" is cut down to exactly that word and recolored; any other text is shown as given with
    // the background left unchanged.
    GradientDrawable drawable = (GradientDrawable) textView.getBackground();
    if (content.contains("标准")) {
      textView.setText("标准");
      drawable.setColor(getResources().getColor(R.color.normal));
    } else if (content.contains("狂野")) {
      textView.setText("狂野");
      drawable.setColor(getResources().getColor(R.color.wild));
    } else {
      textView.setText(content);
    }
  }

  /**
   * 稀有度
   */
  private void updateRarity() {
    List<CountBean> list = presenter.getRarityCounts();
    // A null or empty list returns before clearing, so any rarity views already shown stay on
    // screen.
    if (list == null || list.isEmpty()) {
      return;
    }
    rarityLayout.removeAllViews();
    int size = list.size();
    for (int i = 0; i < size; i++) {
      CountBean bean = list.get(i);
      if (bean == null) {
        continue;
      }
      View view = LayoutInflater.from(this).inflate(R.layout.lscs_tag_card_group_rarity,
          rarityLayout, false);
      ImageView ivPic = view.findViewById(R.id.rarity_pic);
      TextView tvCount = view.findViewById(R.id.rarity_count);
      String picUrl = bean.getPic();
      // The placeholder shows while the picture loads. Without a URL, the image keeps whatever the
      // layout inflates.
      if (!TextUtils.isEmpty(picUrl)) {
        Glide.with(this)
            .load(picUrl)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
            .apply(RequestOptions.placeholderOf(R.drawable.lscs_freestone))
            .into(ivPic);
      }
      tvCount.setText(String.valueOf(bean.getCount()));
      rarityLayout.addView(view);
    }
  }

  /**
   * 解析传入参数
   */
  private void parseIntent() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    // Reads the extras the deck builder passes in; the creation time defaults to 0 when absent.
    String data = intent.getStringExtra("params_data");
    String type = intent.getStringExtra("params_type");
    String roleId = intent.getStringExtra("params_role_id");
    String name = intent.getStringExtra("params_name");
    long createTime = intent.getLongExtra("params_create_time", 0L);
    presenter.setCreateTime(createTime);
    presenter.parseCardGroupData(data);
    presenter.setFormat(type);
    presenter.setHeroCode(roleId);
    presenter.setName(name);
  }

  /**
   * 弹出分享选项
   */
  private void showShareMenu() {
    // With an existing share URL the dialog opens at once. Otherwise the user must be logged in,
    // the deck is uploaded, and the loading dialog shows only when an upload request was actually
    // sent; onShareUrlReady dismisses it.
    if (!TextUtils.isEmpty(presenter.getShareUrl())) {
      this.shareCardGroup(false);
      return;
    }
    if (!AppSession.getInstance().isLogin()) {
      LoginNavigator.startLogin(this);
      return;
    }
    if (!this.uploadCardGroup()) {
      return;
    }
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.showLoading();
  }


  /**
   * 分享卡组信息页面
   */
  protected void openShareActivity() {
    Bundle bundle = new Bundle();
    // The share page receives the serializable deck summary under "share_data".
    bundle.putSerializable("share_data", buildShareBean());

    ActivityNavigator.startActivity(this, CardGroupInfoShareActivity.class, bundle);
  }

  /**
   * 分享数据
   */
  private CardGamerDetailBean buildShareBean() {
    CardGamerDetailBean bean = new CardGamerDetailBean();
    bean.setTitle(presenter.getTitle());
    StatsBean statisticsBean = new StatsBean();
    statisticsBean.setSynthesis(presenter.getTotalCost());
    statisticsBean.setRarity(presenter.getRarityCounts());
    bean.setStatistic(statisticsBean);
    bean.setCards_info(presenter.getCardDetails());
    bean.setShare_url(presenter.getShareUrl());
    bean.setTaglist(tagList);
    bean.setHero_poster_url(presenter.getHeroPosterUrl());
    // Uses the text currently shown in the code row, so it carries the formatted title and code,
    // or an empty string when no code exists.
    bean.setDeckcode_str(codeResultText.getText().toString());
    return bean;
  }

  /**
   * 卡组分享
   */
  private void shareCardGroup(final boolean isShareImage) {
    // isShareImage picks between a watermarked image share and a webpage share; both calls in this
    // class pass false.
    ShareDialog shareDialog = new ShareDialog(this);
    shareDialog.setShareListener(new ShareListener() {
      @Override
      public ShareContent getShareContent(String platName) {
        ShareContent shareContent = new ShareContent();
        String shareUrl = presenter.getShareUrl();
        if (isShareImage) {
          shareContent.setShareType("share_image");
          shareContent.setData(presenter.makeWatermarkedBitmap(CardGroupInfoActivity.this, CardGroupInfoActivity
              .this.shareContent));
          // For the platform named "微博", the image share also gets a URL and a title. The URL
          // falls back to R.string.share_url when the presenter has none.
          if ("微博".equals(platName)) {
            if (TextUtils.isEmpty(shareUrl)) {
              shareUrl = getResources().getString(R.string.share_url);
              shareContent.setUrl(shareUrl);
            } else {
              shareContent.setUrl(shareUrl);
            }
            shareContent.setTitle("我在牌友盒中创建了一套卡组，伙计们一起来看看呗");
          }
        } else {
          shareContent.setShareType("share_webpage");
          shareContent.setTitle("我在牌友盒中创建了一套卡组，伙计们一起来看看呗");
          shareContent.setText("我在牌友盒中创建了一套卡组，伙计们一起来看看呗。");
          shareContent.setSite(getResources().getString(R.string.app_name));
          shareContent.setData(BitmapFactory.decodeResource(CardGroupInfoActivity.this
              .getResources(), R.drawable.ic_launcher));
          shareContent.setTitleUrl(shareUrl);
          shareContent.setSiteUrl(shareUrl);
          shareContent.setUrl(shareUrl);
        }
        return shareContent;
      }

      @Override
      public void onShareStart(String platName) {
        ToastUtil.show(CardGroupInfoActivity.this, "分享中...");
      }

      @Override
      public void onCancel(String platName, int action) {
        ShareCancelToast.show(CardGroupInfoActivity.this);
      }

      @Override
      public void onShareComplete(String platName, int action, ThirdLoginBean
          resultBean) {
        ToastUtil.show(CardGroupInfoActivity.this, "分享成功");
      }

      @Override
      public void onError(String platName, int action, Throwable error) {
        ToastUtil.show(CardGroupInfoActivity.this, "分享失败");
      }

      @Override
      public Map<String, String> getShareParams() {
        Map<String, String> params = new HashMap<>();
        // Fixed parameters sent with the share; id and sub_business are sent as empty strings.
        params.put("params[game_alias]", "lscs");
        params.put("params[business]", "user_card_group");
        params.put("params[id]", "");
        params.put("params[sub_business]", "");
        return params;
      }
    });

    // The dialog lists two custom entries. Clicks are matched by their Chinese names, so these
    // names must match the switch cases below.
    List<PlatformDetailBean> platforms = new ArrayList<>();
    PlatformDetailBean bean = new PlatformDetailBean();
    bean.setNameCh("分享");
    bean.setPlatformIcon(R.drawable.share_ic);
    platforms.add(bean);

    PlatformDetailBean edit = new PlatformDetailBean();
    edit.setNameCh("编辑方案");
    edit.setPlatformIcon(R.drawable.share_release_ic);
    platforms.add(edit);

    shareDialog.setPlatforms(platforms);
    shareDialog.setOnItemClickListener(name -> {
      switch (name) {
        case "分享":
          openShareActivity();
          break;
        case "编辑方案":
          openEdit();
          break;
        default:
          break;
      }
    });
    shareDialog.showDialog();
  }

  /**
   * Returns false only when offline, before any request is made. Otherwise it sends the create
   * request and returns true, which tells showShareMenu to show the loading dialog.
   */
  private boolean uploadCardGroup() {
    if (!NetworkUtil.isNetworkAvailable(this)) {
      return false;
    }
    Map<String, String> params = new HashMap<>();
    params.put("params[title]", presenter.getTitle());
    params.put("params[description]", "");
    // Optional fields are sent as empty strings rather than left out.
    if (TextUtils.isEmpty(presenter.getCardsExplain())) {
      params.put("params[content]", "");
    } else {
      params.put("params[content]", presenter.getCardsExplain());
    }
    params.put("params[image_id]", "0");
    params.put("params[role_id]", presenter.getHeroCode());
    params.put("params[cardsgrouptype_id]", "1");
    params.put("params[cards_ids]", presenter.getCardIds());
    if (TextUtils.isEmpty(presenter.getImportantCardIds())) {
      params.put("params[core_ids]", "");
    } else {
      params.put("params[core_ids]", presenter.getImportantCardIds());
    }
    Map<String, String> tags = new HashMap<>();
    if (TextUtils.isEmpty(presenter.getPlayTagName())) {
      tags.put("play_tag", "");
    } else {
      tags.put("play_tag", presenter.getPlayTagName());
    }
    String roomRange = presenter.getFormat();
    // Format "2" maps to "标准", and every other value maps to "狂野". getFormat must not return null
    // here, because equals is called on it.
    if (roomRange.equals("2")) {
      roomRange = "标准";
    } else {
      roomRange = "狂野";
    }
    tags.put("range_tag", roomRange);
    if (TextUtils.isEmpty(presenter.getSpeedTagName())) {
      tags.put("speed_tag", "");
    } else {
      tags.put("speed_tag", presenter.getSpeedTagName());
    }
    if (TextUtils.isEmpty(presenter.getTypeTagName())) {
      tags.put("type_tag", "");
    } else {
      tags.put("type_tag", presenter.getTypeTagName());
    }
    if (TextUtils.isEmpty(presenter.getValueTagName())) {
      tags.put("value_tag", "");
    } else {
      tags.put("value_tag", presenter.getValueTagName());
    }
    try {
      // The tag map is sent as one JSON object string. If conversion throws, params[tags] is left
      // out of the request.
      JSONObject object = (JSONObject) JSON.toJSON(tags);
      params.put("params[tags]", object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    presenter.createCardGroup(params);
    return true;
  }

  /**
   * Builds a fixed-size tag (dp_60 by dp_21, 12sp text) with a bordered background, for the form,
   * effect and race rows.
   */
  private TextView createTagView(String str) {
    TextView tvTitle = new TextView(this);
    tvTitle.setId(R.id.tvTitle);
    tvTitle.setGravity(Gravity.CENTER);
    tvTitle.setWidth(DisplayUtils.getDimen(R.dimen.dp_60));
    tvTitle.setHeight(DisplayUtils.getDimen(R.dimen.dp_21));
    tvTitle.setBackgroundResource(R.drawable.bg_circle_boder_1dp_ffd5d5d5);
    tvTitle.setTextColor(getResources().getColor(R.color.color_tag_card_group_summary));
    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    tvTitle.setText(str);
    return tvTitle;
  }

  private void fillCardLists() {
    List<CardDetailBean> cardList = presenter.getCardDetails();
    // Assumes getCardDetails returns a non-null list once the cards have loaded.
    int size = cardList.size();
    // 卡片的位置如果是单数，则左侧比右侧多放一张牌
    int leftSize = size / 2;
    // With 15 cards, leftSize is 7 and then 8, so the left column takes indices 0 to 7 and the
    // right column takes 8 to 14.
    if (size % 2 == 1) {
      leftSize++;
    }
    int margin = DensityUtil.dp2px(2, this);
    cardLeftLayout.removeAllViews();
    Typeface typeFace = FontUtils.getNumberTypeface(this);
    for (int i = 0; i < leftSize; i++) {
      addCardView(cardLeftLayout, cardList, i, margin, typeFace);
    }
    cardRightLayout.removeAllViews();
    for (int i = leftSize; i < size; i++) {
      addCardView(cardRightLayout, cardList, i, margin, typeFace);
    }
  }

  private void openEdit() {
    Intent intent = getIntent();
    Bundle bundle = new Bundle();
    if (null != intent) {
      // Reuses the launching extras, so the deck builder opens with the same deck data, plus
      // params_action "edit".
      bundle = intent.getExtras();
    }
    bundle.putString("params_action", "edit");
    ActivityNavigator.startActivity(this, MakeCardGroupActivity.class, bundle);
  }
}
