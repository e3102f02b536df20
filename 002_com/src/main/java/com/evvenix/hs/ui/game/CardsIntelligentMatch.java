/*
 * Builds a selection of at most five card copies from a locally stored card pool and passes their
 * ids to IntelligentCardsLibraryActivity. startThread reads the card, rarity, type, source, cost,
 * role and family tables on a worker thread, sorts the pool and posts READ_JSON_SUCC to mHandler,
 * which creates the bottom grid's adapter and enables the filter headers. If file_name is set,
 * readJson then loads a saved selection and posts GROUD_INFO_SUCC. Filter fields hold "-1" for no
 * restriction and are read by cullingCards, which refills cardsIDbean in place from
 * cardsIDBeanAll. saveFile writes a selection plus an index entry.
 */
package com.evvenix.hs.ui.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.ClearEditText;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardsinfoGridAdapter1;
import com.evvenix.hs.adapter.CgmChoiceGridAdapter;
import com.evvenix.hs.adapter.SelectAdapterTwo;
import com.evvenix.hs.plug.adapter.cgm_ListLeftAdapter;
import com.evvenix.hs.anim.RotateAnim;
import com.pelrodex.lscs.simulation.entity.Card_sourceBean;
import com.evvenix.hs.bean.Card_typeBean;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.bean.CollectionBean;
import com.pelrodex.lscs.simulation.entity.FamilyBean;
import com.evvenix.hs.bean.OccupationBean;
import com.pelrodex.lscs.simulation.entity.RarityInfoBean;
import com.evvenix.hs.net.Posthttp;
import com.evvenix.hs.ui.game.Tool.CollectionGardsInfo;
import com.evvenix.hs.ui.game.Tool.FileTool;
import com.evvenix.hs.ui.game.Tool.JsonTool;
import com.evvenix.hs.ui.game.Tool.JsonUtils;
import com.evvenix.hs.ui.game.dialog.HsTwoButtonDialog;
import com.evvenix.hs.ui.game.dialog.PromptDlg;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能匹配
 */
@SuppressLint("NewApi")
public class CardsIntelligentMatch extends BaseActivity implements View.OnClickListener, IRequestStatusListener {

	/**
	 * Handled by mHandler by taking the current contents of cardsIDbean as the new working pool.
	 * It is public, and mHandler is passed to CollectionGardsInfo.initNew1, which is the only call
	 * in this class that hands the handler to other code.
	 */
	public static final int COLLECTION_INFO_SUCC = 4;
	/**
	 * These message codes (1 to 6, including UPDATA_CARDSID and SAVE_FAILURE below) must stay
	 * distinct, because mHandler picks its branch by switching on msg.what.
	 */
	private final int READ_JSON_SUCC = 1;
	private final int SAVE_SUCC = 2;
	private final int GROUD_INFO_SUCC = 3;
	private RelativeLayout cgm_Reset_btn, cgm_rlayout_bottom, cgm_rlayout_host, cardgrouplayout;
	private TextView can_not_found_card;
	private LinearLayout back_layout, mSearchLayout, gs_not_cards, layout_Rarity, layout_Cost, layout_Card_type,
			layout_Card_source;
	private ClearEditText mSearchedit;
	private Button saveword_button, btn_finish;
	private EditText savewords_edit;
	private ImageView cgm_host_image, gs_keep, cardgroupmodeltype, more_infobtn;
	/**
	 * The chosen cards, one entry per card id, each with a count of 1 or 2, kept in cost order by
	 * setSort. leftAdapter is built over this same object, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private CardsInfoBean cardsIDBeanLeft; // 左边加载的卡牌数据
	private cgm_ListLeftAdapter leftAdapter; // 左边适配器
	private View select_overlay, grid_bottom_line;
	private GridView gs_gridView_card, // 底部滑动的卡牌gridview
			gs_gridView, gs_rarity_gridView, gs_cost_gridView, gs_cardType_gridView, gs_cardSource_gridView;
	/**
	 * cardsIDbean is the filtered list shown in the bottom grid, and cardsinfo adapter holds that
	 * same object. cardsIDBeanAll is the pool that filters read from. cardsIDBeanTotal is the full
	 * pool that search and restore read from. collctioncardsdata is the favorites snapshot.
	 * startThread adds the same bean objects to All and Total, so a count set through one list
	 * shows through the other.
	 */
	private CardsIDBean cardsIDbean, cardsIDBeanAll, cardsIDBeanTotal, collctioncardsdata;// 所有卡牌的数据集合
	private CardsinfoGridAdapter1 cardadpter; // 底部卡牌信息适配器
	private ArrayList<CardsInfoBean.CardsInfo> mList;
	/**
	 * Cards from the saved file's important_cards_data. saveFile trims this list to the ids still
	 * in the selection. onActivityResult may replace it with the list returned by
	 * MoreInfomationActivity.
	 */
	private ArrayList<CardsInfoBean.CardsInfo> importantList;
	private ListView cgm_listleft; // 左边加载的卡牌gridview
	/**
	 * Holds the saved selection while readJson parses it on the worker thread. GROUD_INFO_SUCC
	 * moves its cards into cardsIDBeanLeft on the UI thread and then sets this field to null.
	 */
	private CardsInfoBean cardsInfoList;
	private LoadingProgressUtil mLoading; // 加载图
	/**
	 * Occpation_name picks the hero image and is written into the saved index and intents.
	 * modeltype "normal" is stored as 标准; any other value is stored as 狂野.
	 */
	private String Occpation_name, Occpation_ID, modeltype, infoname;// 职业名称,id,模式
	private TextView cgm_Card_type, tv_job, cgm_number, // 数量
			cgm_TextRarity, cgm_TextCost, cgm_Card_source;
	/**
	 * Set only in the READ_JSON_SUCC branch. Until then the filter header clicks do nothing,
	 * because the filter lists are still being built on the worker thread.
	 */
	private Boolean isReadJsonSucc = false;// 数据加载判断
	private CgmChoiceGridAdapter rarityAdapter, costAdapter, cardTypeAdapter;
	private SelectAdapterTwo cardSourceAdapter;
	private RarityInfoBean rarityBean;
	private Card_typeBean cardtype, cost;
	private Card_sourceBean cardsource;
	/**
	 * Each map has "id" and "name", and the first entry is always id "-1" named 全部. Card type
	 * entries also carry "sub", and source entries carry "is_out".
	 */
	private List<Map<String, String>> raritList, costList, cardtypeList, cardsourceList;
	private CgmChoiceGridAdapter cgmAdapter;
	private String typeName = "", type_sub = "", sourceName = "";
	/**
	 * Tells which filter panel is open: -1 for none, 0 role, 1 rarity, 2 cost, 3 type, 4 source.
	 * Tapping the header of the panel that is already open closes it again.
	 */
	private int cullingType = -1; // 数据筛选类型
	private List<Map<String, String>> roleList;
	/**
	 * A value of "-1" lets every card through that filter in cullingCards. When Occpation_id is
	 * "999" together with ID1 "999", cards are matched by family_id instead of by role.
	 */
	private String Occpation_id = "-1", Rarity_id = "-1", Cost_id = "-1", cardtype_id = "-1", cardsource_id = "-1"; // 筛选条件
	/**
	 * Total copies selected, so an entry with count 2 adds 2. A card is added only while this is
	 * below 5, and the value is shown as number/5.
	 */
	private int number = 0; // 总数量
	private String file_name; // 存储名称
	/**
	 * cards_name_old keeps the name read from the file. saveFile uses it to find the deck's entry
	 * in the saved index, and it stays empty for a new deck.
	 */
	public String cards_name = "", cards_name_old = ""; // 存储卡牌名称
	private String tab_modeltype; // 模式
	/**
	 * The Org copy is taken at load time. showBackTipDialog compares the two to detect edits to
	 * the explanation text.
	 */
	private String CardsGroundanalysis = "", OrgCardsGroundanalysis = "";
	private final int UPDATA_CARDSID = 5, SAVE_FAILURE = 6;

	/**
	 * True while the explanation edit panel is showing. The back key and the back button then
	 * close that panel instead of leaving the screen.
	 */
	private boolean is_showEdit = false; // 点击保存按钮的标志
	/**
	 * Set on every add, remove or clear. showBackTipDialog asks for confirmation when this is set.
	 */
	private Boolean isModify = false;
	/**
	 * True while the grid shows favorites. Search and an emptied search box use the favorites data
	 * while it is true.
	 */
	private boolean is_Collection = false;
	/**
	 * Favorite card ids joined with "-". It is first read from the "UserCollecttwo" preferences
	 * and then replaced by onSuccess.
	 */
	private String cullingID = "";
	/**
	 * The last search box text. setupdata_cardsIDBean runs the search again when this is not
	 * empty.
	 */
	private String searchstr = null;
	/**
	 * Set at the end of the worker load. The favorites and more-info buttons do nothing until it
	 * is set.
	 */
	private boolean IsKeep = false;
	/**
	 * "999" makes cullingCards match cards by family. Any other value is the picked role's id and
	 * is used to look up family_id in familyMap.
	 */
	private String ID1 = "";
	private String family_id;
	private String family_name;
	private boolean isFirst_delete = true;
	private String infospeed, infotype, infoprice, infoway;
	/**
	 * Maps a role id to its family id, built from each family's comma-separated role_ids. If two
	 * families list the same role, the one read later wins, because HashMap.put overwrites.
	 */
	private Map<String, String> familyMap;

