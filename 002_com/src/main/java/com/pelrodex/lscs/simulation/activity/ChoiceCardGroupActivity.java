/*
 * Lets the user start a new card group in one of two ways: tap a role in a five-column grid, or
 * enter a card-group code. Both paths open MakeCardGroupActivity for result with request code
 * 1001. Roles come from CardDataHolder, or from a base-data request when the holder is empty, and
 * are copied into the roles list that the grid shows. A code is first looked up through
 * CardInfoPrefs. Only on a miss is it sent to the server; the parsed reply goes into parserCode
 * and is saved before the editor opens. cardType, roleId and roleName are shared by both paths.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.event.bus.model.FinishPageEvent;

import com.evvenix.net.Result;
import com.evvenix.next.base.FastOriginalActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cache.CardGroupDao;
import com.pelrodex.lscs.cardgroup2.CardInfoPrefs;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.BasicCardBean.RoleBean;
import com.pelrodex.lscs.entity.CardGroupBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.adapter.ChoiceCardHeroListAdapter;
import com.pelrodex.lscs.simulation.entity.ParserCodeBean;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择卡组界面
 */
public class ChoiceCardGroupActivity extends FastOriginalActivity {

  /**
   * 职业列表base数据
   */
  private List<RoleBean> roles;

  private CompositeDisposable disposables;
  private LoadingStateHelper loadStatusView;
  private ChoiceCardHeroListAdapter adapter;

  private ImageView ivBack;
  private TextView tvTitle;

  private EditText etCardCode;
  private Button btnProductCard;
  private RadioButton btnNormal;
  private RadioButton btnBeast;
  private RecyclerView rvFamily;
  /**
   * 卡组的模式, 狂野或标准
   */
  private String cardType = "";

  /**
   * Role id of the group being imported. It is set from CardInfoPrefs or from the server reply,
   * and matched against roles to find roleName.
   */
  private String roleId = "";
  private String roleName = "";
  /**
   * 输入的卡组代码,合成卡组时需要的数据
   */
  private String cardCode;

  /**
   * Time in milliseconds when the last server request for a code started; onProductCardClick
   * rejects clicks within 30 seconds of it. It stays 0 until the first request, so the first click
   * always passes the check.
   */
  private long lastGenerateTime;
  /**
   * 本地已保存的卡组, 用于避免卡组重名
   */
  private List<CardGroupBean> cachedGroups;

  /**
   * Created lazily by generateGroupName and used only to read the saved groups.
   */
  private CardGroupDao cardGroupStore;

  /**
   * 是否结束自身
   */
  private boolean finishSelf = true;

  /**
   * 生成一个不重名的卡组名
   */
  private String generateGroupName(String defaultName) {
    // The store and the saved-group list are both created on the first call and reused afterwards.
    // Later calls therefore compare against the same list loaded at that time.
    if (cardGroupStore == null) {
      cardGroupStore = new CardGroupDao();
    }

    if (cachedGroups == null) {
      cachedGroups = cardGroupStore.queryCardGroups(mContext, null);
    }

    // 循环生成卡组名
    int i = 0;
    String groupName;
    do {
      i++;
      // 序号小于10的数字需要添0处理, 需要符合01的规则
      if (i < 10) {
        groupName = defaultName + "0" + i;
      } else {
        groupName = defaultName + i;
      }
    } while (hasGroupName(groupName));
    return groupName;
  }

