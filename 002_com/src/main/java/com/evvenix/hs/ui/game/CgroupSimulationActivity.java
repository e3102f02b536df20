/*
 * Shows the user's saved simulated decks in a grid and offers three ways to start a new deck: pick
 * a class in an occupation grid, enter a deck code, or filter existing decks by class through a
 * popup. Deck metadata is read in initGroudData from a JSON store of parallel comma-separated
 * fields. The same deck objects are shared by cardsGroudList (the grid, headed by an add tile),
 * mList (decks only, handed to the deck editor) and forselectlist (the full set the filter draws
 * from). Picking a class or parsing a code opens CardsGroupMakeActivity, and a deck tile opens
 * CardsGroupInfoActivity, both with request code 201; onResume reloads the list when the user
 * comes back. A shared flag, is_showHead, tracks whether the class-picking screen is open, and the
 * back button and back key both use it.
 */
package com.evvenix.hs.ui.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.FontGradientHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CgSimulationGridAdapter;
import com.evvenix.hs.adapter.DeckAdapter;
import com.evvenix.hs.adapter.FieldGuideSelectAdapter;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.bean.CustomCardsGroud;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.bean.ParserCodeBean;
import com.evvenix.hs.dao.CodeCardDao;
import com.evvenix.hs.ui.game.Tool.ContextUtils;
import com.evvenix.hs.ui.game.Tool.DeckEditorTool;
import com.evvenix.hs.ui.game.Tool.FileTool;
import com.evvenix.hs.ui.game.Tool.JsonTool;
import com.evvenix.hs.ui.game.Tool.JsonUtils;
import com.evvenix.hs.ui.game.Tool.SharePreferenceTool;
import com.evvenix.hs.ui.game.dialog.ProfessionSelectPoupwindow;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class CgroupSimulationActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout cgroup_all;
	private LinearLayout grouplayout2;
	private RelativeLayout decklayout2;
	private LinearLayout gsa_layout;
	private LinearLayout modellayout;
	private LinearLayout mCodeCardLayout;
	/**
	 * Timestamp of the last accepted tap on a deck tile or on gsa_image; both handlers share it
	 * for a 500 ms debounce.
	 */
	private long lastClick = 0;
	private TextView lefttv,righttv;
	private ImageView gsa_image;
	private LinearLayout back_layout;
	private String rolename;
	private GridView gs_gridView,gs_grid_Occupation;
	private List<CustomCardsGroud> cardsGroudList;
	private List<Map<String, Object>> OccupationMap;
	private TextView gs_title,gs_edit,mCardCreatTv;
	/**
	 * Chosen class name, restored from the "userOccupation" preferences in initData and
	 * overwritten by a class-grid click or by saveCodeCard.
	 */
	private String Occpation_name = "";// 定义职业的名称
	/**
	 * Chosen class ID, from preferences, a class-grid click, the code cache or the server's
	 * roleId; nextActivity and saveCodeCard send it to CardsGroupMakeActivity.
	 */
	private String Occpation_ID = "";// 职业的ID
	/**
	 * True while the class-picking screen (occupation grid, mode toggles and code input) is shown;
	 * the back handlers then call hideView instead of leaving.
	 */
	private boolean is_showHead = false;
	/**
	 * Set by initGroudData when the store holds no decks, so hideView returns to the empty-state
	 * layout instead of the deck grid.
	 */
	private boolean is_singCard = false;
	private EditText mCodeEdit;
	private CgSimulationGridAdapter GridAdapter;
	private OccupationBean occupationBean;
	/**
	 * Timestamp used only by isFastClick for the 2-second guard on the occupation grid; it is
	 * separate from lastClick.
	 */
	private long lastClickTime = 0;
	private String pathJosn="";
	private LinearLayout deck_back;
	private TextView deck_cancle;
	private DeckAdapter deckAdapter;
	private GridViewAdapter adapter;
	private FieldGuideSelectAdapter professionalAdapter;
	private List<Map<String, String>> professionlist;
	private DeckEditorTool deckEditorTool;
	/**
	 * Decks only, without the add tile. It is cleared and refilled in place, so DeckAdapter and
	 * DeckEditorTool, which receive this list in onResume, keep seeing the same object.
	 */
	private List<CustomCardsGroud> mList;
	/**
	 * Either "normal" or "wild"; the lefttv and righttv toggles, the code cache and the server
	 * format set it, and it is sent as the "modelType" extra.
	 */
	private String modelType="normal";
	private boolean is_show = false;
	/**
	 * Popup row last chosen; onResume resets it to 0, the "全部" row, so the filter popup opens on
	 * that row.
	 */
	private int profession_position=0;
	private OccupationBean mOccupationBean;
	/**
	 * Maps class ID to class name; AddProfessionData fills it and saveCodeCard uses it.
	 */
	private Map<String, String> mOccupationMap;
	private List<CustomCardsGroud> forselectlist;//全部卡组的集合
	
	/**
	 * Set only when a network parse request is sent, so answers from the cache never start the
	 * 30-second wait.
	 */
	private long mCreateCardTime; //记录点击生成的时间
	private final int mLimitTime = 30000;
	/* 本地职业小图 */
	private int[] cardSmallRolePics = { R.drawable.druid, R.drawable.chaser,
			R.drawable.master, R.drawable.paladin, R.drawable.minister,
			R.drawable.potential_walker, R.drawable.shaman, R.drawable.warlock,
			R.drawable.warrior, R.drawable.evil };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView: it builds professionlist, which initView hands to
		// FieldGuideSelectAdapter, and it binds the occupation grid in initMap.
		super.onCreate(savedInstanceState);
		hiddenAcitonBar();
		setContentView(R.layout.group_simulation_activity);
		MobclickAgent.onEvent(this,"Card_group_simulation");
		initData();
		initView(); 
		// Created here, after initView; onResume, which follows onCreate, then clears and fills
		// these lists rather than creating them.
		mList = new ArrayList<CustomCardsGroud>();
		forselectlist=new ArrayList<CustomCardsGroud>();
		// Target folder for the one-time copy; it must be set before isCopyFile, because the copy
		// thread reads it.
		pathJosn = ContextUtils.getContextByPackName(this).getExternalFilesDir(null)+ "/json/";
		isCopyFile();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gs_title.setText("卡组模拟");
		profession_position=0;
		// Visibility is only reset when the class-picking grid is hidden: if the deck grid is also
		// hidden, every control stays hidden; otherwise the grid and edit button come back.
		if (gs_grid_Occupation.getVisibility() == View.GONE) {
			if (gs_gridView.getVisibility() == View.GONE) {
				gs_edit.setVisibility(View.GONE);
				gs_grid_Occupation.setVisibility(View.GONE);
				gs_gridView.setVisibility(View.GONE);
				modellayout.setVisibility(View.GONE);
				mCodeCardLayout.setVisibility(View.GONE);
			} else {
				gs_edit.setVisibility(View.VISIBLE);
				gs_grid_Occupation.setVisibility(View.GONE);
				gs_gridView.setVisibility(View.VISIBLE);
				modellayout.setVisibility(View.GONE);
				mCodeCardLayout.setVisibility(View.GONE);
			}
		}
		// Reloads decks on every resume, so a deck saved by an activity launched with code 201
		// appears when the user returns.
		initGroudData();
		// The editor tool and its DeckAdapter are built once, on the first resume, over the lists
		// that initGroudData has just filled.
		if (deckEditorTool == null) {
			deckAdapter = new DeckAdapter(this, mList);
			deckEditorTool = new DeckEditorTool(this, mList, cardsGroudList,forselectlist, deckAdapter, GridAdapter);
		} 
		if (GridAdapter != null)
			GridAdapter.notifyDataSetChanged();
		// Clears the highlighted class in the occupation grid so a stale choice is not shown after
		// coming back.
		if (adapter != null) {
			adapter.setSelection(-1);
			adapter.notifyDataSetChanged();
		}
	}

	public void initpoupwindow(){
    	final ProfessionSelectPoupwindow poupwindow = new ProfessionSelectPoupwindow(
    			this, new ProfessionSelectPoupwindow.ProfessionEventListener(){
    				
					@Override
					public void Itemclick(int position) {
						// Position indexes professionlist, where row 0 is "全部" with id "-1" and
						// row i is the (i-1)th class in total.json.
						String roleid = professionlist.get(position).get("id");
						rolename = professionlist.get(position).get("name");
						if (rolename.equals("全部")){
							gs_title.setText("卡组模拟");
						} else {
							gs_title.setText(rolename + "卡组");
						}
						profession_position=position;
						is_show=false;
						// The grid is rebuilt only when it already has entries and the row has an
						// ID; the rebuilt list again starts with the add tile.
						if (cardsGroudList != null && cardsGroudList.size() != 0) {
							if (!TextUtils.isEmpty(roleid)) {
								cardsGroudList.clear();
								CustomCardsGroud groud1 = new CustomCardsGroud();
								groud1.setCards_name("新增卡组");
								groud1.setImg(R.drawable.card_add);
								groud1.setIs_frist(true);
								cardsGroudList.add(groud1);
								mList.clear();
								// For example, roleid "4" keeps only decks whose Occpation_ID is
								// "4", while "-1" keeps every deck; mList gets the same subset, so
								// edit mode only sees the filtered decks.
								if (!roleid.equals("-1")) {
									for (int i = 0; i < forselectlist.size(); i++) {
										if (roleid.equals(forselectlist.get(i).getOccpation_ID())) {
											cardsGroudList.add(forselectlist.get(i));
											mList.add(forselectlist.get(i));
										}
									}
								} else {//全部
									for (int i = 0; i < forselectlist.size(); i++) {
										cardsGroudList.add(forselectlist.get(i));
										mList.add(forselectlist.get(i));
									}
								}
							}
						}
						gs_gridView.setVisibility(View.VISIBLE);
						// A new adapter is bound instead of notifying the old one, so GridAdapter
						// now points at this instance.
						GridAdapter = new CgSimulationGridAdapter(cardsGroudList);
						gs_gridView.setAdapter(GridAdapter);
						if (deckAdapter != null) {
							deckAdapter.notifyDataSetChanged();
						}
					}
    			
    		}, professionlist,2,profession_position);
    	// Placed at 50 dp by 60 dp from the top-left of the root layout, with no gravity.
    	poupwindow.showAtLocation(cgroup_all, Gravity.NO_GRAVITY, UiUtils.dip2px(this, 50), UiUtils.dip2px(this, 60));
    	poupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Puts back the down arrow when the popup closes; the title click sets the up
					// arrow before opening it.
					Drawable drawable= getResources().getDrawable(R.drawable.profession_down);
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			        gs_title.setCompoundDrawables(null, null, drawable, null);
				}
			});
    }
	
	private void initView() {
		// professionlist must already be filled by AddProfessionData through initData.
		professionalAdapter = new FieldGuideSelectAdapter(this,professionlist);
		professionalAdapter.setSelection(0);
		cgroup_all = (LinearLayout) findViewById(R.id.cgroup_all);
		gs_gridView = (GridView) findViewById(R.id.gs_gridView);
		decklayout2 = (RelativeLayout) findViewById(R.id.deckeditorlayout);
		modellayout = (LinearLayout) findViewById(R.id.modellayout);
		mCodeCardLayout = (LinearLayout) findViewById(R.id.code_card_layout);
		lefttv = (TextView) findViewById(R.id.lefttv);
		righttv = (TextView) findViewById(R.id.righttv);
		deck_back = (LinearLayout) findViewById(R.id.deckback_layout);
		deck_cancle = (TextView) findViewById(R.id.deck_cancle);
		gs_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps within 500 ms of the previous accepted tap are ignored, so one double tap
				// cannot open two screens.
				if (System.currentTimeMillis() - lastClick > 500) {
					lastClick = System.currentTimeMillis();
					// The add tile switches to the class-picking screen in place; is_showHead
					// makes back return to the grid instead of leaving.
					if (cardsGroudList.get(position).isIs_frist()) {
						MobclickAgent.onEvent(CgroupSimulationActivity.this,"Create_card_group");
						gs_grid_Occupation.setVisibility(View.VISIBLE);
						gs_gridView.setVisibility(View.GONE);
						gs_title.setVisibility(View.GONE);
						modellayout.setVisibility(View.VISIBLE);
						mCodeCardLayout.setVisibility(View.VISIBLE);
						gs_edit.setVisibility(View.GONE);
						gsa_layout.setVisibility(View.GONE);
						is_show = false;
						is_showHead = true;
					} else {
						// Any other tile opens the deck detail screen, passing the deck's class,
						// file, mode and display name from its entry.
						Intent intent = new Intent(
								CgroupSimulationActivity.this,
								CardsGroupInfoActivity.class);
						intent.putExtra("ID", cardsGroudList.get(position)
								.getOccpation_ID());
						intent.putExtra("name", cardsGroudList.get(position)
								.getOccpation_name());
						intent.putExtra("file_name", cardsGroudList.get(position)
								.getFile_name());
						intent.putExtra("modelType", cardsGroudList.get(position).getModel_type());
						intent.putExtra("infoname", cardsGroudList.get(position).getCards_name());
						ActivityUtils.next(CgroupSimulationActivity.this,
								intent, 201);
						is_show = false;
					}
				}
			}
		});

		gs_title = (TextView) findViewById(R.id.gs_title);
		FontGradientHelper.setFontGradient(gs_title, 0);
		gs_title.setOnClickListener(this);
		gs_edit = (TextView) findViewById(R.id.gs_edit);
		gs_edit.setOnClickListener(this);
		FontGradientHelper.setFontGradient(gs_edit, 0);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		gsa_layout = (LinearLayout) findViewById(R.id.gsa_layout);
		gsa_image = (ImageView) findViewById(R.id.gsa_image);
		mCodeEdit = (EditText) findViewById(R.id.code_card_input);
		mCardCreatTv = (TextView) findViewById(R.id.code_card_make);
		gsa_image.setOnClickListener(this);
		lefttv.setOnClickListener(this);
		righttv.setOnClickListener(this);
		mCardCreatTv.setOnClickListener(this);
	}

	private void nextActivity() {
		// 选择职业时跳转方法
		Intent intent = new Intent(CgroupSimulationActivity.this,
				CardsGroupMakeActivity.class);
		intent.putExtra("ID", Occpation_ID);
		intent.putExtra("name", Occpation_name);
		// "create" marks a fresh deck; saveCodeCard sends "file_name" instead of this extra so the
		// maker loads the parsed cards.
		intent.putExtra("type", "create");
		intent.putExtra("modelType", modelType);
		ActivityUtils.next(CgroupSimulationActivity.this, intent, 201);
	}

	private void initData() {
		// On the first call from onCreate this bean is still null; the clear only matters when
		// initData runs again.
		if (occupationBean != null) {
			occupationBean.getData().clear();
		}
		try {
			// AddProfessionData reads the same total.json; if anything in the block throws, the
			// error is logged and occupationBean keeps its earlier value.
			AddProfessionData();
			String json = FileUtils.getTextFromLocal(CgroupSimulationActivity.this, "guide/tblrole/total/total.json");
			occupationBean = GameApiClient.parseJsonObject(json, OccupationBean.class);
		} catch (Exception e) {
			LogTool.i("wtu_123", "异常===" + e.toString());
		}
		// Restores the class chosen last time, which a class-grid click writes back under the same
		// keys.
		SharedPreferences share = getSharedPreferences("userOccupation", 0);
		Occpation_name = share.getString("name", "");
		Occpation_ID = share.getString("ID", "");
		initMap();
	}
	
	private void initGroudData(){
		// The store holds five comma-separated strings that are read in parallel: index i of each
		// describes deck i. For example, IDs "4,9" with file names "1.json,2.json" give two decks,
		// the first being class 4 in file 1.json.
		JSONObject jsonobj = JsonUtils.getJsonObjFormJsonFile(CgroupSimulationActivity.this,"jsonFile");
		String Occpation_name = jsonobj.optString("Occpation_name","");
		String Occpation_ID=jsonobj.optString("Occpation_ID","");
		String file_name=jsonobj.optString("file_name","");
		String cards_name=jsonobj.optString("cards_name","");
		String model_type= jsonobj.optString("model_type", "");
		// Splitting an empty string gives one empty element, which is why the deck loop below is
		// guarded by an emptiness check on the names.
		String[] Occpation_Name = Occpation_name.split(",");
		String[] OccpationID = Occpation_ID.split(",");
		String[] fileName= file_name.split(",");
		String[] cardsName= cards_name.split(",");
		String[] model_types= model_type.split(",");
		// If decks exist but no modes are stored, every deck gets "wild": two names give
		// "wild,wild,", and split drops the trailing empty entry, leaving two modes.
		if(TextUtils.isEmpty(model_type)&&!TextUtils.isEmpty(Occpation_name)){
			for(int i =0;i<Occpation_Name.length;i++){
				model_type+="wild,";
			}
			jsonobj.optString("model_type", model_type);
			JsonUtils.saveSharePreToJson(this, "jsonFile", jsonobj.toString());
			model_types= model_type.split(",");
		} 
		// The lists are cleared instead of replaced, because DeckEditorTool and DeckAdapter hold
		// references to them.
		if (cardsGroudList != null) {
			cardsGroudList.clear();
		} else {
			cardsGroudList = new ArrayList<CustomCardsGroud>();
		}
		if (mList != null) {
			mList.clear();
		} else {
			mList = new ArrayList<CustomCardsGroud>();
		}
		if (forselectlist != null) {
			forselectlist.clear();
		} else {
			forselectlist = new ArrayList<CustomCardsGroud>();
		}
		// The add tile is always placed first in the grid list and never goes into mList or
		// forselectlist.
		CustomCardsGroud groud1 = new CustomCardsGroud();
		groud1.setCards_name("新增卡组");
		groud1.setIs_frist(true);
		groud1.setImg(R.drawable.card_add);
		cardsGroudList.add(groud1);
		if(!TextUtils.isEmpty(Occpation_name)){
			for (int i = 0; i < Occpation_Name.length; i++) {
				CustomCardsGroud groud = new CustomCardsGroud();
				// If a field string has fewer entries than the names, the index error skips that
				// setter and the ones after it, but the deck is still added with the fields set
				// before it.
				try {
					groud.setOccpation_name(Occpation_Name[i]);
					groud.setOccpation_ID(OccpationID[i]);
					groud.setFile_name(fileName[i]);
					groud.setImg(setImg(groud.getOccpation_name()));
					groud.setModel_type(model_types[i]);
					groud.setIs_frist(false);
					groud.setCards_name(cardsName[i]);
				} catch (Exception e) {
					
				}
				// The same object goes into all three lists, so a change made through one list
				// shows in the others.
				forselectlist.add(groud);
				mList.add(groud);
				cardsGroudList.add(groud);
			}
		}
		
		GridAdapter = new CgSimulationGridAdapter(cardsGroudList);
		gs_gridView.setAdapter(GridAdapter);
		// With no decks, and only if class picking is not open, the empty-state layout with
		// gsa_image is shown instead of the grid.
		if(TextUtils.isEmpty(Occpation_name)){
			if(gs_grid_Occupation.getVisibility() == View.GONE){
				gsa_layout.setVisibility(View.VISIBLE);
				gs_gridView.setVisibility(View.GONE);
				gs_grid_Occupation.setVisibility(View.GONE);
			}
			is_singCard=true;
		}else{
			if (gs_grid_Occupation.getVisibility() == View.GONE) {
				if (gs_gridView.getVisibility() == View.GONE) {
					gsa_layout.setVisibility(View.GONE);
					gs_gridView.setVisibility(View.GONE);
					gs_grid_Occupation.setVisibility(View.GONE);
				} else {
					gsa_layout.setVisibility(View.GONE);
					gs_gridView.setVisibility(View.VISIBLE);
					gs_grid_Occupation.setVisibility(View.GONE);
				}
			}
			is_singCard=false;
		}
	}

	/**
	 * Maps a class name to its large deck picture; any name not listed returns -1.
	 */
	private int setImg(String name){
		int img = -1;
		if ("德鲁伊".equals(name)) {
			img = R.drawable.card_druid;
		} else if ("法师".equals(name)) {
			img = R.drawable.card_master;
		} else if ("猎人".equals(name)) {
			img = R.drawable.card_chaser;
		} else if ("牧师".equals(name)) {
			img = R.drawable.card_minister;
		} else if ("潜行者".equals(name)) {
			img = R.drawable.card_potential_walker;
		} else if ("萨满".equals(name)) {
			img = R.drawable.card_shaman;
		} else if ("圣骑士".equals(name)) {
			img = R.drawable.card_paladin;
		} else if ("术士".equals(name)) {
			img = R.drawable.card_warlock;
		} else if ("战士".equals(name)) {
			img = R.drawable.card_warrior;
		} else if ("恶魔猎手".equals(name)) {
			img = R.drawable.card_evil;
		}
		return img;
	}
	
	public void initMap() {
		// Entry i takes cardSmallRolePics[i], so the class order in total.json must match the
		// order of that array.
		OccupationMap = new ArrayList<Map<String, Object>>();
		ArrayList<OccupationBean.Occupation> data = occupationBean.getData();
		for (int i = 0; i < data.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", data.get(i).getName());
			map.put("img", cardSmallRolePics[i]);
			OccupationMap.add(map);
		}
		gs_grid_Occupation = (GridView) findViewById(R.id.gs_grid_Occupation);
		adapter = new GridViewAdapter();
		gs_grid_Occupation.setAdapter(adapter);
		gs_grid_Occupation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Taps within 2 seconds of the last accepted tap are dropped, so the maker screen
				// is not opened twice.
				if (isFastClick())
					return;
				if (occupationBean != null&&occupationBean.getData()!=null) {
					for (int i = 0; i < occupationBean.getData().size(); i++) {
						if (occupationBean.getData().get(i).getName()
								.equals(OccupationMap.get(position).get("name"))) {
							// If the clicked class's ID is already among the comma-separated
							// values in Occpation_ID, the preference write and the highlight are
							// skipped; nextActivity still runs with the current values.
							String[] occ_strings = Occpation_ID.split(",");
							boolean iscontainsOID = false;
							for (int j = 0; j < occ_strings.length; j++) {
								if (occ_strings[j].equals(occupationBean.getData().get(i).getId())) {
									iscontainsOID = true;
									break;
								}
							}
							if (iscontainsOID)
								break;
							Occpation_name = occupationBean.getData().get(i).getName();
							Occpation_ID = occupationBean.getData().get(i).getId();
							SharedPreferences share = getSharedPreferences("userOccupation", 0);
							SharedPreferences.Editor edit = share.edit();
							edit.putString("name", Occpation_name);
							edit.putString("ID", Occpation_ID);
							edit.commit();
							adapter.setSelection(position);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					// Runs once the search loop ends, whether or not a class name matched.
					nextActivity();
				}
			}
		});
	}

	private class GridViewAdapter extends BaseAdapter {
		/**
		 * Position of the highlighted class; -1 means none is highlighted.
		 */
		private int clicknum = -1;

		@Override
		public int getCount() {
			return OccupationMap.size();
		}

		public void setSelection(int position) {
			clicknum = position;
		}

		@Override
		public Object getItem(int position) {
			return OccupationMap.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call; convertView is not reused.
			View root = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.raiders_host_rlayout, parent, false);
			ImageView iv = (ImageView) root.findViewById(R.id.iv);
			ImageView iv_shandow = (ImageView) root
					.findViewById(R.id.iv_Shadow);
			TextView cn_name = (TextView) root.findViewById(R.id.cn_name);
			iv.setBackgroundResource((Integer) OccupationMap.get(position).get(
					"img"));
			cn_name.setText((String) OccupationMap.get(position).get("name"));
			iv_shandow.setVisibility(View.GONE);
			// Only the selected row shows the shadow overlay, which marks the chosen class.
			if (clicknum == position) {
				iv_shandow.setVisibility(View.VISIBLE);
			}
			return root;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_card_make :
			// The wait counts from the last network request: a request sent at t=0 and a tap at
			// t=10 s gives 10000 < 30000, so the tap is refused.
			if(System.currentTimeMillis() - mCreateCardTime < mLimitTime){
				//网络解析按钮点击限制
				ToastUtil.showToast(this, "亲，生成卡组需要30秒的间隔哦");
				return;
			}
			// Both a null Editable and empty text count as an empty code and are rejected before
			// any lookup.
			Editable edit = mCodeEdit.getEditableText();
			if(edit == null){
				ToastUtil.showToast(this, "卡组代码不能为空");
				return;
			}
			String code = edit.toString();
			if(TextUtils.isEmpty(code)){
				ToastUtil.showToast(this, "卡组代码不能为空");
				return;
			}
		    parserCardCode(code);
			break;
		case R.id.lefttv:
			lefttv.setBackgroundResource(R.drawable.right_press);
			lefttv.setTextColor(getResources().getColor(R.color.t_4));
			righttv.setBackgroundResource(R.drawable.left_normal);
			righttv.setTextColor(getResources().getColor(R.color.t_11));
			// The left toggle selects wild and the right toggle selects normal; the field starts
			// as "normal" until one of them is tapped.
			modelType="wild";
			break;
		case R.id.righttv:
			lefttv.setBackgroundResource(R.drawable.right_normal);
			lefttv.setTextColor(getResources().getColor(R.color.t_11));
			righttv.setBackgroundResource(R.drawable.left_press);
			righttv.setTextColor(getResources().getColor(R.color.t_4));
			modelType="normal";
			break;
		case R.id.back_layout:
			// While class picking is open, back restores the list view, hides the mode and code
			// controls and clears the typed code; otherwise the activity closes.
			if (is_showHead) {
				hideView();
				modellayout.setVisibility(View.GONE);
				mCodeCardLayout.setVisibility(View.GONE);
				mCodeEdit.setText("");
				gs_title.setVisibility(View.VISIBLE);
			} else {
				ActivityUtils.goBack(this);
			}
			break;
		case R.id.gs_edit:
			// Edit mode needs at least one deck in mList, which may be only the filtered subset;
			// it swaps the grid for the deck editor layout.
			if (mList == null || mList.size() == 0) {
				Toast.makeText(this, "你还没有添加卡组", 0).show();
			}else{
				gs_gridView.setVisibility(View.GONE);
				deck_back.setVisibility(View.VISIBLE);
				deck_cancle.setVisibility(View.VISIBLE);
				decklayout2.setVisibility(View.VISIBLE);
				gs_edit.setVisibility(View.GONE);
				back_layout.setVisibility(View.GONE);
				modellayout.setVisibility(View.GONE);
				mCodeCardLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.gs_title:
			Drawable drawable= getResources().getDrawable(R.drawable.profession_up);
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        gs_title.setCompoundDrawables(null, null, drawable, null);
			initpoupwindow();
			break;
		case R.id.gsa_image:
			// Does the same as tapping the add tile, from the empty-state image, using the same
			// 500 ms debounce.
			if (System.currentTimeMillis() - lastClick > 500) {
				MobclickAgent.onEvent(CgroupSimulationActivity.this,"Create_card_group");
				lastClick = System.currentTimeMillis();
				gs_grid_Occupation.setVisibility(View.VISIBLE);
				gs_gridView.setVisibility(View.GONE);
				gs_title.setText("选择职业");
				gs_title.setVisibility(View.GONE);
				modellayout.setVisibility(View.VISIBLE);
				mCodeCardLayout.setVisibility(View.VISIBLE);
				gs_edit.setVisibility(View.GONE);
				gsa_layout.setVisibility(View.GONE);
				is_show = false;
				is_showHead = true;
			}
			break;
		}
	}
	
	private void codeMadeGroup(String code){
		if(TextUtils.isEmpty(code)){
			ToastUtil.showToast(this, "代码解析失败");
			return;
		}
		// Expects comma-separated card IDs; split never returns null.
		String[] ids = code.split(",");
		if(ids == null || ids.length == 0){
			return;
		}
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for(int i=0;i<ids.length;i++){
			// The first sighting of an ID counts 1 and any repeat counts 2, so "a,b,a" gives a=2,
			// b=1, and "a,a,a" also gives a=2.
			if(map.containsKey(ids[i])){
				map.put(ids[i], 2);
			}else{
				map.put(ids[i], 1);
			}
		}
	     ArrayList<CardsInfoBean.CardsInfo> dataList = new ArrayList<CardsInfoBean.CardsInfo>(map.size());
	     Set<String> codes = map.keySet();
	     // The order of the cards follows HashMap key order, not the order in the code.
	     for(String id : codes){
	    	 CardsInfoBean.CardsInfo info = new CardsInfoBean.CardsInfo();
	    	 info.setId(id);
	    	 info.setCount(map.get(id));
	    	 dataList.add(info);
	     }
	     CardsInfoBean bean = new CardsInfoBean();
	     bean.setData(dataList);
	     //保存解析完成的卡组信息
	     saveCodeCard(bean);
	}
	
	private void saveCodeCard(CardsInfoBean cardBean){
		JsonTool mJsonTool = new JsonTool();
		FileTool mFileTool = new FileTool();
		String savePath = JsonUtils.getwrapperExternalFilesDir(this);//设置保存的路径
		// Named after the current time in milliseconds, so each parse writes a new file.
		String file_name = System.currentTimeMillis()+".json";//命名字符串为当前的时间值
		// Looks up the class name by ID; an unknown or empty ID falls back to "德鲁伊".
		Occpation_name = mOccupationMap.get(Occpation_ID);
		if (TextUtils.isEmpty(Occpation_name)) {
			Occpation_name = "德鲁伊";
		}
		mFileTool.writeFile(savePath, file_name, mJsonTool.StrToJson(cardBean, null, null, null, null, null,null,null,null));
		Intent intent = new Intent(this, CardsGroupMakeActivity.class);
		intent.putExtra("ID", Occpation_ID);
		intent.putExtra("name", Occpation_name);
		// Passes the new file name so CardsGroupMakeActivity opens the parsed cards, together with
		// the class and mode chosen by the parse.
		intent.putExtra("file_name", file_name);
		intent.putExtra("modelType", modelType);
		ActivityUtils.next(this, intent, 201);
	}
	
	private void parserCardCode(final String cardCode){
		if(TextUtils.isEmpty(cardCode)){
			ToastUtil.showToast(this, "卡组代码不能为空");
			return;
		}
		//有缓存不用再去请求
		String code = SharePreferenceTool.getCardIds(this, cardCode);
		if(!TextUtils.isEmpty(code)){
			modelType = SharePreferenceTool.getModelType(this, cardCode);
			Occpation_ID = SharePreferenceTool.getOccpationId(this, cardCode);
			codeMadeGroup(code);
			return;
		}
		if(!NetworkUtils.isConnect(this)){
			ToastUtil.showToast(this, "没有检测到网络");
			return;
		}
		CodeCardDao dao = new CodeCardDao();
		dao.setListener(new IRequestStatusListener() {
			
			@Override
			public void onSuccess(int what, BaseBean baseBean) {
				mCardCreatTv.setEnabled(true);
				if(baseBean == null){
					ToastUtil.showToast(CgroupSimulationActivity.this, "代码解析失败");
					return;
				}
				ParserCodeBean bean = (ParserCodeBean)baseBean;
			    ParserCodeBean.ParserResultBean result = bean.getData();
			    if(result == null){
			    	ToastUtil.showToast(CgroupSimulationActivity.this, "代码解析失败");
			    	return;
			    }
			    String code = result.getCards();
			    if(TextUtils.isEmpty(code)){
			    	ToastUtil.showToast(CgroupSimulationActivity.this, "代码解析失败");
			    	return;
			    }else{
			    	//这里只表示普通模式与狂野模式
			    	String format = result.getFormat();
			    	// Format "2" means normal; any other value, including null, means wild.
			    	if("2".equals(format)){
			    		modelType = "normal";
			    	}else{
			    		modelType = "wild";
			    	}
			    	String roleId = result.getRoleId();
			    	// An empty roleId keeps the current Occpation_ID, which may be the class
			    	// restored from preferences.
			    	if(!TextUtils.isEmpty(roleId)){
			    		Occpation_ID = roleId;
			    	}
			    	// Caches the card list, mode and class under the code, so the same code later
			    	// works without the network.
			    	SharePreferenceTool.saveCardIds(CgroupSimulationActivity.this, cardCode, code, modelType,Occpation_ID);
			    	codeMadeGroup(code);
			    }
			}
			
			@Override
			public void onStart(int what) {
				
			}
			
			@Override
			public void onError(VolleyError error, int what) {
				mCardCreatTv.setEnabled(true);
				ToastUtil.showToast(CgroupSimulationActivity.this, "代码解析失败");
			}
		});
		// The timer starts and the button is disabled once the request is sent; both onSuccess and
		// onError enable the button again.
		dao.parserCardCode(100, cardCode , "CgroupSimulationActivity",false);
		mCreateCardTime = System.currentTimeMillis();
		mCardCreatTv.setEnabled(false);
	}
	
	private void hideView() {
		// Leaves class picking: it restores the title and edit button and shows either the
		// empty-state layout or the deck grid, depending on is_singCard.
		gs_title.setText("卡组模拟");
		gs_edit.setVisibility(View.VISIBLE);
		gs_grid_Occupation.setVisibility(View.GONE);
		if (is_singCard) {
			gsa_layout.setVisibility(View.VISIBLE);
			gs_gridView.setVisibility(View.GONE);
		} else {
			gs_gridView.setVisibility(View.VISIBLE);
			gsa_layout.setVisibility(View.GONE);
		}
		if (adapter != null) {
			// Clears the class highlight so the grid opens with nothing selected next time.
			adapter.setSelection(-1);
			adapter.notifyDataSetChanged();
		}
		is_showHead = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Matches the back_layout handler, so the back key and the on-screen back button
			// behave the same.
			if (is_showHead) {
				hideView();
				modellayout.setVisibility(View.GONE);
				mCodeCardLayout.setVisibility(View.GONE);
				mCodeEdit.setText("");
				gs_title.setVisibility(View.VISIBLE);
			} else {
				ActivityUtils.goBack(this);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean isFastClick() {
		long time = System.currentTimeMillis();
		// Only accepted clicks move the timestamp: after one accepted at t=0, a tap at 1.5 s is
		// refused and one at 2.1 s is accepted.
		if (time - lastClickTime < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	private void isCopyFile() {
		SharedPreferences share = getSharedPreferences("copyJson", 0);
		// Done once: the copy runs only when the flag is not "1" and the old folder under external
		// storage exists.
		if (!"1".equals(share.getString("is_copyJson", ""))) {
			String textPath = Environment.getExternalStorageDirectory()
					.getPath() + "/Android/data/com.evvenix.hs/cache/json/";
			File j = new File(textPath);
			// When the old folder is missing the flag stays unset, so the check runs again on the
			// next onCreate.
			if (j.exists()) {
				copyFile();
			}
		}
	}

	private void copyFile() {
		// The copy runs on a background thread so the UI thread is not blocked; the flag is
		// committed only after copyFolder returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String textPath = Environment.getExternalStorageDirectory()
						.getPath() + "/Android/data/com.evvenix.hs/cache/json/";
				FileTool fileTool = new FileTool();
				fileTool.copyFolder(textPath, pathJosn);
				SharedPreferences share = getSharedPreferences("copyJson", 0);
				SharedPreferences.Editor edit = share.edit();
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("1");
				edit.putString("is_copyJson", stringBuffer.toString());
				edit.commit();
			}
		}).start();
	}
	
	// 读取本地职业数据
		private OccupationBean getjson(String path) {
			// Starts with an empty bean, which is returned unchanged if parsing throws; the path
			// is relative to "guide/".
			OccupationBean localOccupation = new OccupationBean();
			String json = FileUtils.getTextFromLocal(this, "guide/"+path);
			LogTool.i("wtu_159", "jsonString=====" + json);
			try {
				localOccupation = GameApiClient.parseJsonObject(json, OccupationBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return localOccupation;
	   }

		private void AddProfessionData() {
			professionlist = new ArrayList<Map<String,String>>(); 
			mOccupationMap = new HashMap<String, String>();
			Map<String, String> map = new HashMap<String, String>();
			// The "全部" row with id "-1" is always first, so popup position 0 means all classes and
			// the popup filter treats "-1" as no filter.
			map.put("id","-1");
            map.put("name","全部");
            professionlist.add(map);
			mOccupationBean = getjson("tblrole/total/total.json");
			// Each class adds a popup row and an ID-to-name entry, in the order of total.json.
			if (mOccupationBean != null && mOccupationBean.getData().size() != 0) {
				for (int i = 0; i < mOccupationBean.getData().size(); i++) {
					Map<String, String> occupationMap = new HashMap<String, String>();
					String id = mOccupationBean.getData().get(i).getId();
					String name = mOccupationBean.getData().get(i).getName();
					occupationMap.put("id", id);
					occupationMap.put("name", name);
					professionlist.add(occupationMap);
					mOccupationMap.put(id, name);
				}
			}
		}
}