	/**
	 * initData must run before initView, because the left adapter is built over cardsIDBeanLeft.
	 * startThread runs in the background, so when initView runs, roleList and the other filter
	 * lists may still be null. Each header click passes the built list again, after READ_JSON_SUCC
	 * has enabled it. initsearchview needs the views found by initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hiddenAcitonBar();
		setContentView(R.layout.cards_group_make);
		initData();
		startThread();
		initView();
		initsearchview();
		mLoading = new LoadingProgressUtil(this);
	}

	/**
	 * Every return to this screen hides the explanation editor and the loading spinner. The
	 * spinner stays up between startThreadSave and the next screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
		sendBroadCast();
		if (cgm_rlayout_bottom != null) {
			cgm_rlayout_bottom.setVisibility(View.GONE);
			cgm_rlayout_host.setVisibility(View.VISIBLE);
		}
		if (mLoading != null) {
			mLoading.hide();
		}
	}

	/**
	 * Sent only for a logged-in user. The action string is the app's package name, so only
	 * receivers registered for that action get the extras.
	 */
	public void sendBroadCast() {
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			Intent intent = new Intent();
			intent.setAction(AndroidApiUtils.getPackageName(this));
			intent.putExtra("isUpData", false);
			intent.putExtra("getui", true);
			this.sendBroadcast(intent);
		}
	}

	/**
	 * 
	 * 初始化数据
	 * 
	 */
	private void initData() {
		// Clearing in place keeps any adapter that already holds this object in step with the
		// data.
		if (cardsIDBeanLeft != null) {
			cardsIDBeanLeft.getData().clear();
		} else {
			// 存储左侧数据
			cardsIDBeanLeft = new CardsInfoBean();
			cardsIDBeanLeft.setData(new ArrayList<CardsInfoBean.CardsInfo>());
		}
	}

	/**
	 * Runs on the worker thread after the pool is built. Each "data1" entry's card details come
	 * from guide/tblcards/single/<id>.json, and its count is added to number. For example,
	 * [{id:12,count:2},{id:40,count:1}] adds 3. Any exception stops the parse at that point
	 * without a message, but GROUD_INFO_SUCC is still posted with whatever was collected.
	 */
	private void readJson() {
		try {
			FileTool fileTool = new FileTool();
			String file_path = JsonUtils.getwrapperExternalFilesDir(this);
			String jsonStr = fileTool.readSDFile(file_path + file_name);
			JSONObject object = new JSONObject(jsonStr);
			JSONObject jsonObject = object.optJSONObject("data");
			JSONArray jsonArray = jsonObject.optJSONArray("data1");
			JSONArray important_cards_data = jsonObject.optJSONArray("important_cards_data");
			infospeed = jsonObject.optString("info_speed");
			infotype = jsonObject.optString("info_type");
			infoprice = jsonObject.optString("info_price");
			infoway = jsonObject.optString("info_way");
			cards_name = jsonObject.optString("cards_name");
			cards_name_old = cards_name;
			CardsGroundanalysis = jsonObject.optString("cards_explain");
			OrgCardsGroundanalysis = new String(CardsGroundanalysis);
			if (cardsInfoList != null) {
				cardsInfoList.getData().clear();
			} else {
				cardsInfoList = new CardsInfoBean();
				cardsInfoList.setData(new ArrayList<CardsInfoBean.CardsInfo>());
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				String id = jsonArray.optJSONObject(i).optString("id");
				int count = jsonArray.optJSONObject(i).optInt("count");
				CardsInfoBean cardsinfo = GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + id
						+ ".json"), CardsInfoBean.class);
				// The count is set only when it is above 1, so single copies keep the count that
				// the parsed detail file gives them.
				if (count > 1) {
					cardsinfo.getData().get(0).setCount(count);
				}
				number += count;
				cardsInfoList.getData().add(cardsinfo.getData().get(0));
			}
			importantList = new ArrayList<CardsInfoBean.CardsInfo>();
			for (int i = 0; i < important_cards_data.length(); i++) {
				String id = important_cards_data.optJSONObject(i).optString("important_id");
				CardsInfoBean importantcardsinfo = GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(this, "guide/tblcards/single/" + id
						+ ".json"), CardsInfoBean.class);
				importantList.add(importantcardsinfo.getData().get(0));

			}

		} catch (Exception e) {
		}
		// Copies each saved count onto the pool bean with the same id, so the grid shows how many
		// copies are already chosen. The first match ends the inner loop.
		if (cardsInfoList != null) {
			for (int i = 0; i < cardsInfoList.getData().size(); i++) {
				for (int j = 0; j < cardsIDBeanAll.getData().size(); j++) {
					try {
						if (cardsInfoList.getData().get(i).getId().equals(cardsIDBeanAll.getData().get(j).getId())) {
							cardsIDBeanAll.getData().get(j).setCount(cardsInfoList.getData().get(i).getCount());
							break;
						}
					} catch (Exception e) {
						LogTool.i("wtu_123", "数据异常—CardsGroupMakeActivity");
					}
				}
			}
		}
		// The merge into cardsIDBeanLeft happens on the UI thread because leftAdapter reads that
		// list.
		Message message = new Message();
		message.what = GROUD_INFO_SUCC;
		mHandler.sendMessage(message);
	}

	/**
	 * 
	 * 初始化控件
	 * 
	 */
	private void initView() {
		select_overlay = findViewById(R.id.select_overlay);
		select_overlay.setOnClickListener(this);
		grid_bottom_line = findViewById(R.id.grid_bottom_line);
		cardgrouplayout = (RelativeLayout) findViewById(R.id.cardgroup_layout);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		cgm_rlayout_bottom = (RelativeLayout) findViewById(R.id.cgm_rlayout_bottom);
		cgm_rlayout_host = (RelativeLayout) findViewById(R.id.cgm_rlayout_host);
		more_infobtn = (ImageView) findViewById(R.id.more_info);
		more_infobtn.setVisibility(View.GONE);
		more_infobtn.setOnClickListener(this);
		savewords_edit = (EditText) findViewById(R.id.savewords_edit);
		saveword_button = (Button) findViewById(R.id.saveword_button);
		saveword_button.setOnClickListener(this);

		// 底部滑动卡牌库
		gs_gridView_card = (GridView) findViewById(R.id.gs_gridView_card);
		cardgroupmodeltype = (ImageView) findViewById(R.id.cardmake_model_type);
		// 点击卡牌加入左侧栏
		gs_gridView_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Adds one copy of the tapped card. position indexes cardsIDbean, the filtered list
			// the grid shows, so the id comes from there and not from the full pool.
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideGrieView();
				if (number < 5) {
					RelativeLayout cards_info_cell_rlayout = (RelativeLayout) view.findViewById(R.id.cards_info_cell_rlayout);
					RelativeLayout cards_info_cell_Image_rlayout = (RelativeLayout) view
							.findViewById(R.id.cards_info_cell_Image_rlayout);
					@SuppressWarnings("unused")
					RelativeLayout cards_info_cell_Image_rlayout2 = (RelativeLayout) view
							.findViewById(R.id.cards_info_cell_Image_rlayout2);
					RotateAnim test = new RotateAnim();
					String cardsid = cardsIDbean.getData().get(position).getId(); // 加载数据集合中的对应数据位置上的卡牌id值
					// If the card is already chosen, its count goes up instead of adding a new
					// entry. A rarity "5" card already at count 1 is refused with the one-copy
					// toast, and any card at count 2 is refused. For example, a rarity "2" card at
					// count 1 becomes 2, and number goes from 3 to 4.
					for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
						if (cardsid.equals(cardsIDBeanLeft.getData().get(i).getId())) {
							String level = cardsIDbean.getData().get(position).getRarity_id(); // 获取底下卡牌等级
							for (int j = 0; j < rarityBean.getData().size(); j++) {
								if (level.equals(rarityBean.getData().get(j).getId())) {
									if ("5".equals(rarityBean.getData().get(j).getId())
											&& cardsIDBeanLeft.getData().get(i).getCount() >= 1) {
										ToastUtil.showToast(CardsIntelligentMatch.this, "传说卡只能选择一张");
										return;
									}
								}
							}
							if (cardsIDBeanLeft.getData().get(i).getCount() >= 2) {
								ToastUtil.showToast(CardsIntelligentMatch.this, "普通卡只能选择两张");
								return;
							}
							cardsIDBeanLeft.getData().get(i).setCount(cardsIDBeanLeft.getData().get(i).getCount() + 1);
							cardsIDbean.getData().get(position).setCount(cardsIDbean.getData().get(position).getCount() + 1);
							number = number + 1;
							isModify = true;
							leftAdapter.notifyDataSetChanged();
							cgm_number.setText(number + "/5");
							cardadpter.notifyDataSetChanged();
							return;
						}
					}
					// A new card's details are loaded from its own JSON file and placed by cost
					// with setSort. If that throws, nothing is added and number stays the same.
					try {
						CardsInfoBean cardsinfo = GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(CardsIntelligentMatch.this,
								"guide/tblcards/single/" + cardsid + ".json"), CardsInfoBean.class);
						// 左滑动栏添加数据
						setSort(cardsinfo.getData().get(0));
						number = number + 1;
					} catch (Exception e) {
					}

					isModify = true;
					leftAdapter.notifyDataSetChanged();
					cgm_number.setText(number + "/5");

					cardsIDbean.getData().get(position).setCount(cardsIDbean.getData().get(position).getCount() + 1);
					// Marks the finish button as active. The left-list handler sets it back to
					// finish_not when number drops to 0.
					btn_finish.setBackgroundResource(R.drawable.finish);
					cardadpter.notifyDataSetChanged();

				} else {
					ToastUtil.showToast(CardsIntelligentMatch.this, "选满啦，快试试匹配功能");
				}
			}
		});
		gs_gridView_card.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			// A long press opens the detail screen for the card at this grid position and consumes
			// the event, so no click follows.
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				showCardsInfo(cardsIDbean.getData().get(arg2).getId(), cardsIDbean.getData().get(arg2).getRole_id(), cardsIDbean.getData()
						.get(arg2).isIsclick(), arg2);
				hideGrieView();
				return true;
			}
		});

		can_not_found_card = (TextView) findViewById(R.id.can_not_found_card);
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_job.setOnClickListener(this);
		layout_Rarity = (LinearLayout) findViewById(R.id.layout_Rarity);
		layout_Rarity.setOnClickListener(this);
		layout_Cost = (LinearLayout) findViewById(R.id.layout_Cost);
		layout_Cost.setOnClickListener(this);
		layout_Card_type = (LinearLayout) findViewById(R.id.layout_Card_type);
		layout_Card_type.setOnClickListener(this);
		layout_Card_source = (LinearLayout) findViewById(R.id.layout_Card_source);
		layout_Card_source.setOnClickListener(this);

		gs_gridView = (GridView) findViewById(R.id.gs_gridView);
		cgmAdapter = new CgmChoiceGridAdapter(this);
		cgmAdapter.setData(roleList);
		gs_gridView.setAdapter(cgmAdapter);
		// Picks a role or family. The first if/else sets Occpation_id, and the second overwrites
		// ID1. Positions 1 to 3 are the three family entries, which switches to family matching.
		// For example, position 2 (id "2") gives Occpation_id "999" and family_id "2". A role at
		// position 5 with id "7" gives Occpation_id "7" and family_id = familyMap.get("7").
		gs_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (1 == position) {
					ID1 = "999";
					Occpation_id = "999";
				} else {
					ID1 = "1";
					Occpation_id = roleList.get(position).get("id");
				}
				if (position >= 1 && position <= 3) {
					ID1 = "999";
					Occpation_id = "999";
					family_id = roleList.get(position).get("id");
				} else {
					ID1 = roleList.get(position).get("id");
					family_id = familyMap.get(ID1);
				}
				if ("全部".equals(roleList.get(position).get("name"))) {
					tv_job.setText("家族职业");
				} else {
					tv_job.setText(roleList.get(position).get("name"));
				}
				cullingCards(); // 卡牌筛选加载
				gs_gridView_card.setVisibility(View.VISIBLE);
				gs_not_cards.setVisibility(View.GONE);
				// When no card passes the filters, the grid is swapped for the gs_not_cards
				// placeholder.
				if (cardsIDbean.getData().size() <= 0) {
					gs_not_cards.setVisibility(View.VISIBLE);
					can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
					gs_gridView_card.setVisibility(View.GONE);
				}
				cgmAdapter.setSelection(position);
				cardadpter.notifyDataSetChanged();
				gs_gridView.setVisibility(View.GONE); // 隐藏筛选
				// Closing the panel resets cullingType and the header colors, so the next header
				// tap opens a panel instead of toggling it shut.
				cullingType = -1;
				cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
				tv_job.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
				gs_gridView_card.requestFocus();
				gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100); // 保持卡牌栏选位置始终处于顶部位置

				grid_bottom_line.setVisibility(View.GONE);
				select_overlay.setVisibility(View.GONE);
			}
		});

		// 左滑动数据
		cgm_listleft = (ListView) findViewById(R.id.cgm_listleft);
		leftAdapter = new cgm_ListLeftAdapter(cardsIDBeanLeft, this);
		cgm_listleft.setAdapter(leftAdapter);
		// Tapping a chosen card removes one copy. An entry at count 2 drops to 1; otherwise it is
		// removed from the list. For example, count 2 becomes 1, and number goes from 4 to 3.
		cgm_listleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideGrieView();
				String cards_id = cardsIDBeanLeft.getData().get(position).getId();
				cards_id = TextUtils.isEmpty(cards_id) ? "" : cards_id;
				if (cardsIDBeanLeft.getData().get(position).getCount() >= 2) {
					cardsIDBeanLeft.getData().get(position).setCount(1);
				} else {
					cardsIDBeanLeft.getData().remove(position);
				}
				number = number - 1;
				isModify = true;
				leftAdapter.notifyDataSetChanged();
				cgm_number.setText(number + "/5");
				// Lowers the count on every pool bean with that id, so the grid badge matches the
				// selection. There is no break, so duplicate ids are each lowered.
				for (int i = 0; i < cardsIDBeanAll.getData().size(); i++) {
					if (cards_id.equals(cardsIDBeanAll.getData().get(i).getId())) {
						cardsIDBeanAll.getData().get(i).setCount(cardsIDBeanAll.getData().get(i).getCount() - 1);
					}
				}
				if (number <= 0) {
					btn_finish.setBackgroundResource(R.drawable.finish_not);
				}
				// Invalidated instead of changed, so the grid redraws every cell with the new
				// counts.
				cardadpter.notifyDataSetInvalidated();
			}
		});

		cgm_number = (TextView) findViewById(R.id.cgm_number);
		cgm_number.setText(number + "/5");
		// The counter uses a font loaded from the app's assets at fonts/fonts.ttf.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/fonts.ttf");
		cgm_number.setTypeface(typeface);
		cgm_Reset_btn = (RelativeLayout) findViewById(R.id.cgm_Reset_btn);
		cgm_Reset_btn.setOnClickListener(this);

		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);

		// The hero picture depends on Occpation_name. A name not in this chain leaves the layout's
		// default background.
		cgm_host_image = (ImageView) findViewById(R.id.cgm_host_image);
		// 加载不同的英雄头像
		if ("德鲁伊".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.druid_1);
		} else if ("法师".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.master_1);
		} else if ("猎人".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.chaser_1);
		} else if ("牧师".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.minister_1);
		} else if ("潜行者".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.potential_walker_1);
		} else if ("萨满".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.shaman_1);
		} else if ("圣骑士".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.paladin_1);
		} else if ("术士".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.warlock_1);
		} else if ("战士".equals(Occpation_name)) {
			cgm_host_image.setBackgroundResource(R.drawable.warrior_1);
		}
		setGridView();

		gs_keep = (ImageView) findViewById(R.id.gs_keep);
		gs_keep.setOnClickListener(this);
		cgm_TextRarity = (TextView) findViewById(R.id.cgm_TextRarity);
		cgm_TextCost = (TextView) findViewById(R.id.cgm_TextCost);
		cgm_Card_type = (TextView) findViewById(R.id.cgm_Card_type);
		cgm_Card_source = (TextView) findViewById(R.id.cgm_Card_source);
		gs_not_cards = (LinearLayout) findViewById(R.id.gs_not_cards);
		gs_not_cards.setOnClickListener(this);
		RelativeLayout cgm_rlayout_List = (RelativeLayout) findViewById(R.id.cgm_rlayout_List);
		cgm_rlayout_List.setOnClickListener(this);

	}

	/**
	 * 
	 * 设置表格内容
	 * 
	 */
	private void setGridView() {
		// Only the listeners are set here. The rarity adapter gets no data until its header is
		// tapped, which also passes raritList after loading.
		gs_rarity_gridView = (GridView) findViewById(R.id.gs_rarity_gridView);
		gs_cost_gridView = (GridView) findViewById(R.id.gs_cost_gridView);
		gs_cardType_gridView = (GridView) findViewById(R.id.gs_cardType_gridView);
		gs_cardSource_gridView = (GridView) findViewById(R.id.gs_cardSource_gridView);
		rarityAdapter = new CgmChoiceGridAdapter(this);
		gs_rarity_gridView.setAdapter(rarityAdapter);
		gs_rarity_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing 全部 gives Rarity_id "-1" and puts the header back to its plain label.
				Rarity_id = raritList.get(position).get("id");
				rarityAdapter.setSelection(position);
				if ("全部".equals(raritList.get(position).get("name"))) {
					cgm_TextRarity.setText("稀有度");
				} else {
					cgm_TextRarity.setText(raritList.get(position).get("name"));
				}
				cullingCards(); // 卡牌筛选加载
				gs_gridView_card.setVisibility(View.VISIBLE);
				gs_not_cards.setVisibility(View.GONE);
				if (cardsIDbean.getData().size() <= 0) {
					gs_not_cards.setVisibility(View.VISIBLE);
					can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
					gs_gridView_card.setVisibility(View.GONE);
				}
				cardadpter.notifyDataSetChanged();
				gs_rarity_gridView.setVisibility(View.GONE);
				cullingType = -1;
				cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
				tv_job.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
				gs_gridView_card.requestFocus();
				gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100); // 保持卡牌栏选位置始终处于顶部位置

				grid_bottom_line.setVisibility(View.GONE);
				select_overlay.setVisibility(View.GONE);

			}
		});

		costAdapter = new CgmChoiceGridAdapter(this);
		costAdapter.setData(costList);
		gs_cost_gridView.setAdapter(costAdapter);
		gs_cost_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cost_id = costList.get(position).get("id");
				costAdapter.setSelection(position);
				if ("全部".equals(costList.get(position).get("name"))) {
					cgm_TextCost.setText("费用");
				} else {
					cgm_TextCost.setText(costList.get(position).get("name"));
				}
				cullingCards(); // 卡牌筛选加载
				gs_gridView_card.setVisibility(View.VISIBLE);
				gs_not_cards.setVisibility(View.GONE);
				if (cardsIDbean.getData().size() <= 0) {
					gs_not_cards.setVisibility(View.VISIBLE);
					can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
					gs_gridView_card.setVisibility(View.GONE);
				}
				cardadpter.notifyDataSetChanged();
				gs_cost_gridView.setVisibility(View.GONE);
				cullingType = -1;
				cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
				tv_job.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
				gs_gridView_card.requestFocus();
				gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100); // 保持卡牌栏选位置始终处于顶部位置
				grid_bottom_line.setVisibility(View.GONE);
				select_overlay.setVisibility(View.GONE);
			}
		});

		cardTypeAdapter = new CgmChoiceGridAdapter(this);
		cardTypeAdapter.setData(cardtypeList);
		gs_cardType_gridView.setAdapter(cardTypeAdapter);
		gs_cardType_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// typeName and type_sub are stored too. cullingCards treats the type named 仆从 by
				// also accepting any of its comma-separated sub types.
				cardtype_id = cardtypeList.get(position).get("id");
				typeName = cardtypeList.get(position).get("name");
				type_sub = cardtypeList.get(position).get("sub");
				cardTypeAdapter.setSelection(position);
				if ("全部".equals(cardtypeList.get(position).get("name"))) {
					cgm_Card_type.setText("类型");
				} else {
					cgm_Card_type.setText(cardtypeList.get(position).get("name"));
				}
				cullingCards(); // 卡牌筛选加载
				gs_gridView_card.setVisibility(View.VISIBLE);
				gs_not_cards.setVisibility(View.GONE);
				if (cardsIDbean.getData().size() <= 0) {
					gs_not_cards.setVisibility(View.VISIBLE);
					can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
					gs_gridView_card.setVisibility(View.GONE);
				}
				cardadpter.notifyDataSetChanged();
				gs_cardType_gridView.setVisibility(View.GONE);
				cullingType = -1;
				cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
				tv_job.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
				gs_gridView_card.requestFocus();
				gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100); // 保持卡牌栏选位置始终处于顶部位置
				grid_bottom_line.setVisibility(View.GONE);
				select_overlay.setVisibility(View.GONE);
			}
		});

		cardSourceAdapter = new SelectAdapterTwo(this, cardsourceList);
		cardSourceAdapter.setData(cardsourceList);
		gs_cardSource_gridView.setAdapter(cardSourceAdapter);
		gs_cardSource_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The 全部 entry sets cardsource_id to "-1". Unlike the other handlers, this one
				// also resets the source header's color.
				cardsource_id = cardsourceList.get(position).get("id");
				sourceName = cardsourceList.get(position).get("name");
				cardSourceAdapter.setSelection(position);
				if ("全部".equals(cardsourceList.get(position).get("name"))) {
					cgm_Card_source.setText("出处");
					cardsource_id = "-1";
				} else {
					cgm_Card_source.setText(cardsourceList.get(position).get("name"));
				}
				cullingCards(); // 卡牌筛选加载
				gs_gridView_card.setVisibility(View.VISIBLE);
				gs_not_cards.setVisibility(View.GONE);
				if (cardsIDbean.getData().size() <= 0) {
					gs_not_cards.setVisibility(View.VISIBLE);
					can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
					gs_gridView_card.setVisibility(View.GONE);
				}
				cardadpter.notifyDataSetChanged();
				gs_cardSource_gridView.setVisibility(View.GONE);
				cullingType = -1;
				cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
				cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
				tv_job.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
				gs_gridView_card.requestFocus();
				gs_gridView_card.smoothScrollToPositionFromTop(0, 0, 100); // 保持卡牌栏选位置始终处于顶部位置
				grid_bottom_line.setVisibility(View.GONE);
				select_overlay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Opens CardDetailActivity with the card id, the role id and the favorite flag taken from the
	 * grid bean.
	 */
	private void showCardsInfo(String id, String roleid, Boolean isClick, int arg2) {
		Intent mIntent = new Intent();
		mIntent.putExtra("id", id);
		mIntent.putExtra("roleid", roleid);
		mIntent.putExtra("is_name", false);
		mIntent.putExtra("iscollect", isClick);
		mIntent.setClass(this, CardDetailActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 
	 * 加载数据
	 * 
	 */
	@SuppressLint("UseSparseArrays")
	public void startThread() {
		// Does all table loading off the UI thread. Everything runs inside the null check on the
		// pool, so if total.json fails to parse, no message is posted and the filters stay
		// disabled.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();

				// 存储全部数据
				if (cardsIDBeanAll != null) {
					cardsIDBeanAll.getData().clear();
				} else {
					cardsIDBeanAll = new CardsIDBean();
					cardsIDBeanAll.setData(new ArrayList<CardsIDBean.CardsBean>());
				}

				if (cardsIDBeanTotal != null) {
					cardsIDBeanTotal.getData().clear();
				} else {
					cardsIDBeanTotal = new CardsIDBean();
					cardsIDBeanTotal.setData(new ArrayList<CardsIDBean.CardsBean>());
				}

				// 读取所有卡牌ID
				CardsIDBean tempCardsIDBean = GameApiClient.parseJsonObject(FileUtils.getTextFromLocal(CardsIntelligentMatch.this,
						"guide/tblcards/total/total.json"), CardsIDBean.class);
				int i, j;
				if (tempCardsIDBean != null && tempCardsIDBean.getData() != null) {// 卡牌按费用升序排列
					CardsIDBean tempCardsIDBeanTwo = new CardsIDBean();
					tempCardsIDBeanTwo.setData(tempCardsIDBean.getData());
					// Pairwise exchange sort, ascending by cost, then weight, then id. For
					// example, costs/weights (3/5, 1/2, 3/4) end up as 1/2, 3/4, 3/5. A pair whose
					// values fail to parse is left where it is.
					for (i = 0; i < tempCardsIDBeanTwo.getData().size() - 1; i++) {
						for (j = i + 1; j < tempCardsIDBeanTwo.getData().size(); j++) {
							try {
								if (Integer.parseInt(tempCardsIDBeanTwo.getData().get(i).getCost_id()) > Integer.parseInt(tempCardsIDBeanTwo
										.getData().get(j).getCost_id())) {
									CardsIDBean.CardsBean tempCard = tempCardsIDBeanTwo.getData().get(i);
									CardsIDBean.CardsBean currentCard = tempCardsIDBeanTwo.getData().get(j);
									tempCardsIDBeanTwo.getData().set(i, currentCard);
									tempCardsIDBeanTwo.getData().set(j, tempCard);
								} else if (Integer.parseInt(tempCardsIDBeanTwo.getData().get(i).getCost_id()) == Integer
										.parseInt(tempCardsIDBeanTwo.getData().get(j).getCost_id())) {
									CardsIDBean.CardsBean tempCard = tempCardsIDBeanTwo.getData().get(i);
									CardsIDBean.CardsBean currentCard = tempCardsIDBeanTwo.getData().get(j);
									if (Integer.parseInt(tempCardsIDBeanTwo.getData().get(i).getWeight()) > Integer.parseInt(tempCardsIDBeanTwo
											.getData().get(j).getWeight())) {
										tempCardsIDBeanTwo.getData().set(i, currentCard);
										tempCardsIDBeanTwo.getData().set(j, tempCard);
									}
									if (Integer.parseInt(tempCardsIDBeanTwo.getData().get(i).getWeight()) == Integer
											.parseInt(tempCardsIDBeanTwo.getData().get(j).getWeight())) {
										if (Integer.parseInt(tempCardsIDBeanTwo.getData().get(i).getId()) > Integer.parseInt(tempCardsIDBeanTwo
												.getData().get(j).getId())) {
											tempCardsIDBeanTwo.getData().set(i, currentCard);
											tempCardsIDBeanTwo.getData().set(j, tempCard);
										}
									}
								}

							} catch (Exception e) {
							}
						}
					}
					// The same bean objects go into both lists, so cardsIDBeanTotal stays a full,
					// unfiltered copy while sharing counts with the working pool.
					cardsIDBeanAll.getData().addAll(tempCardsIDBeanTwo.getData());
					cardsIDBeanTotal.getData().addAll(tempCardsIDBeanTwo.getData());

					// 稀有度
					String jsonString = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblrarity/total/total.json");
					// rarityBean is also kept for the add handler's check of rarity id "5".
					rarityBean = GameApiClient.parseJsonObject(jsonString, RarityInfoBean.class);

					// 稀有度数据
					if (raritList != null) {
						raritList.clear();
					} else {
						raritList = new ArrayList<Map<String, String>>();
					}

					Map<String, String> map = new HashMap<String, String>();
					map.put("id", "-1");
					map.put("name", "全部");
					raritList.add(map);

					for (int k = 0; k < rarityBean.getData().size(); k++) {// 稀有度
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("id", rarityBean.getData().get(k).getId());
						map2.put("name", rarityBean.getData().get(k).getName());
						raritList.add(map2);
					}

					// 卡牌类型
					jsonString = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblcardtypemuti/total/total.json");
					cardtype = GameApiClient.parseJsonObject(jsonString, Card_typeBean.class);

					// 卡牌类型
					if (cardtypeList != null) {
						cardtypeList.clear();
					} else {
						cardtypeList = new ArrayList<Map<String, String>>();
					}

					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("id", "-1");
					map1.put("name", "全部");
					map1.put("sub", "");
					cardtypeList.add(map1);

					for (int k = 0; k < cardtype.getData().size(); k++) {// 卡牌
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("id", cardtype.getData().get(k).getId());
						map2.put("name", cardtype.getData().get(k).getName());
						map2.put("sub", cardtype.getData().get(k).getSub());
						cardtypeList.add(map2);
					}

					// 卡牌出处
					jsonString = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblsource/total/total.json");// 卡牌出处读取
					cardsource = GameApiClient.parseJsonObject(jsonString, Card_sourceBean.class);

					// 卡牌出处
					if (cardsourceList != null) {
						cardsourceList.clear();
					} else {
						cardsourceList = new ArrayList<Map<String, String>>();
					}

					Map<String, String> map3 = new HashMap<String, String>();
					map3.put("id", "-1");
					map3.put("name", "全部");
					map3.put("is_out", "0");
					cardsourceList.add(map3);

					for (int k = 0; k < cardsource.getData().size(); k++) {// 卡牌出处
						Map<String, String> map4 = new HashMap<String, String>();
						map4.put("id", cardsource.getData().get(k).getId());
						map4.put("name", cardsource.getData().get(k).getName());
						map4.put("is_out", cardsource.getData().get(k).getIs_out());
						cardsourceList.add(map4);
					}

					// 费用数据
					jsonString = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblcost/total/total.json"); // 费用数据读取
					cost = GameApiClient.parseJsonObject(jsonString, Card_typeBean.class);

					// 费用数据
					if (costList != null) {
						costList.clear();
					} else {
						costList = new ArrayList<Map<String, String>>();
					}

					// Starts with 全部 (-1) and a fixed 0费 (0). Then table entries 0 through num are
					// added. With more than 6 cost rows, num is 6, so seven rows are added and the
					// seventh's label gets "+费". Otherwise num is costList.size(), which is 2 at
					// this point.
					Map<String, String> map4 = new HashMap<String, String>();
					map4.put("id", "-1");
					map4.put("name", "全部");
					costList.add(map4);

					Map<String, String> map12 = new HashMap<String, String>();
					map12.put("id", "0");
					map12.put("name", "0费");
					costList.add(map12);

					int num = 0;// 判断 循环 数据数目

					if (cost.getData().size() > 6) {// 费用数据 显示范围
						num = 6;
					} else {
						num = costList.size();
					}

					for (int k = 0; k <= num; k++) {// 费用数据
						Map<String, String> map5 = new HashMap<String, String>();
						map5.put("id", cost.getData().get(k).getId());
						if (k == 6) {// 最后一项显示为 n+费
							map5.put("name", cost.getData().get(k).getName() + "+费");
						} else {
							map5.put("name", cost.getData().get(k).getName() + "费");
						}
						costList.add(map5);
					}

					// 存储职业数据
					if (roleList != null) {
						roleList.clear();
					} else {
						roleList = new ArrayList<Map<String, String>>();
					}

					// Indices 0 to 4 are fixed: 全部 (-1), three family entries (ids 1 to 3) and 中立
					// (0). Roles from tblrole follow. The role click handler depends on the
					// families being at positions 1 to 3.
					Map<String, String> map5 = new HashMap<String, String>();
					map5.put("id", "-1");
					map5.put("name", "全部");
					roleList.add(map5);
					Map<String, String> map6 = new HashMap<String, String>();
					map6.put("id", "1");
					map6.put("name", "污手街");
					roleList.add(map6);
					map6 = new HashMap<String, String>();
					map6.put("id", "2");
					map6.put("name", "暗金教");
					roleList.add(map6);
					map6 = new HashMap<String, String>();
					map6.put("id", "3");
					map6.put("name", "玉莲帮");
					roleList.add(map6);
					Map<String, String> map8 = new HashMap<String, String>();
					map8.put("id", "0");
					map8.put("name", "中立");
					roleList.add(map8);
					// 读取职业数据
					OccupationBean occupationBean = getjson("tblrole/total/total.json");

					if (occupationBean != null && occupationBean.getData().size() != 0) {// 读取职业ID名称，放入roleList变量中
						for (int k = 0; k < occupationBean.getData().size(); k++) {
							map8 = new HashMap<String, String>();
							map8.put("id", occupationBean.getData().get(k).getId());
							map8.put("name", occupationBean.getData().get(k).getName());
							roleList.add(map8);
						}
					}
					// 存储家族数据
					familyMap = new HashMap<String, String>();
					try {
						String fimilyString = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/tblfamily/total/total.json");
						FamilyBean familyBean = GameApiClient.parseJsonObject(fimilyString, FamilyBean.class);
						if (familyBean != null && familyBean.getData() != null) {
							for (FamilyBean.FamilyMasterBean familyMaster : familyBean.getData()) {
								String[] userRole = familyMaster.getRole_ids().split(",");
								if (userRole != null) {
									for (String role : userRole) {// 家族对应的职业
										familyMap.put(role, familyMaster.getId());
									}
								}
							}
						}
					} catch (Exception e) {
					}

					// 初始卡牌数据加载

					cullingCards(); // 卡牌筛选加载
					// With every filter still "-1", the cullingCards call just above fills
					// cardsIDbean with the whole pool. The saved favorite ids are then read for
					// later favorites reloads.
					SharedPreferences mPreferences2 = getSharedPreferences("UserCollecttwo", Context.MODE_PRIVATE);
					cullingID = mPreferences2.getString("collecttwo", "");
					// READ_JSON_SUCC is posted before readJson, so the grid adapter exists before
					// GROUD_INFO_SUCC is handled. Both messages go to the same handler in order,
					// and the GROUD_INFO_SUCC branch calls cardadpter.
					message.what = READ_JSON_SUCC;
					mHandler.sendMessage(message);
					if (!TextUtils.isEmpty(file_name)) {
						readJson();
					}
					IsKeep = true;
				}

			}
		}).start();
	}

	/**
	 * 
	 * 获取OccupationBean 对象
	 * 
	 * @param url
	 * @return OccupationBean
	 */
	private OccupationBean getjson(String url) {
		// Returns a fresh, empty OccupationBean if parsing throws. The caller still checks for
		// null, because the parser's own result is returned unchanged.
		OccupationBean occupationBean = new OccupationBean();
		String jsonString = FileUtils.getTextFromLocal(CardsIntelligentMatch.this, "guide/" + url);
		LogTool.i("wtu_159", "jsonString=====" + jsonString);
		try {
			occupationBean = GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return occupationBean;
	}

	/**
	 * Dispatches taps on all views that registered this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveword_button:
			// The edit text becomes the explanation text, and the editor closes.
			CardsGroundanalysis = savewords_edit.getText().toString();
			savewords_edit.setText("");
			cgm_rlayout_bottom.setVisibility(View.GONE);
			gs_keep.setVisibility(View.VISIBLE);
			saveword_button.setVisibility(View.GONE);
			cgm_rlayout_host.setVisibility(View.VISIBLE);
			mSearchLayout.setVisibility(View.VISIBLE);
			is_showEdit = false;

			// getCurrentFocus can return null when no view has focus, so the keyboard hiding is
			// wrapped in a try block.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			break;
		case R.id.select_overlay:
			// Tapping outside closes every filter panel, but only while one is open.
			if (cullingType != -1) {
				gs_cardSource_gridView.setVisibility(View.GONE);
				gs_cardType_gridView.setVisibility(View.GONE);
				gs_rarity_gridView.setVisibility(View.GONE);
				gs_cost_gridView.setVisibility(View.GONE);
				gs_gridView.setVisibility(View.GONE);
				grid_bottom_line.setVisibility(View.GONE);
				select_overlay.setVisibility(View.GONE);
				cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
				tv_job.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
				cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
				cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
				cullingType = -1;
			}
			break;
		case R.id.back_layout:
			try {
				mSearchLayout.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			// While the explanation editor is open, back keeps the typed text and closes the
			// editor. Otherwise it goes through the exit check.
			if (is_showEdit) {
				if (cgm_rlayout_bottom != null) {
					CardsGroundanalysis = savewords_edit.getText().toString();
					savewords_edit.setText("");
					cgm_rlayout_bottom.setVisibility(View.GONE);
					saveword_button.setVisibility(View.GONE);
					gs_keep.setVisibility(View.VISIBLE);
					cgm_rlayout_host.setVisibility(View.VISIBLE);
				}
				is_showEdit = false;
			} else {
				showBackTipDialog();
			}
			break;
		case R.id.gs_keep:
			// Toggles favorites. When they are shown, setupdata_cardsIDBean brings back the full
			// pool. Otherwise a logged-in, connected user's favorites are requested with tag 100,
			// and the reply goes to onSuccess.
			if (IsKeep) {
				gs_not_cards.setVisibility(View.GONE);
				MobclickAgent.onEvent(this, "Simulation");
				if (is_Collection) {
					gs_keep.setImageDrawable(getResources().getDrawable(R.drawable.collection_2));
					setupdata_cardsIDBean();
					cardadpter.notifyDataSetChanged();
				} else {
					if (NetworkUtils.isConnect(this)) {
						if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
							gs_keep.setImageDrawable(getResources().getDrawable(R.drawable.collection));

							// 读取收藏
							HashMap<String, String> maps = new HashMap<String, String>();
							maps.put("params[itemType]", "1000");
							maps.put("params[queryAll]", "1");
							Posthttp mposthttp = new Posthttp();
							mposthttp.setListener(this);
							mposthttp.PostitemfavInfo(maps, 100, false);
						} else {
							// A user who is not logged in is sent to an external page with request
							// code 806. onActivityResult refreshes the user info for that code.
							AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(this, 0, null, 806);
						}
					} else {
						Toast.makeText(this, "网络已断开", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.tv_job:
			if (isReadJsonSucc) {
				// Same toggle as the other headers: the open panel closes, or this one opens while
				// the others close and their headers go back to color t_3.
				if (cullingType == 0) {
					gs_gridView.setVisibility(View.GONE);
					cullingType = -1;
					tv_job.setTextColor(getResources().getColor(R.color.t_3));

					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else {
					grid_bottom_line.setVisibility(View.VISIBLE);
					select_overlay.setVisibility(View.VISIBLE);
					cullingType = 0;
					cgmAdapter.setData(roleList);
					cgmAdapter.notifyDataSetChanged();
					gs_rarity_gridView.setVisibility(View.GONE);
					gs_cost_gridView.setVisibility(View.GONE);
					gs_cardType_gridView.setVisibility(View.GONE);
					gs_cardSource_gridView.setVisibility(View.GONE);
					cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
					tv_job.setTextColor(getResources().getColor(R.color.t_5));
					cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
					cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
					cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
					gs_gridView.setVisibility(View.VISIBLE);
				}
			}

			break;
		case R.id.layout_Rarity:// 稀有度
			if (isReadJsonSucc) {
				if (cullingType == 1) {
					gs_rarity_gridView.setVisibility(View.GONE);
					cullingType = -1;
					cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));

					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else {
					grid_bottom_line.setVisibility(View.VISIBLE);
					select_overlay.setVisibility(View.VISIBLE);
					cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_5));
					tv_job.setTextColor(getResources().getColor(R.color.t_3));
					cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
					cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
					cullingType = 1;
					gs_cardSource_gridView.setVisibility(View.GONE);
					cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
					gs_rarity_gridView.setVisibility(View.VISIBLE);
					gs_cost_gridView.setVisibility(View.GONE);
					gs_cardType_gridView.setVisibility(View.GONE);
					gs_gridView.setVisibility(View.GONE);
					rarityAdapter.setData(raritList);
					rarityAdapter.notifyDataSetChanged();
				}

			}

			break;
		case R.id.layout_Cost:// 费用
			if (isReadJsonSucc) {
				if (cullingType == 2) {
					gs_cost_gridView.setVisibility(View.GONE);
					cullingType = -1;
					cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));

					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else {
					grid_bottom_line.setVisibility(View.VISIBLE);
					select_overlay.setVisibility(View.VISIBLE);

					cgm_TextCost.setTextColor(getResources().getColor(R.color.t_5));
					tv_job.setTextColor(getResources().getColor(R.color.t_3));
					cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
					cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
					gs_cardSource_gridView.setVisibility(View.GONE);
					cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
					cullingType = 2;
					gs_cost_gridView.setVisibility(View.VISIBLE);
					gs_rarity_gridView.setVisibility(View.GONE);
					gs_cardType_gridView.setVisibility(View.GONE);
					gs_gridView.setVisibility(View.GONE);
					costAdapter.setData(costList);
					costAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.layout_Card_type: // 卡牌类型
			if (isReadJsonSucc) {
				if (cullingType == 3) {
					gs_cardType_gridView.setVisibility(View.GONE);
					cullingType = -1;
					cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));

					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else {
					grid_bottom_line.setVisibility(View.VISIBLE);
					select_overlay.setVisibility(View.VISIBLE);
					cgm_Card_type.setTextColor(getResources().getColor(R.color.t_5));
					tv_job.setTextColor(getResources().getColor(R.color.t_3));
					cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
					cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
					cullingType = 3;
					gs_cardSource_gridView.setVisibility(View.GONE);
					cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));
					gs_cardType_gridView.setVisibility(View.VISIBLE);
					gs_rarity_gridView.setVisibility(View.GONE);
					gs_cost_gridView.setVisibility(View.GONE);
					gs_gridView.setVisibility(View.GONE);
					cardTypeAdapter.setData(cardtypeList);
					cardTypeAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.layout_Card_source: // 卡牌出处
			if (isReadJsonSucc) {
				if (cullingType == 4) {
					gs_cardSource_gridView.setVisibility(View.GONE);
					cullingType = -1;
					cgm_Card_source.setTextColor(getResources().getColor(R.color.t_3));

					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else {
					grid_bottom_line.setVisibility(View.VISIBLE);
					select_overlay.setVisibility(View.VISIBLE);
					cgm_Card_source.setTextColor(getResources().getColor(R.color.t_5));
					tv_job.setTextColor(getResources().getColor(R.color.t_3));
					cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
					cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));

					cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
					cullingType = 4;
					gs_cardSource_gridView.setVisibility(View.VISIBLE);
					gs_cardType_gridView.setVisibility(View.GONE);
					gs_rarity_gridView.setVisibility(View.GONE);
					gs_cost_gridView.setVisibility(View.GONE);
					gs_gridView.setVisibility(View.GONE);
					cardSourceAdapter.setData(cardsourceList);
					cardSourceAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.cgm_rlayout_List: // 隐藏筛选和键盘
			hideGrieView();
			SmileyPickerUtility.hideSoftInput(mSearchedit);
			mSearchedit.setCursorVisible(false);
			break;
		case R.id.btn_finish:// 智能匹配
			// Builds the id list with one id per copy. For example, [A×2, B×1] gives "A,A,B," and
			// the substring drops the last comma. The size check makes sure the string is not
			// empty before the cut.
			if (cardsIDBeanLeft.getData().size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (CardsInfoBean.CardsInfo cardsInfo : cardsIDBeanLeft.getData()) {
					if (cardsInfo.getCount() == 2) {
						sb.append(cardsInfo.getId()).append(",").append(cardsInfo.getId()).append(",");
					} else {
						sb.append(cardsInfo.getId()).append(",");
					}
				}
				Bundle bundle = new Bundle();
				String str = sb.toString();
				bundle.putString("Cards", str.substring(0, str.length() - 1));
				ActivityUtils.next(this, IntelligentCardsLibraryActivity.class, bundle);
			}
			break;
		case R.id.cgm_Reset_btn: // 清空
			// Clearing asks first through PromptDlg in mode 0. dlgEventListener then calls
			// clearCardsIDBeanLeft.
			if (number <= 0) {
				Toast.makeText(this, "你还没有选择卡牌", Toast.LENGTH_SHORT).show();
				return;
			}
			PromptDlg dlg = new PromptDlg(CardsIntelligentMatch.this, 0, cards_name, "", dlgEventListener);
			dlg.show();
			break;
		case R.id.gs_not_cards:// 禁止事件传递
			hideGrieView();

			SmileyPickerUtility.hideSoftInput(mSearchedit);
			mSearchedit.setCursorVisible(false);
			break;

		case R.id.more_info:
			if (IsKeep) {
				// Sends the selection and the deck details to MoreInfomationActivity. Its
				// RESULT_OK reply sets these fields back in onActivityResult.
				Intent itent = new Intent();
				itent.setClass(this, MoreInfomationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("infomList", cardsIDBeanLeft.getData());
				bundle.putSerializable("infoimportant", importantList);
				bundle.putString("infospeed", infospeed);
				bundle.putString("infoway", infoway);
				bundle.putString("infotype", infotype);
				bundle.putString("infoprice", infoprice);
				bundle.putString("cards_explain", CardsGroundanalysis);
				itent.putExtras(bundle);
				startActivityForResult(itent, 0);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Leaves the collection view. On a worker thread it updates the pool counts; then, on the UI
	 * thread, it rebuilds the full list from cardsIDBeanTotal, reapplies the filters, reapplies
	 * any search, and then asks the UI thread to refresh.
	 */
	public void setupdata_cardsIDBean() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				CollectionGardsInfo mCollectionghandinfo = new CollectionGardsInfo();
				mCollectionghandinfo.updata_cardsIDBeanTotal(cardsIDBeanTotal, cardsIDBeanLeft);
				// The flag is reset on the worker thread before the posted rebuild runs.
				is_Collection = false;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (cardsIDBeanAll != null) {
							cardsIDBeanAll.getData().clear();
						}

						if (cardsIDBeanTotal != null) {
							cardsIDBeanAll.getData().addAll(cardsIDBeanTotal.getData());
							cullingCards();
						}

						if (!TextUtils.isEmpty(searchstr)) {
							Search(cardsIDBeanTotal, searchstr);
						}
					}
				});

				// Posted after the rebuild runnable on the same handler, so the grid refresh runs
				// after cardsIDbean has been refilled.
				Message msg = new Message();
				msg.what = UPDATA_CARDSID;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 
	 * 开启保存线程
	 * 
	 */
	public void startThreadSave() {
		// Shows the spinner. The SAVE_SUCC or SAVE_FAILURE branch of mHandler hides it.
		if (mLoading != null) {
			mLoading.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				saveFile();
			}
		}).start();

	}

	/**
	 * 
	 * 保存表格信息
	 * 
	 */
	public void saveFile() {
		Message msg = new Message();
		// A new deck gets a name made of the current time in milliseconds plus ".json".
		if (TextUtils.isEmpty(file_name)) {
			file_name = System.currentTimeMillis() + ".json";
		}

		JsonTool js = new JsonTool();
		FileTool fileTool = new FileTool();
		String file_path = JsonUtils.getwrapperExternalFilesDir(this);
		if ("normal".equals(modeltype)) {
			tab_modeltype = "标准";
		} else {
			tab_modeltype = "狂野";
		}

		// Keeps only the important cards still in the selection, in selection order.
		if (importantList != null && importantList.size() != 0) {
			List<CardsInfoBean.CardsInfo> list = new ArrayList<CardsInfoBean.CardsInfo>();
			list.addAll(importantList);
			importantList.clear();
			for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					if (cardsIDBeanLeft.getData().get(i).getId().equals(list.get(j).getId())) {
						importantList.add(list.get(j));
						break;
					}
				}
			}

		}

		boolean issave = fileTool.writeFile(file_path, file_name,
				js.StrToJson(cardsIDBeanLeft, cards_name, CardsGroundanalysis, importantList, infospeed, infotype, infoprice, infoway, tab_modeltype));

		if (issave) {
			boolean isadd = true;
			// The index stores parallel comma-separated strings (Occpation_name, Occpation_ID,
			// file_name, cards_name, model_type), where the k-th item of each describes the same
			// deck.
			JSONObject json = JsonUtils.getJsonObjFormJsonFile(this, "jsonFile");
			String name, file, url, cardsname, model;
			name = json.optString("Occpation_name", "");
			url = json.optString("Occpation_ID", "");
			file = json.optString("file_name", "");
			cardsname = json.optString("cards_name", "");
			model = json.optString("model_type", "");
			// Splitting an empty string gives one empty item, so the loop runs at least once, and
			// a new deck reaches the empty-old-name branch right away.
			String[] cardsnames = cardsname.split(",");
			String[] file_names = file.split(",");// 存储文件名称数组
			// For a new deck, isadd becomes false and the loop stops. For a rename, the old name's
			// slot counts only if the file at the same index matches. For example, index names
			// "A,B," with old name "B" and a matching file give ["A","C"]. If the old name is not
			// found, isadd stays true and the index is left as it is.
			for (int i = 0; i < cardsnames.length; i++) {
				if (!TextUtils.isEmpty(cards_name_old)) {
					if (cards_name_old.equals(cardsnames[i])) {

						try {
							if (file_name.equals(file_names[i])) {
								cardsnames[i] = cards_name;

								isadd = false;
							} else {
								isadd = true;
							}
						} catch (Exception e) {
							LogTool.i("wtu_1234", "异常");
						}

						break;
					}
				} else {
					isadd = false;
					break;
				}
			}
			// 新建或重命名时更新卡组索引
			if (!isadd) {
				try {
					// A new deck is appended to all five strings, each followed by a comma. A
					// rename rewrites only the cards_name string.
					if (TextUtils.isEmpty(cards_name_old)) {
						LogTool.i("wtu_1234", "新创建的");
						StringBuffer sb = new StringBuffer();
						json.putOpt("Occpation_name", name + Occpation_name + ",");
						json.putOpt("Occpation_ID", url + Occpation_ID + ",");
						json.putOpt("file_name", file + file_name + ",");
						json.putOpt("model_type", model + modeltype + ",");
						json.putOpt("cards_name", sb.append(cardsname).append(cards_name).append(",").toString());

					} else {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < cardsnames.length; i++) {
							sb.append(cardsnames[i]);
							sb.append(",");
						}
						json.putOpt("cards_name", sb.toString().substring(0, sb.toString().length()));
					}
					JsonUtils.saveSharePreToJson(this, "jsonFile", json.toString());
				} catch (Exception e) {
				}
			}
		}

		// The result message reflects only the deck file write. A failed index update still
		// reports success.
		if (issave) {
			msg.what = SAVE_SUCC;
		} else {
			msg.what = SAVE_FAILURE;
		}

		mHandler.sendMessage(msg);
	}

	private PromptDlg.EventListener dlgEventListener = new PromptDlg.EventListener() {
		@Override
		public void onClickSure(int mode, String newname) {
			hideSoftInput();
			switch (mode) {

			// Mode 1 stores the name typed in the dialog and saves on a worker thread. Mode 0
			// clears the selection.
			case 1:// 保存

				cards_name = newname;
				infoname = newname;

				startThreadSave();
				break;

			case 0:// 清空
				clearCardsIDBeanLeft();
				break;
			}
		}

		@Override
		public void onClickCancel() {
			hideSoftInput();
		}

	};

	/**
	 * 
	 * 清空左边的数据
	 * 
	 */
	public void clearCardsIDBeanLeft() {
		// Resets the pool badge of each chosen card, then zeroes every bean in the full pool.
		// Those beans are shared with the working pool, so the grid counts return to 0.
		for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {// 重置已选卡牌数量
			String cardsid = cardsIDBeanLeft.getData().get(i).getId();
			for (int j = 0; j < cardsIDBeanAll.getData().size(); j++) {
				if (cardsid.equals(cardsIDBeanAll.getData().get(j).getId())) {
					cardsIDBeanAll.getData().get(j).setCount(0);
					break;
				}
			}
		}
		for (int i = 0; i < cardsIDBeanTotal.getData().size(); i++) {
			cardsIDBeanTotal.getData().get(i).setCount(0);
		}
		cardsIDBeanLeft.getData().clear();
		isModify = true;
		leftAdapter.notifyDataSetChanged();
		cardadpter.notifyDataSetInvalidated();
		// number is reset after the lists, and the counter text is updated to 0/5.
		number = 0;
		cgm_number.setText(number + "/5");
	}

	/**
	 * 
	 * 筛选显示卡牌
	 * 
	 */
	private void cullingCards() {
		// Refills cardsIDbean in place from cardsIDBeanAll, in pool order. A card must pass
		// role/family, rarity, source, cost and type. Any exception for a card, such as a missing
		// field or a cost that does not parse, drops that card quietly.
		if (cardsIDbean != null) {
			cardsIDbean.getData().clear();
		} else {
			cardsIDbean = new CardsIDBean();
			cardsIDbean.setData(new ArrayList<CardsIDBean.CardsBean>());
		}

		// A Cost_id of "-1" becomes -1 and matches any cost. An empty Cost_id counts as 0.
		int mCost = 0;
		try {
			if (Cost_id.equals("")) {
				mCost = 0;
			} else {
				mCost = Integer.parseInt(Cost_id);
			}
		} catch (Exception e) {
		}

		for (int i = 0; i < cardsIDBeanAll.getData().size(); i++) {
			CardsIDBean.CardsBean mCardsBean = cardsIDBeanAll.getData().get(i);
			if (mCardsBean != null) {

				try {
					boolean isMatch = "-1".equals(Occpation_id);
					if (!isMatch) {
						if (ID1.equals("999")) {// 家族
							isMatch = mCardsBean.getFamily_id().equals(family_id);
						} else {// 职业
							// In role mode, a card without a role or with role "999" matches
							// through its family. A card with neither stays excluded.
							if (mCardsBean.getRole_id() == null || "999".equals(mCardsBean.getRole_id())) {// 虚拟怪物
								if (!TextUtils.isEmpty(mCardsBean.getFamily_id())) {
									isMatch = mCardsBean.getFamily_id().equals(family_id);
								}
							} else {
								isMatch = mCardsBean.getRole_id().equals(Occpation_id);
								// A role string such as "3,7" matches Occpation_id "7" through its
								// items, even though the whole string is not equal to it.
								try {
									// 多职业卡牌
									String id[] = mCardsBean.getRole_id().split(",");
									if (id != null && id.length > 1) {
										for (int j = 0; j < id.length; j++) {
											if (id[j].equals(Occpation_id)) {
												isMatch = true;
											}
										}
									}
								} catch (Exception e) {
									e.getMessage();
								}
							}
						}
						if (!isMatch) {
							continue;
						}
					}

					if (("-1".equals(Rarity_id) || cardsIDBeanAll.getData().get(i).getRarity_id().equals(Rarity_id))) {
						if ("-1".equals(cardsource_id) || cardsIDBeanAll.getData().get(i).getSource_id().equals(cardsource_id)) {
							String cost_id = cardsIDBeanAll.getData().get(i).getCost_id();
							int num = 0;
							if (cost_id.equals("")) {
								num = 0;
							} else {
								num = Integer.parseInt(cost_id);
							}
							// Cost values of 7 and up match that cost or higher, and lower values
							// match exactly. For example, Cost_id "7" shows cards costing 7, 8 or
							// 10, while "3" shows only cost 3.
							if ((mCost == -1) || ((mCost >= 7) ? (num >= mCost) : (num == mCost))) {
								// For the type named 仆从, a card passes on the chosen type id or
								// any of its sub types. With an empty sub list, no card passes.
								if ("仆从".equals(typeName)) {
									if (!TextUtils.isEmpty(type_sub)) {
										String type_subs[] = type_sub.split(",");
										if (cardsIDBeanAll.getData().get(i).containsType(cardtype_id)) {
											cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
										} else {
											for (int j = 0; j < type_subs.length; j++) {
												if (cardsIDBeanAll.getData().get(i).containsType(type_subs[j])) {
													cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
													break;
												}
											}
										}

									}

								} else {
									if (("-1".equals(cardtype_id)) || cardsIDBeanAll.getData().get(i).containsType(cardtype_id)) {
										cardsIDbean.getData().add(cardsIDBeanAll.getData().get(i));
									}
								}

							}
						}
					}

				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * 
	 * 设置排序方式
	 * 
	 * @param mCardsInfo
	 */
	private void setSort(CardsInfoBean.CardsInfo mCardsInfo) {
		// Inserts the card before the first chosen card with a strictly higher cost, and an empty
		// cost counts as 0. For example, with costs [1,3,3,5], a new 3 goes in before the 5, so
		// equal costs keep their order of addition.
		boolean isAdd = true;

		for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
			try {
				String CostId;
				if (TextUtils.isEmpty(cardsIDBeanLeft.getData().get(i).getCost_id())) {
					CostId = "0";
				} else {
					CostId = cardsIDBeanLeft.getData().get(i).getCost_id();
				}
				int CostId_num = Integer.parseInt(CostId);
				String CostNum;
				if (TextUtils.isEmpty(mCardsInfo.getCost_id())) {
					CostNum = "0";
				} else {
					CostNum = mCardsInfo.getCost_id();
				}
				int CostNum_num = Integer.parseInt(CostNum);
				if (CostNum_num < CostId_num) {// 保证费用靠前
					cardsIDBeanLeft.getData().add(i, mCardsInfo);
					isAdd = false;
					break;
				}
			} catch (Exception e) {
			}
		}

		if (isAdd) {
			cardsIDBeanLeft.getData().add(mCardsInfo);
		}
	}

	/**
	 * 
	 * 搜索
	 * 
	 * @param cardsIDBeanTotal
	 * @param searchstr2
	 */
	private void Search(CardsIDBean cardsIDBeanTotal, String searchstr2) {
		// Replaces the shown list with every card in the given source whose name contains the
		// text, ignoring all filters. If cardsIDbean is still null, nothing changes.
		if (cardsIDbean != null) {
			if (cardsIDbean.getData() != null) {
				cardsIDbean.getData().clear();
			}
			if (cardsIDBeanTotal != null && cardsIDBeanTotal.getData() != null
					&& cardsIDBeanTotal.getData().size() != 0) {
				for (CardsIDBean.CardsBean cardsBean : cardsIDBeanTotal.getData()) {
					if (cardsBean.getName().contains(searchstr2)) {
						cardsIDbean.getData().add(cardsBean);
					}
				}
			}
		}
	}

	private void initsearchview() {
		final LinearLayout selectlayout = (LinearLayout) findViewById(R.id.cgm_layout);
		// 隐藏键盘监听
		View.OnTouchListener layoutTouch = new View.OnTouchListener() {
			// Returns false so the touch still reaches the list, grid and layout, which keep
			// scrolling and clicking while the keyboard hides.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SmileyPickerUtility.hideSoftInput(mSearchedit);
				mSearchedit.setCursorVisible(false);
				return false;
			}
		};
		// These views come from initView, so this method has to run after it.
		cgm_listleft.setOnTouchListener(layoutTouch);
		gs_gridView_card.setOnTouchListener(layoutTouch);
		cardgrouplayout.setOnTouchListener(layoutTouch);
		// 搜索栏文字监听
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mSearchedit.setCursorVisible(true);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					searchstr = s.toString();
				}
				searchstr.trim();
				// Clearing the search shows the filter bar again. It then filters the pool or, in
				// favorites mode, reloads the favorites through initNew1.
				if (TextUtils.isEmpty(searchstr)) {
					selectlayout.setVisibility(View.VISIBLE);
					gs_not_cards.setVisibility(View.GONE);
					if (!is_Collection) {
						cullingCards(); // 卡牌筛选加载
					} else {
						if (cullingID.split("-").length > 0) {
							CollectionGardsInfo mCollectionghandinfo = new CollectionGardsInfo();
							mCollectionghandinfo.initNew1(CardsIntelligentMatch.this, cullingID, cardsIDbean, mHandler,
									Occpation_ID, cardsIDBeanLeft, modeltype);
						}
					}

					if (cardadpter != null) {
						cardadpter.notifyDataSetChanged();
					}
				} else {
					gs_gridView.setVisibility(View.GONE);
					gs_rarity_gridView.setVisibility(View.GONE);
					gs_cost_gridView.setVisibility(View.GONE);
					gs_cardType_gridView.setVisibility(View.GONE);
					selectlayout.setVisibility(View.GONE);
					// Text in the box hides the filter panels and searches the full pool, or the
					// favorites snapshot while favorites are shown.
					if (!is_Collection) {
						Search(cardsIDBeanTotal, searchstr);
					} else {
						if (is_Collection) {
							Search(collctioncardsdata, searchstr);
						}
					}

					if (cardsIDbean != null && cardsIDbean.getData() != null && cardsIDbean.getData().size() != 0) {
						gs_not_cards.setVisibility(View.GONE);
					} else {
						gs_not_cards.setVisibility(View.VISIBLE);
						can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
					}

					if (cardadpter != null) {
						cardadpter.notifyDataSetChanged();
					}
				}

			}
		};
		// 搜索栏点击监听
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchedit.setCursorVisible(true);
			}
		};

		mSearchedit = (ClearEditText) findViewById(R.id.card_search_edit);
		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		mSearchedit.setOnClickListener(onClickListener);
		mSearchedit.addTextChangedListener(textWatcher);
	}

	// 响应返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the editor open keeps the typed text and closes the editor. Otherwise it shows
		// the exit check and returns true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_showEdit) {
				if (cgm_rlayout_bottom != null) {
					CardsGroundanalysis = savewords_edit.getText().toString();
					savewords_edit.setText("");
					cgm_rlayout_bottom.setVisibility(View.GONE);
					cgm_rlayout_host.setVisibility(View.VISIBLE);
					mSearchLayout.setVisibility(View.VISIBLE);
					gs_keep.setVisibility(View.VISIBLE);
					saveword_button.setVisibility(View.GONE);
				}
				is_showEdit = false;
				return false;
			} else {
				showBackTipDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created while the activity object is constructed, so it runs on the main thread's looper.
	 * Worker threads route all grid and list updates through it.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The grid adapter is built over cardsIDbean, which later code refills but never
			// replaces. All selections reset to the 全部 entry, and the filter headers become
			// active.
			case READ_JSON_SUCC:
				cardadpter = new CardsinfoGridAdapter1(cardsIDbean, Occpation_name, CardsIntelligentMatch.this);
				gs_gridView_card.setAdapter(cardadpter);
				if (rarityAdapter != null) {
					rarityAdapter.setSelection(0);
				}
				if (cgmAdapter != null) {
					cgmAdapter.setSelection(0);
				}
				if (costAdapter != null) {
					costAdapter.setSelection(0);
				}
				if (cardTypeAdapter != null) {
					cardTypeAdapter.setSelection(0);
				}

				if (cardSourceAdapter != null) {
					cardSourceAdapter.setSelection(0);
				}

				isReadJsonSucc = true;
				break;
			case GROUD_INFO_SUCC:
				if (number > 0) {
					btn_finish.setBackgroundResource(R.drawable.finish);
				}

				// The saved cards join the selection on the UI thread. The grid then goes back to
				// the whole pool, because no filter has been picked yet.
				if (cardsInfoList != null) {
					cardsIDBeanLeft.getData().addAll(cardsInfoList.getData());
					cardsInfoList.getData().clear();
					cardsInfoList = null;
				}
				if (leftAdapter == null) {
					leftAdapter = new cgm_ListLeftAdapter(cardsIDBeanLeft, CardsIntelligentMatch.this);
				}
				cgm_number.setText(number + "/5");
				leftAdapter.notifyDataSetChanged();

				if (cardsIDbean != null) {
					cardsIDbean.getData().clear();
					cardsIDbean.getData().addAll(cardsIDBeanAll.getData());
				}
				cardadpter.notifyDataSetInvalidated();
				break;
			case SAVE_SUCC:
				if (mLoading != null) {
					mLoading.hide();
				}
				// 保存成功

				Intent mIntent = new Intent(CardsIntelligentMatch.this, CardsGroupInfoActivity.class);
				// Opens the deck info screen with request code 201 and closes this screen, so back
				// does not return to the editor.
				mIntent.putExtra("ID", Occpation_ID);
				mIntent.putExtra("name", Occpation_name);
				mIntent.putExtra("file_name", file_name);
				mIntent.putExtra("modelType", modeltype);
				mIntent.putExtra("infoname", infoname);
				mIntent.putExtra("type", 0);
				ActivityUtils.next(CardsIntelligentMatch.this, mIntent, 201);
				finish();
				break;

			case COLLECTION_INFO_SUCC:

				// cardsIDbean is copied into the pool and the snapshot before cullingCards runs,
				// because cullingCards clears cardsIDbean first.
				if (cardsIDBeanAll != null) {
					cardsIDBeanAll.getData().clear();
					cardsIDBeanAll.getData().addAll(cardsIDbean.getData());

					if (collctioncardsdata != null) {
						collctioncardsdata.getData().clear();
					} else {
						collctioncardsdata = new CardsIDBean();
						collctioncardsdata.setData(new ArrayList<CardsIDBean.CardsBean>());
					}
					collctioncardsdata.getData().addAll(cardsIDbean.getData());

					cullingCards();
				}

				if (mLoading != null) {
					mLoading.hide();
				}
				cardadpter.notifyDataSetInvalidated();
				break;

			case UPDATA_CARDSID:
				cardadpter.notifyDataSetChanged();
				break;

			case SAVE_FAILURE:
				if (mLoading != null) {
					mLoading.hide();
				}
				Toast.makeText(CardsIntelligentMatch.this, "保存异常,请检查设备!", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Closes the role, rarity, cost and type panels and resets their header colors. cullingType is
	 * left as it is.
	 */
	private void hideGrieView() {
		cgm_Card_type.setTextColor(getResources().getColor(R.color.t_3));
		tv_job.setTextColor(getResources().getColor(R.color.t_3));
		cgm_TextRarity.setTextColor(getResources().getColor(R.color.t_3));
		cgm_TextCost.setTextColor(getResources().getColor(R.color.t_3));
		gs_gridView.setVisibility(View.GONE);
		gs_rarity_gridView.setVisibility(View.GONE);
		gs_cost_gridView.setVisibility(View.GONE);
		gs_cardType_gridView.setVisibility(View.GONE);
	}

	/**
	 * Finds a free default name. The role name plus a two-digit number is tried, and the number
	 * goes up while the name is already in the index. For example, with 法师01 and 法师02 taken and
	 * start 1, the result is 法师03. The local cards_name hides the field, so the field is set
	 * through this.
	 */
	private void calcCardName(int start) {
		String startStr = start < 10 ? "0" + start : String.valueOf(start);
		String name = Occpation_name + startStr;
		Boolean isOK = false;
		// 提取名称集
		String cards_name = ""; // 存储卡牌名称
		JSONObject json = JsonUtils.getJsonObjFormJsonFile(this, "jsonFile");
		cards_name = json.optString("cards_name", "");
		String cards_names[] = cards_name.split(",");
		for (int i = 0; i < cards_names.length; i++) {
			if (name.equals(cards_names[i])) {
				isOK = true;
			}
		}
		if (isOK) {
			calcCardName(start + 1);
		} else {
			this.cards_name = name;
		}
	}

	private void showBackTipDialog() {
		// The screen closes without asking only when nothing was added or removed and the
		// explanation text is unchanged.
		if (!isModify && OrgCardsGroundanalysis.equals(CardsGroundanalysis)) {
			finish();
		} else {
			HsTwoButtonDialog twoButtonDialog = new HsTwoButtonDialog(this, "退出会清空当前已选卡牌\n确认退出?", "取消", "确定退出",
					new HsTwoButtonDialog.EventListener() {
						@Override
						public void onClickLeft() {
						}

						@Override
						public void onClickRight() {
							ActivityUtils.goBack(CardsIntelligentMatch.this);
						}
					});
			twoButtonDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 806 is the login page result. Any request that returns RESULT_OK is then read as
		// MoreInfomationActivity's reply.
		if (requestCode == 806) {
			AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
		}

		switch (resultCode) {

		case RESULT_OK:
			Bundle b = data.getExtras(); // data为B中回传的Intent
			infospeed = b.getString("infospeed");
			infotype = b.getString("infotype");
			infoway = b.getString("infoway");
			infoprice = b.getString("infoprice");
			importantList = (ArrayList<CardsInfoBean.CardsInfo>) b.getSerializable("forimportant");
			CardsGroundanalysis = b.getString("cards_explain");
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart(int tag) {

	}

	@Override
	public void onSuccess(int tag, BaseBean object) {
		// Tag 100 joins the favorite target ids with "-". For example, 11, 25 and 40 give
		// "11-25-40". initNew1 then loads those cards into cardsIDbean, and favorites mode is
		// switched on. An empty reply changes nothing.
		if (object != null) {
			switch (tag) {
			case 100:// 读取收藏卡牌
				CollectionBean mCollectionbean = (CollectionBean) object;
				if (mCollectionbean.getData().size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < mCollectionbean.getData().size(); i++) {
						if (i != mCollectionbean.getData().size() - 1) {
							sb.append(mCollectionbean.getData().get(i).getTarget_id() + "-");
						} else {
							sb.append("" + mCollectionbean.getData().get(i).getTarget_id());
						}
					}
					cullingID = sb.toString();

					if (cullingID.split("-").length > 0) {
						CollectionGardsInfo mCollectionghandinfo = new CollectionGardsInfo();
						mCollectionghandinfo.initNew1(CardsIntelligentMatch.this, cullingID, cardsIDbean, mHandler,
								Occpation_ID, cardsIDBeanLeft, modeltype);
						is_Collection = true;
					}

					if (!TextUtils.isEmpty(searchstr)) {
						Search(collctioncardsdata, searchstr);
					}

					if (cardsIDbean == null) {
						gs_not_cards.setVisibility(View.VISIBLE);
						can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
					} else {
						if (cardsIDbean.getData() == null || cardsIDbean.getData().size() == 0) {
							gs_not_cards.setVisibility(View.VISIBLE);
							can_not_found_card.setText(getResources().getString(R.string.can_not_found_card));
						}
					}
					cardadpter.notifyDataSetChanged();

				}

				break;

			default:
				break;
			}
		}

	}

	/**
	 * Errors are not acted on, so the screen stays in the state it was in before the request.
	 */
	@Override
	public void onError(VolleyError error, int tag) {

	}

}
