/*
 * Shows the roles in a grid and lets the user either tap a role to start a group or enter a
 * card-group code to import one. Both paths open MakeCardGroupActivity for result with request
 * code 1001. Roles come from CardDataHolder, with a base-data request only when the holder is
 * empty, and ProfessionAdapter receives each new list through setRoles. A code is first looked up
 * through CardInfoPrefs; only on a miss is it sent to the server. The parsed reply is kept in
 * parserCode, saved and then used to launch the editor. Pending requests are held in disposables
 * and disposed in onDestroy.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.bumptech.glide.Glide;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cardgroup2.CardInfoPrefs;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.BasicCardBean.RoleBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.ParserCodeBean;
import com.pelrodex.view.loadstatusview.LoadStatusView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 选择职业
 */
public class ChoiceProfessionActivity extends BaseActivity {
  private LoadStatusView statusView;

  /**
   * 标准卡组
   */
  private TextView tvNormal;
  /**
   * 狂野卡组
   */
  private TextView tvWild;

  /**
   * 卡组代码
   */
  private EditText codeInput;

  /**
   * 生成卡组
   */
  private TextView makeButton;

  /**
   * 职业
   */
  private GridView gridOccupation;

  private LinearLayout backLayout;
  /**
   * 职业列表base数据
   */
  private List<RoleBean> roles;
  private ProfessionAdapter adapter;

  /**
   * Created in initViews and disposed in onDestroy.
   */
  protected CompositeDisposable disposables;
  /**
   * 卡组的模式, 狂野或标准
   */
  private String cardType = "";

  /**
   * Role id used when launching from a code. It is set from CardInfoPrefs or the server reply and
   * then matched against roles.
   */
  private String roleId = "";
  private String roleName = "";
  /**
   * 输入的卡组代码,合成卡组时需要的数据
   */
  private String pendingCode;

  /**
   * Start time in milliseconds of the last server request for a code. It stays 0 until the first
   * request, so the first make click always passes the 30-second check.
   */
  private long lastGenerateTime;

  /**
   * On a local hit the editor starts at once with the stored model and occupation, leaving the
   * throttle timestamp unchanged.
   */
  private void submitCode(String code) {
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
    // fetchCardGroupByCode reads pendingCode and onFetchSucceeded saves under it. The make button
    // stays disabled until either callback re-enables it.
    this.pendingCode = code;
    this.lastGenerateTime = System.currentTimeMillis();
    makeButton.setEnabled(false);
    fetchCardGroupByCode();
  }

  /**
   * 通过卡组代码获取卡组
   */
  private void fetchCardGroupByCode() {
    // Subscribes on the IO scheduler and observes on the main thread. A null result or null data
    // is treated the same as a request error.
    disposables.add(LSCSNetHelper.INSTANCE.getCardGroupByCode(pendingCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<Result<ParserCodeBean>>() {
              @Override
              public void accept(Result<ParserCodeBean> result) throws Exception {
                if (result == null) {
                  onFetchFailed();
                  return;
                }
                parserCode = result.getData();
                if (parserCode == null) {
                  onFetchFailed();
                  return;
                }
                onFetchSucceeded();
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                ChoiceProfessionActivity.this.onFetchFailed();
              }
            }));
  }

  /**
   * Set by the fetchCardGroupByCode callback immediately before onFetchSucceeded reads it.
   */
  private ParserCodeBean parserCode;

  /**
   * Grid adapter over a role list whose reference setRoles replaces before redrawing; item ids are
   * simply positions.
   */
  private class ProfessionAdapter extends BaseAdapter {
    private List<RoleBean> roles;

    public ProfessionAdapter(List<RoleBean> roles) {
      this.roles = roles;
    }

    public void setRoles(List<RoleBean> roles) {
      this.roles = roles;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return roles.size();
    }

    @Override
    public Object getItem(int i) {
      return roles.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      // Inflates a new item view on each call, then loads the role's card_list_img through Glide
      // and sets its name.
      View v = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.lscs_raiders_host_rlayout, viewGroup, false);

      ImageView iv = v.findViewById(R.id.iv);
      ImageView ivShadow = v.findViewById(R.id.iv_Shadow);
      TextView cnName = v.findViewById(R.id.cn_name);

      Glide.with(ChoiceProfessionActivity.this).load(roles.get(i).getCard_list_img()).into(iv);