  /**
   * Exact-match linear scan by group name. cachedGroups must already be loaded, which
   * generateGroupName does before calling this.
   */
  private boolean hasGroupName(String groupName) {
    for (int i = 0; i < cachedGroups.size(); i++) {
      if (cachedGroups.get(i).getGroupName().equals(groupName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * On a local hit the editor starts at once, using the stored model and occupation. In that case
   * neither the network nor the 30-second timestamp is touched.
   */
  private void importCardCode(String code) {
    if (TextUtils.isEmpty(code)) {
      ToastUtil.show(this, "卡组代码不能为空");
      return;
    }
    // 检查本地是否存在,如果存在则直接拿来使用
    String cardCode = CardInfoPrefs.getCardCode(this, code);
    if (!TextUtils.isEmpty(cardCode)) {
      cardType = CardInfoPrefs.getCardModel(this, code);
      roleId = CardInfoPrefs.getCardOccupation(this, code);
      startMakeActivity(cardCode);
      return;
    }
    // 本地没有, 请求数据后保存
    if (!NetworkUtil.isNetworkAvailable(this)) {
      ToastUtil.show(this, "没有检测到网络");
      return;
    }
    // Kept in the field because fetchCardGroup sends cardCode and onCardGroupLoaded saves under
    // it. The input stays disabled until either callback re-enables it, and the timestamp starts
    // the 30-second throttle.
    this.cardCode = code;
    this.lastGenerateTime = System.currentTimeMillis();
    etCardCode.setEnabled(false);
    fetchCardGroup();
  }

  /**
   * Resolves roleName by matching roleId against the loaded roles, then sends role id, name, card
   * type and the card string to MakeCardGroupActivity.
   */
  private void startMakeActivity(String cardCode) {
    try {
      for (int i = 0; i < roles.size(); i++) {
        if (roleId.equals(roles.get(i).getId())) {
          roleName = roles.get(i).getName();
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // TextUtils.isEmpty treats null as empty, so a null roleName is replaced by an empty string
    // before it goes into the intent.
    if (TextUtils.isEmpty(roleName)) {
      roleName = "";
    }
    Intent intent = new Intent(this, MakeCardGroupActivity.class);
    intent.putExtra("params_role_id", roleId);
    intent.putExtra("params_name", roleName);
    intent.putExtra("params_type", cardType);
    intent.putExtra("params_ids", cardCode);
    ActivityNavigator.startActivityForResult(this, intent, 1001);
  }

  private void onProductCardClick() {
    long currentTime = System.currentTimeMillis();
    // Example: a request started at t=0 and a click at 20 s give 20000 < 30000, so the click is
    // rejected. A click at 31 s passes.
    if (currentTime - lastGenerateTime < 30 * 1000) {
      ToastUtil.show(this, "亲，生成卡组需要30秒的间隔哦");
      return;
    }
    if (etCardCode.getEditableText() == null) {
      ToastUtil.show(this, "卡组代码不能为空");
      return;
    }

    String cardCode = etCardCode.getEditableText().toString();
    if (TextUtils.isEmpty(cardCode)) {
      ToastUtil.show(this, "卡组代码不能为空");
      return;
    }

    importCardCode(cardCode);
  }

  /**
   * 加载卡牌基础数据
   */
  private void loadBaseData() {
    // Stores the reply in CardDataHolder and then refills roles from the holder. A null result,
    // null data, an empty role list or a request error all show the error state.
    disposables.add(LSCSNetHelper.INSTANCE.getCardBaseData()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<Result<BasicCardBean>>() {
              @Override
              public void accept(Result<BasicCardBean> result) throws Exception {
                if (result == null) {
                  loadStatusView.showError();
                  return;
                }
                BasicCardBean data = result.getData();
                if (data == null) {
                  loadStatusView.showError();
                  return;
                }
                CardDataHolder.setBasicCard(data);

                roles.clear();
                roles.addAll(CardDataHolder.getRoles());
                if (roles == null || roles.isEmpty()) {
                  loadStatusView.showError();
                  return;
                }
                loadStatusView.showContent();
                adapter.notifyDataSetChanged();
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                loadStatusView.showError();
              }
            }));
  }

  /**
   * 通过卡组代码获取卡组
   */
  private void fetchCardGroup() {
    // Runs on the IO scheduler and delivers on the main thread. A null result or null data is
    // handled exactly like a request error.
    disposables.add(LSCSNetHelper.INSTANCE.getCardGroupByCode(cardCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<Result<ParserCodeBean>>() {
              @Override
              public void accept(Result<ParserCodeBean> result) throws Exception {
                if (result == null) {
                  onCardGroupFailed();
                  return;
                }
                parserCode = result.getData();
                if (parserCode == null) {
                  onCardGroupFailed();
                  return;
                }
                onCardGroupLoaded();
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                ChoiceCardGroupActivity.this.onCardGroupFailed();
              }
            }));
  }

  /**
   * Written by the fetchCardGroup callback just before it calls onCardGroupLoaded, which reads it.
   */
  private ParserCodeBean parserCode;

  /**
   * Uses roles already held by CardDataHolder when present. Otherwise it shows the loading state
   * and leaves loadBaseData to fill the list asynchronously.
   */
  private void loadRoles() {
    List<RoleBean> roles = CardDataHolder.getRoles();
    if (roles == null || roles.size() == 0) {
      loadStatusView.showLoading();
      loadBaseData();
      return;
    }

    // Refills the same list instance the adapter was built with, then notifies the adapter.
    this.roles.clear();
    this.roles.addAll(roles);
    if (this.roles == null || this.roles.isEmpty()) {
      loadStatusView.showError();
      return;
    }
    loadStatusView.showContent();
    adapter.notifyDataSetChanged();
  }

  @Override
  protected Integer getLayoutId() {
    return R.layout.lscs_layout_choice_cardgroup;
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  protected void initParams(Bundle savedInstanceState) {
    // Defaults to true when the key is absent. When true, this page finishes right after a role
    // tap launches the editor.
    finishSelf = savedInstanceState.getBoolean("param_finish_selt", true);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    // rvFamily must already be bound by initView, since both the loading helper and the adapter
    // attach to it.
    loadStatusView = new LoadingStateHelper(rvFamily);
    disposables = new CompositeDisposable();
    roles = new ArrayList<>();
    tvTitle.setText("");

    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);

    adapter = new ChoiceCardHeroListAdapter(R.layout.lscs_item_list_family_choice, roles);
    rvFamily.setLayoutManager(gridLayoutManager);
    rvFamily.setAdapter(adapter);
    // A role tap launches the editor with a unique generated name and no card string. It passes
    // the current cardType, which is still empty if no mode button was tapped.
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 以职业名生成不重名的卡组名
        Intent intent = new Intent(ChoiceCardGroupActivity.this, MakeCardGroupActivity.class);
        intent.putExtra("params_role_id", roles.get(position).getId());
        intent.putExtra("params_name", generateGroupName(roles.get(position).getName()));
        intent.putExtra("params_type", cardType);
        ActivityNavigator.startActivityForResult(
            ChoiceCardGroupActivity.this, intent, 1001);
        if (finishSelf) {
          ActivityNavigator.finishActivity(ChoiceCardGroupActivity.this);
        }
      }
    });
    loadRoles();
  }

  @Override
  protected void onViewClick(View v, int viewId) {
    // btnNormal sets cardType to "2" and btnBeast sets it to "1"; that value is later sent as
    // params_type.
    if (viewId == R.id.ivBack) {
      finish();
    } else if (viewId == R.id.btnNormal) {
      cardType = "2";
    } else if (viewId == R.id.btnBeast) {
      cardType = "1";
    } else if (viewId == R.id.btnProductCard) {
      onProductCardClick();
    }
  }

  @Override
  protected void initView() {
    ivBack = findViewById(R.id.ivBack);
    ivBack.setOnClickListener(this);
    tvTitle = findViewById(R.id.tvTitle);

    etCardCode = findViewById(R.id.etCardCode);
    btnProductCard = findViewById(R.id.btnProductCard);
    btnProductCard.setOnClickListener(this);

    btnNormal = findViewById(R.id.btnNormal);
    btnNormal.setOnClickListener(this);
    btnBeast = findViewById(R.id.btnBeast);
    btnBeast.setOnClickListener(this);

    RadioGroup group = findViewById(R.id.rgMode);

    rvFamily = findViewById(R.id.rvFamily);
  }

  /**
   * Closes this page whenever a FinishPageEvent arrives, delivered on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBus(FinishPageEvent event) {
    finish();
  }

  /**
   * Re-enables the code input so the user can retry; the 30-second throttle from the request still
   * applies.
   */
  public void onCardGroupFailed() {
    ToastUtil.show(this, "");
    etCardCode.setEnabled(true);
  }

  /**
   * The reply's format replaces cardType, while its role id replaces roleId only when non-empty.
   * Cards, format, role id and the entered code are then recorded through two CardInfoPrefs calls,
   * and the editor opens with the cards as params_ids.
   */
  public void onCardGroupLoaded() {
    etCardCode.setEnabled(true);
    ParserCodeBean result = parserCode;
    String responseIds = result.getCards();
    if (TextUtils.isEmpty(responseIds)) {
      ToastUtil.show(this, "");
      return;
    }

    cardType = result.getFormat();
    String roleId = result.getRoleId();
    if (!TextUtils.isEmpty(roleId)) {
      this.roleId = roleId;
    }
    CardInfoPrefs.saveCardInfo(this, cardCode, responseIds, cardType, this.roleId);
    CardInfoPrefs.saveCardInfoValue(this, responseIds, cardType, this.roleId, cardCode);
    startMakeActivity(responseIds);
  }
}