      cnName.setText(roles.get(i).getName());
      return v;
    }
  }

  /**
   * One listener serves the back area, both mode tabs and the make button, dispatched by view id.
   */
  private View.OnClickListener clickListener = v -> {
    if (v.getId() == R.id.back_layout) {
      finish();
    } else if (v.getId() == R.id.tv_normal) {
      //标准卡组
      selectNormal();
    } else if (v.getId() == R.id.tv_wild) {
      //狂野卡组
      selectWild();
    } else if (v.getId() == R.id.code_card_make) {
      //生成卡组
      generateCardGroup();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lscs_activity_choice_profession);
    initViews();
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }

  private void generateCardGroup() {
    long currentTime = System.currentTimeMillis();
    // Example: with a request started at t=0, a click at 25 s gives 25000 < 30000 and is refused,
    // while a click at 30 s is accepted.
    if (currentTime - lastGenerateTime < 30 * 1000) {
      ToastUtil.show(this, "亲，生成卡组需要30秒的间隔哦");
      return;
    }
    if (codeInput.getEditableText() == null) {
      ToastUtil.show(this, "卡组代码不能为空");
      return;
    }

    String cardCode = codeInput.getEditableText().toString();
    if (TextUtils.isEmpty(cardCode)) {
      ToastUtil.show(this, "卡组代码不能为空");
      return;
    }

    submitCode(cardCode);
  }

  /**
   * 加载卡牌基础数据
   */
  private void loadBaseData() {
    disposables.add(LSCSNetHelper.INSTANCE.getCardBaseData()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<Result<BasicCardBean>>() {
              @Override
              public void accept(Result<BasicCardBean> result) throws Exception {
                if (result == null) {
                  statusView.showError();
                  return;
                }
                BasicCardBean data = result.getData();
                if (data == null) {
                  statusView.showError();
                  return;
                }
                CardDataHolder.setBasicCard(data);

                // roles is replaced by the holder's list rather than copied, and that same list is
                // handed to the adapter.
                roles = CardDataHolder.getRoles();
                if (roles == null || roles.isEmpty()) {
                  statusView.showError();
                  return;
                }
                statusView.showContent();
                adapter.setRoles(roles);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                statusView.showError();
              }
            }));
  }

  /**
   * Falls back to loadBaseData with the loading state shown only when the holder has no roles yet.
   */
  private void refreshRoles() {
    roles = CardDataHolder.getRoles();
    if (roles == null || roles.size() == 0) {
      statusView.showLoading();
      loadBaseData();
      return;
    }

    statusView.showContent();
    adapter.setRoles(roles);
  }

  private void initData() {
    refreshRoles();
  }

  private void initViews() {
    // disposables is created here, before initData runs in onCreate, because refreshRoles may call
    // loadBaseData, which adds to it.
    disposables = new CompositeDisposable();
    statusView = findViewById(R.id.statusView);
    backLayout = (LinearLayout) findViewById(R.id.back_layout);
    tvNormal = (TextView) findViewById(R.id.tv_normal);
    tvWild = (TextView) findViewById(R.id.tv_wild);
    codeInput = (EditText) findViewById(R.id.code_card_input);
    makeButton = (TextView) findViewById(R.id.code_card_make);
    gridOccupation = (GridView) findViewById(R.id.gs_grid_Occupation);
    // The adapter starts on an empty list; refreshRoles or loadBaseData later swap in the holder's
    // list.
    roles = new ArrayList<>();
    adapter = new ProfessionAdapter(roles);
    gridOccupation.setAdapter(adapter);
    backLayout.setOnClickListener(clickListener);
    tvNormal.setOnClickListener(clickListener);
    tvWild.setOnClickListener(clickListener);
    makeButton.setOnClickListener(clickListener);
    gridOccupation.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the role's name with "01" appended as params_name, with no check against saved
        // groups, together with the current cardType.
        Intent intent = new Intent(ChoiceProfessionActivity.this, MakeCardGroupActivity.class);
        intent.putExtra("params_role_id", roles.get(position).getId());
        intent.putExtra("params_name", roles.get(position).getName() + "01");
        intent.putExtra("params_type", cardType);
        ActivityNavigator.startActivityForResult(
            ChoiceProfessionActivity.this, intent, 1001);
      }
    });

    addLockView(codeInput);
  }

  /**
   * 标准卡组
   */
  private void selectNormal() {
    // Swaps the two tabs' backgrounds and text colours so the standard tab looks pressed, then
    // sets cardType to "2".
    tvWild.setBackgroundResource(R.drawable.lscs_right_normal);
    tvWild.setTextColor(getResources().getColor(R.color.t_5));
    tvNormal.setBackgroundResource(R.drawable.lscs_left_press);
    tvNormal.setTextColor(getResources().getColor(R.color.t_4));
    cardType = "2";
  }

  /**
   * 狂野卡组
   */
  private void selectWild() {
    // Mirror of selectNormal: the wild tab looks pressed and cardType becomes "1".
    tvWild.setBackgroundResource(R.drawable.lscs_right_press);
    tvWild.setTextColor(getResources().getColor(R.color.t_4));
    tvNormal.setBackgroundResource(R.drawable.lscs_left_normal);
    tvNormal.setTextColor(getResources().getColor(R.color.t_5));
    cardType = "1";
  }

  /**
   * Re-enables the make button that submitCode disabled; the 30-second timestamp is left as it is.
   */
  public void onFetchFailed() {
    ToastUtil.show(this, "");
    makeButton.setEnabled(true);
  }

  /**
   * The reply's format replaces cardType, and its role id replaces roleId only when non-empty. The
   * entered code, cards, format and role id are then recorded through two CardInfoPrefs calls
   * before launching.
   */
  public void onFetchSucceeded() {
    makeButton.setEnabled(true);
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
    CardInfoPrefs.saveCardInfo(this, pendingCode, responseIds, cardType, this.roleId);
    CardInfoPrefs.saveCardInfoValue(this, responseIds, cardType, this.roleId, pendingCode);
    startMakeActivity(responseIds);
  }

  /**
   * Looks up roleName by matching roleId in roles. TextUtils.isEmpty maps a null name to an empty
   * string before the intent is built with the card string as params_ids.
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
}
