/*
 * Shows a browsable, filterable grid of game cards loaded from local JSON files. A background task
 * reads the cards and builds five drop-down option lists (profession, source, rarity, cost, type);
 * afterwards the task looks up the views, wires the listeners and attaches the adapters. Each
 * drop-down choice stores an id in ID1–ID5, then ForSelect rebuilds cardlist from either the full
 * list or the user's cost-ordered collection, depending on selectflag. The collection view reads
 * collected card ids that the adapter's collect list writes to shared preferences. None of the
 * drop-downs respond until isReadOver has been set by the loading task.
 */
package com.evvenix.hs.ui.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.FieldGuideSelectAdapter;
import com.evvenix.hs.adapter.FieldguidePicAdapter;
import com.evvenix.hs.adapter.SelectAdapterTwo;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.ui.game.Tool.AsyncRunnable;
import com.evvenix.hs.ui.game.Tool.GameObserverListener;
import com.evvenix.hs.ui.game.Tool.GameParser;
import com.evvenix.hs.ui.game.dialog.CardFirstTipDialog;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single activity holds all state; the views and listeners exist only after the loading task's
 * onPostExecute has run, so any code touching view fields must run after that point.
 */
public class CardsFiledGuideActivity extends BaseActivity {
	private TextView tv_title;
	private ImageView back,tosearch,collect;
	private RelativeLayout forvisible;
	private LinearLayout nocardlayout ;
	private LinearLayout selectlayout;//下拉菜单布局
	private GridView selectprofession;//职业选择
	private GridView selectrarity;
	private GridView selectcost;
	private GridView selecttype;//选择类型
	private GridView selectsource;//选择来源
	private GridView cards;
	private boolean is_profession = false;//是否点击了职业
	private boolean is_rarity = false;
	private boolean is_cost = false;
	private boolean is_type = false;
	private boolean is_source = false;
	boolean iscollect;//是否正在显示收藏的卡牌
	/**
	 * Integer form of ID3, passed to ForSelect as the cost argument; it keeps its previous value
	 * whenever ID3 does not parse.
	 */
	int id3 ;
	private LinearLayout profession,rarity,cost,type,source;
	private TextView tv_profession,tv_rarity,tv_cost,tv_type,tv_source;
	private OccupationBean mOccupationBean;
	private OccupationBean mSource;
	private OccupationBean mRatity;
	private OccupationBean mCost;
	private OccupationBean mType;
	private FieldGuideSelectAdapter selectprofessionadapter;
	private SelectAdapterTwo selectsourceadapter;
	private FieldGuideSelectAdapter selectrarityadapter;
	private FieldGuideSelectAdapter selectcostadapter;
	private FieldGuideSelectAdapter selecttypeadpter;
	private FieldguidePicAdapter fieldguidePicAdapter;
	private CardsIDBean cardsIDBean ;
	private List<CardsIDBean.CardsBean> cardlist ;//当前显示的卡牌
	private List<CardsIDBean.CardsBean> collectlist ;//全部卡牌数据
	/**
	 * Copy of the list most recently produced by filtering, used by mycollectlist as the pool from
	 * which collected cards are picked.
	 */
	private List<CardsIDBean.CardsBean> collectionselectlist ;
	/**
	 * The user's collected cards taken from the full card list in cost order, built by
	 * myallcollectlist; while selectflag is 2 it is the source that ForSelect filters.
	 */
	private List<CardsIDBean.CardsBean> allcollectselectlist ;
	private List<Map<String,String>> professionlist;
	private List<Map<String,String>> raritylist;
	private List<Map<String,String>> costlist;
	private List<Map<String,String>> typelist;
	private List<Map<String,String>> sourcelist;
	/**
	 * Maps a role id to the id of the family that contains it, built in AddProfessionData; the
	 * selected profession is looked up here to get IDFAMILY.
	 */
	private Map<String,String> familyMap;
	Resources resources;//下面两个是获取颜色的资源
	ColorStateList firstcolor;
	ColorStateList secondcolor;
	/**
	 * 1 means filtering draws from the full card list, 2 means it draws from allcollectselectlist
	 * (collection view).
	 */
	private int selectflag = 1;
	/**
	 * ID1–ID5 hold the selected profession, rarity, cost, type and source ids; "-1" means no
	 * filter on that attribute, and ForSelect skips that check.
	 */
	private String ID1 = "-1";
	private String ID2 = "-1";
	private String ID3 = "-1";
	private String ID4 = "-1";
	private String ID5 = "-1";
	private String IDFAMILY = "-1";
	/**
	 * Name of the selected type entry; the type named "仆从" switches ForSelect to matching against
	 * the entry's sub-type list held in subs.
	 */
	private String typename="-1";
	private String subs;
	/**
	 * Records which drop-down (1 profession, 2 rarity, 3 cost, 4 type, 5 source) was opened last,
	 * so the shared item listener knows which list a tapped position belongs to.
	 */
	private int flag = 0;
	private long lastClick = 0 ;//防止点击卡片时快速点击出现多个详情框
	private List<CardsIDBean.CardsBean> ordercardlist;
	/**
	 * Collected card ids split from the saved "-"-joined string by mycollectlist and reused by
	 * myallcollectlist, so the second must run after the first.
	 */
	String[] localistthree;
	/**
	 * Set on the UI thread at the end of onPostExecute; header taps do nothing until it is true,
	 * because the lists and adapters do not exist before then.
	 */
	private Boolean isReadOver = false ;
	private View select_overlay ;
	private View grid_bottom_line ;
	
	private GetDataFromAssertTast getDataFromAssertTast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity starts loading straight away; nothing else here touches the views, because
		// init runs only after the data has loaded.
		super.onCreate(savedInstanceState);
		hiddenAcitonBar();
		setContentView(R.layout.activity_fieldguide);//设置布局
		getDataFromAssertTast = new GetDataFromAssertTast();
		// Starts loading off the main thread; the first-use tip dialog is shown at once without
		// waiting for the load to finish.
		getDataFromAssertTast.execute();
		//第一次使用会显示一个蒙层
		showTipWhenFirstIn();
	}
	
	/**
	 * Reads every local JSON file in the background, then builds the UI on the main thread, so
	 * file parsing never blocks the screen.
	 */
	private class GetDataFromAssertTast extends AsyncRunnable<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Cards are read first; the option lists that follow only read their own files, except
			// that AddProfessionData also fills familyMap for later lookups.
			addfieldguidepic();//从本地读取卡牌数据
			AddProfessionData();
			AddSourceData();
			AddRarityData();
			AddCostData();
			AddTypeData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// init must come before initlistener and the adapter setup, because both use the view
			// fields it assigns.
			init();//获取资源ID
			initlistener();//各种监听
			fieldguidePicAdapter = new FieldguidePicAdapter(CardsFiledGuideActivity.this, cardlist);
			cards.setAdapter(fieldguidePicAdapter);
			if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {

				// Only logged-in users have a collect list to load into the adapter.
				fieldguidePicAdapter.initcollectlist();

			}
			selectprofessionadapter = new FieldGuideSelectAdapter(CardsFiledGuideActivity.this, professionlist);
			// Each drop-down starts with position 0 selected, which is always the "-1" "all" entry
			// added first by the Add*Data methods.
			selectprofessionadapter.setSelection(0);
			selectprofession.setAdapter(selectprofessionadapter);

			selectsourceadapter = new SelectAdapterTwo(CardsFiledGuideActivity.this, sourcelist);
			selectsourceadapter.setSelection(0);
			selectsource.setAdapter(selectsourceadapter);

			selectrarityadapter = new FieldGuideSelectAdapter(CardsFiledGuideActivity.this, raritylist);
			selectrarityadapter.setSelection(0);
			selectrarity.setAdapter(selectrarityadapter);

			selectcostadapter = new FieldGuideSelectAdapter(CardsFiledGuideActivity.this, costlist);
			selectcostadapter.setSelection(0);
			selectcost.setAdapter(selectcostadapter);

			selecttypeadpter = new FieldGuideSelectAdapter(CardsFiledGuideActivity.this, typelist);
			selecttypeadpter.setSelection(0);
			selecttype.setAdapter(selecttypeadpter);
			isReadOver = true ;
		}
		
	}

	
	
	/**
	 * The flag is cleared before the dialog is shown, so the tip appears on the first visit only,
	 * whether or not the user dismisses it normally.
	 */
	private void showTipWhenFirstIn(){
		SharedPreferences shprPreferences = getSharedPreferences("firstbooleanfile", MODE_PRIVATE);
		boolean zifie = shprPreferences.getBoolean("firstInCardsFiledGuide", true);
		if (zifie){
			//记录已经显示过
			SharedPreferences.Editor editor = shprPreferences.edit();
			editor.putBoolean("firstInCardsFiledGuide",false);
			editor.commit();
			CardFirstTipDialog cardFirstTipDialog=new CardFirstTipDialog(this);
			Display display =BaseActivity.getCurrentActivity().getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = cardFirstTipDialog.getWindow().getAttributes();
	        // Stretches the dialog to the full display width; the other layout parameters keep
	        // their existing values.
	        lp.width =display.getWidth(); //设置宽度
			
			cardFirstTipDialog.getWindow().setAttributes(lp);
	        cardFirstTipDialog.show();
		}
		
	}
	
	
	

	/**
	 * 
	* @Title: init
	* @Description: 获取资源ID
	* @return void 返回类型 
	 */
	private void init(){
		select_overlay = findViewById(R.id.select_overlay);
		grid_bottom_line = findViewById(R.id.grid_bottom_line);
		forvisible = (RelativeLayout) findViewById(R.id.forvisible_layout);
		tv_title = (TextView) findViewById(R.id.cards_title);
		selectlayout = (LinearLayout) findViewById(R.id.fieldguide_selectlayout);
		back = (ImageView) findViewById(R.id.fieldguide_back);
		tosearch = (ImageView) findViewById(R.id.fieldguide_search);
		collect = (ImageView) findViewById(R.id.fieldguide_collect);
		nocardlayout = (LinearLayout) findViewById(R.id.no_card);
		selectprofession = (GridView) findViewById(R.id.grid_selectprofession);
		// Alpha 245 of 255 leaves each drop-down grid's background almost fully opaque over the
		// card grid beneath it.
		selectprofession.getBackground().setAlpha(245);
		selectrarity = (GridView) findViewById(R.id.grid_selectrarity);
		selectrarity.getBackground().setAlpha(245);
		selectcost = (GridView) findViewById(R.id.grid_selectcost);
		selectcost.getBackground().setAlpha(245);
		selecttype = (GridView) findViewById(R.id.grid_selecttype);
		selecttype.getBackground().setAlpha(245);
		selectsource = (GridView) findViewById(R.id.grid_selectsource);
		selectsource.getBackground().setAlpha(245);
		cards = (GridView) findViewById(R.id.grid_cards);
		profession = (LinearLayout) findViewById(R.id.fieldguide_profession);
		rarity = (LinearLayout) findViewById(R.id.fieldguide_rarity);
		cost = (LinearLayout) findViewById(R.id.fieldguide_cost);
		type = (LinearLayout) findViewById(R.id.fieldguide_type);
		source = (LinearLayout) findViewById(R.id.fieldguide_source);
		
		tv_profession=(TextView) findViewById(R.id.tv_profession);
		tv_rarity=(TextView) findViewById(R.id.tv_rarity);
		tv_cost=(TextView) findViewById(R.id.tv_cost);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_source=(TextView) findViewById(R.id.tv_source);
		
		resources = this.getBaseContext().getResources();     
		// firstcolor is the normal header text color and secondcolor marks the header whose
		// drop-down is open.
		firstcolor =resources.getColorStateList(R.color.t_3);
		secondcolor =resources.getColorStateList(R.color.t_5);
		
	}
	
	/**
	 * 
	* @Title: initlistener
	* @Description: 各种点击监听
	* @return void 返回类型 
	 */
	private void initlistener(){
		// One listener serves the back, search, collect and five header buttons, plus the overlay,
		// and branches on the view id.
		View.OnClickListener onClickListener = new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.fieldguide_back:
					finish();
					break;
				case R.id.fieldguide_search://跳转到搜索界面
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Card_search");
					ActivityUtils.next(CardsFiledGuideActivity.this, HeroSearchActivity.class);
					break;
				case R.id.fieldguide_collect://显示搜藏的卡牌，判断登录状态
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Card_collection_select");
					if(isReadOver){
						if(AppEngine.getInstance().getUserInfoHelper().isLogin()){
							// Entering the collection view: filter the full list with the current
							// choices, keep that result, save the adapter's collected ids to
							// preferences, then rebuild the grid from the collected cards found in
							// it.
							if(!iscollect){
								selectflag = 2;
								ForSelect(id3,collectlist);
								if((collectionselectlist.size() != 0)||(collectionselectlist != null)){
									collectionselectlist.clear();
								}
								// collectionselectlist must hold the freshly filtered cards before
								// mycollectlist runs, since mycollectlist picks collected cards
								// only from this list.
								collectionselectlist.addAll(cardlist);
								// Must run before mycollectlist, which reads back the
								// "UserCollectforselect" string written here.
								savecollectlistforselect();
								mycollectlist();//把收藏的卡牌放到显示列表
								// Builds the unfiltered, cost-ordered collection that later
								// drop-down choices filter while selectflag is 2.
								myallcollectlist();
								iscollect = true;
								if((cardlist== null)||(cardlist.size() == 0)){
									nocardlayout.setVisibility(View.VISIBLE);
								} else {
									nocardlayout.setVisibility(View.GONE);
								}
								collect.setBackgroundResource(R.drawable.headcollectt);
								tv_title.setText("我的收藏");
							} else {
								// Leaving the collection view: the grid is refiltered from the
								// full card list with the drop-down choices that are still set.
								selectflag = 1;
								if((cardlist.size() != 0)||(cardlist != null)){
									cardlist.clear();
								}
								ForSelect(id3,collectlist);
								if(cardlist.size() == 0){
										nocardlayout.setVisibility(View.VISIBLE);
		
								} else {
									nocardlayout.setVisibility(View.GONE);
	
								}
								cards.requestFocus();//滚回列表顶部
								cards.smoothScrollToPositionFromTop(0, 0,100);
								fieldguidePicAdapter.notifyDataSetChanged();
								collect.setBackgroundResource(R.drawable.headcollectf);
								iscollect = false;
								tv_title.setText("卡牌图鉴");
							}
					}  else {
							
		    				// Not logged in: opens an external page with request code 806 instead
		    				// of showing a collection.
		    				AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(CardsFiledGuideActivity.this, 0, null, 806);

						}
					}
					break;
				case R.id.fieldguide_profession://职业选择
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Occupation");
					if(isReadOver){
						// Each header sets flag before toggling, so the next item tap in the
						// shared grid listener is read against the matching list.
						flag = 1;
					
						// Opening one drop-down hides the other grids, highlights only its own
						// header and shows the overlay and divider line; tapping the same header
						// again closes it.
						if(!is_profession){
							selectprofession.setVisibility(View.VISIBLE);
							selectrarity.setVisibility(View.GONE);
							selectcost.setVisibility(View.GONE);
							selecttype.setVisibility(View.GONE);
							selectsource.setVisibility(View.GONE);
							tv_profession.setTextColor(secondcolor);
							tv_rarity.setTextColor(firstcolor);
							tv_cost.setTextColor(firstcolor);
							tv_type.setTextColor(firstcolor);
							tv_source.setTextColor(firstcolor);
							is_profession = true;
							is_cost = false;
							is_rarity = false;
							is_source = false;
							is_type = false;
							grid_bottom_line.setVisibility(View.VISIBLE);
							select_overlay.setVisibility(View.VISIBLE);
						} else {
							selectprofession.setVisibility(View.GONE);
							tv_profession.setTextColor(firstcolor);
							is_profession = false;
							grid_bottom_line.setVisibility(View.GONE);
							select_overlay.setVisibility(View.GONE);
						}
					}
					break;
				case R.id.fieldguide_rarity:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Rarity");
					if(isReadOver){
						flag = 2;
						if(!is_rarity){
							tv_rarity.setTextColor(secondcolor);
							tv_profession.setTextColor(firstcolor);
							tv_cost.setTextColor(firstcolor);
							tv_type.setTextColor(firstcolor);
							tv_source.setTextColor(firstcolor);
							selectrarity.setVisibility(View.VISIBLE);
							selectprofession.setVisibility(View.GONE);
							selectcost.setVisibility(View.GONE);
							selecttype.setVisibility(View.GONE);
							selectsource.setVisibility(View.GONE);
							is_rarity = true;
							is_profession = false;
							is_cost = false;
							is_source = false;
							grid_bottom_line.setVisibility(View.VISIBLE);
							select_overlay.setVisibility(View.VISIBLE);
						} else {
							tv_rarity.setTextColor(firstcolor);
							selectrarity.setVisibility(View.GONE);
							is_rarity = false;
							grid_bottom_line.setVisibility(View.GONE);
							select_overlay.setVisibility(View.GONE);
						}
					}	
					break;
				case R.id.fieldguide_cost:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Cost");
					if(isReadOver){
						flag = 3;
						if(!is_cost){
							tv_cost.setTextColor(secondcolor);
							tv_rarity.setTextColor(firstcolor);
							tv_profession.setTextColor(firstcolor);
							tv_type.setTextColor(firstcolor);
							tv_source.setTextColor(firstcolor);
							selectcost.setVisibility(View.VISIBLE);
							selectrarity.setVisibility(View.GONE);
							selectprofession.setVisibility(View.GONE);
							selecttype.setVisibility(View.GONE);
							selectsource.setVisibility(View.GONE);
							is_cost = true;
							is_profession = false;
							is_rarity = false;
							is_source = false;
							is_type = false;
							grid_bottom_line.setVisibility(View.VISIBLE);
							select_overlay.setVisibility(View.VISIBLE);
						} else {
							tv_cost.setTextColor(firstcolor);
							selectcost.setVisibility(View.GONE);
							is_cost = false;
							grid_bottom_line.setVisibility(View.GONE);
							select_overlay.setVisibility(View.GONE);
						}
					}	
					break;
				case R.id.fieldguide_type:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Type");
					if(isReadOver){
						flag = 4;
						if(!is_type){
							selecttype.setVisibility(View.VISIBLE);
							selectrarity.setVisibility(View.GONE);
							selectcost.setVisibility(View.GONE);
							selectprofession.setVisibility(View.GONE);
							tv_type.setTextColor(secondcolor);
							tv_rarity.setTextColor(firstcolor);
							tv_cost.setTextColor(firstcolor);
							tv_profession.setTextColor(firstcolor);
							tv_source.setTextColor(firstcolor);
							selectsource.setVisibility(View.GONE);
							is_type = true;
							is_cost = false;
							is_profession = false;
							is_source = false;
							is_rarity = false;
							grid_bottom_line.setVisibility(View.VISIBLE);
							select_overlay.setVisibility(View.VISIBLE);
						} else {
							selecttype.setVisibility(View.GONE);
							tv_type.setTextColor(firstcolor);
							is_type = false;
							grid_bottom_line.setVisibility(View.GONE);
							select_overlay.setVisibility(View.GONE);
						}
					}
					break;
				case R.id.fieldguide_source:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Source");
					if(isReadOver){
						flag = 5;
						if(!is_source){
							selectsource.setVisibility(View.VISIBLE);
							selectcost.setVisibility(View.GONE);
							selectprofession.setVisibility(View.GONE);
							selectrarity.setVisibility(View.GONE);
							selecttype.setVisibility(View.GONE);
							tv_source.setTextColor(secondcolor);
							tv_cost.setTextColor(firstcolor);
							tv_profession.setTextColor(firstcolor);
							tv_rarity.setTextColor(firstcolor);
							tv_type.setTextColor(firstcolor);
							is_source = true;
							is_cost = false;
							is_profession = false;
							is_rarity = false;
							is_type = false;
							grid_bottom_line.setVisibility(View.VISIBLE);
							select_overlay.setVisibility(View.VISIBLE);
						} else {
							selectsource.setVisibility(View.GONE);
							tv_source.setTextColor(firstcolor);
							is_source = false;
							grid_bottom_line.setVisibility(View.GONE);
							select_overlay.setVisibility(View.GONE);
						}
					}	
					break;
				case R.id.select_overlay:
					// Tapping the overlay closes whichever drop-down is open and resets every
					// header color; if none is open it does nothing.
					if((!is_profession)&&(!is_rarity)&&(!is_cost)&&(!is_type)&&(!is_source)){
						break;
					} else {
						selectsource.setVisibility(View.GONE);
						selectcost.setVisibility(View.GONE);
						selectprofession.setVisibility(View.GONE);
						selectrarity.setVisibility(View.GONE);
						selecttype.setVisibility(View.GONE);
						tv_source.setTextColor(firstcolor);
						tv_cost.setTextColor(firstcolor);
						tv_profession.setTextColor(firstcolor);
						tv_rarity.setTextColor(firstcolor);
						tv_type.setTextColor(firstcolor);
						is_source = false;
						is_cost = false;
						is_profession = false;
						is_rarity = false;
						is_type = false;
						grid_bottom_line.setVisibility(View.GONE);
						select_overlay.setVisibility(View.GONE);
					}
					break;
				}
			}
		};
		profession.setOnClickListener(onClickListener);
		rarity.setOnClickListener(onClickListener);
		cost.setOnClickListener(onClickListener);
		type.setOnClickListener(onClickListener);
		source.setOnClickListener(onClickListener);
		back.setOnClickListener(onClickListener);
		tosearch.setOnClickListener(onClickListener);
		collect.setOnClickListener(onClickListener);
		select_overlay.setOnClickListener(onClickListener);
		
		//下拉菜单选择后的消失
		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen position indexes the list for the drop-down recorded in flag; the
				// first entry of each list has id "-1", which restores the header's default label.
				if(flag == 1){
					ID1 = professionlist.get(position).get("id");	
					// IDFAMILY becomes the family of the chosen role, or null if the role belongs
					// to no family; ForSelect compares card family ids against it.
					IDFAMILY = familyMap.get(ID1);
					if(ID1.equals("-1")){
						tv_profession.setText("家族职业");
					} else {
						tv_profession.setText(professionlist.get(position).get("name"));
						
					}
					tv_profession.setTextColor(firstcolor);
					selectprofession.setVisibility(View.GONE);
					is_profession = false;
					selectprofessionadapter.setSelection(position);
					selectprofessionadapter.notifyDataSetChanged();
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else if(flag == 2){
					selectrarityadapter.setSelection(position);
					selectrarityadapter.notifyDataSetChanged();
					ID2 = raritylist.get(position).get("id");
					if(ID2.equals("-1")){
						tv_rarity.setText("稀有度");
					} else {
						tv_rarity.setText(raritylist.get(position).get("name"));
					}
					tv_rarity.setTextColor(firstcolor);
					selectrarity.setVisibility(View.GONE);
					is_rarity = false;
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else if(flag == 3){
					selectcostadapter.setSelection(position);
					selectcostadapter.notifyDataSetChanged();
					ID3 = costlist.get(position).get("id");
					if(ID3.equals("-1")){
						tv_cost.setText("费用");
					} else if(ID3.equals(mCost.getData().get(6).getId())){
						tv_cost.setText("7费+");
					} else {
						tv_cost.setText(costlist.get(position).get("name"));
					}
					tv_cost.setTextColor(firstcolor);
					selectcost.setVisibility(View.GONE);
					is_cost = false;
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else if(flag == 4){
					selecttypeadpter.setSelection(position);
					selecttypeadpter.notifyDataSetChanged();
					ID4 = typelist.get(position).get("id");
					// subs keeps the comma-separated sub-type ids of the chosen type entry; it is
					// null for the "all" entry, which has no "sub" key.
					subs = typelist.get(position).get("sub");
					typename = typelist.get(position).get("name");
					if(ID4.equals("-1")){
						tv_type.setText("类型");
					} else {
					tv_type.setText(typelist.get(position).get("name"));
					}
					tv_type.setTextColor(firstcolor);
					selecttype.setVisibility(View.GONE);
					is_type = false;
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else if (flag == 5){
					selectsourceadapter.setSelection(position);
					selectsourceadapter.notifyDataSetChanged();
					ID5 = sourcelist.get(position).get("id");
					if(ID5.equals("-1")){
						tv_source.setText("出处");
					} else {
						tv_source.setText(sourcelist.get(position).get("name"));
					}
					
					tv_source.setTextColor(firstcolor);
					selectsource.setVisibility(View.GONE);
					is_source = false;
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				}
				try {
					// If ID3 does not parse, id3 keeps its previous value; ForSelect ignores id3
					// whenever ID3 is "-1".
					id3 = Integer.valueOf(ID3);
				} catch (Exception e) {
				}
				if((cardlist.size() != 0)||(cardlist != null)){
					cardlist.clear();
				}
				// ForSelect appends to cardlist, so cardlist is cleared first; the source list
				// depends on whether the collection view is active.
				if(selectflag == 1){
					ForSelect(id3,collectlist);
				} else if(selectflag == 2 ){
					ForSelect(id3,allcollectselectlist);
				}
				if((collectionselectlist != null)||(collectionselectlist.size() != 0)){
				collectionselectlist.clear();
				}
				// Stores the new filtered result so that a later switch into the collection view
				// picks collected cards from it.
				collectionselectlist.addAll(cardlist);
				if((cardlist.size() == 0)){
					nocardlayout.setVisibility(View.VISIBLE);
					 
				} else {
					nocardlayout.setVisibility(View.GONE);
					 
				}
				// Returns to the top so the newly filtered list starts at its first card.
				cards.requestFocus();//滚回列表顶部
				cards.smoothScrollToPositionFromTop(0, 0,100);
				fieldguidePicAdapter.notifyDataSetChanged();
			}
			
			
		};
		selectprofession.setOnItemClickListener(clickListener);
		selectrarity.setOnItemClickListener(clickListener);
		selectcost.setOnItemClickListener(clickListener);
		selecttype.setOnItemClickListener(clickListener);
		selectsource.setOnItemClickListener(clickListener);
		
		//点击卡片后跳转到详情
		AdapterView.OnItemClickListener picclick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Taps less than 500 ms after the last accepted tap are ignored, so a double tap
				// cannot open two detail screens.
				if( System.currentTimeMillis() - lastClick > 500) {
					lastClick = System.currentTimeMillis();
					is_profession = false;
					is_cost = false;
					is_rarity = false;
					is_source = false;
					is_type = false;
					tv_rarity.setTextColor(firstcolor);
					tv_profession.setTextColor(firstcolor);
					tv_cost.setTextColor(firstcolor);
					tv_type.setTextColor(firstcolor);
					tv_source.setTextColor(firstcolor);
					selectprofession.setVisibility(View.GONE);
					selectrarity.setVisibility(View.GONE);
					selectcost.setVisibility(View.GONE);
					selecttype.setVisibility(View.GONE);
					selectsource.setVisibility(View.GONE);
					Intent carddetailintent = new Intent();
					// The card is read from cardlist at the tapped position, which is also the
					// list the adapter was created with.
					carddetailintent.putExtra("id", cardlist.get(position).getId());
					carddetailintent.putExtra("roleid", cardlist.get(position).getRole_id());
					// Passes whether the card is currently collected, read from the adapter's item
					// flag.
					carddetailintent.putExtra("is_name", ((CardsIDBean.CardsBean) fieldguidePicAdapter.getItem(position)).isIsclick());
					carddetailintent.setClass(CardsFiledGuideActivity.this, CardDetailActivity.class);
					startActivity(carddetailintent);
					// Registers an observer so that collecting or uncollecting on the detail
					// screen flips the same grid item's flag and reloads the adapter's collect
					// list.
					GameObserverListener gameobserver = new GameObserverListener() {
						
						@Override
						public void deleteCollect() {
							Object item = fieldguidePicAdapter.getItem(position);
							if(item != null) {
								((CardsIDBean.CardsBean) item).setIsclick(false);
								fieldguidePicAdapter.initcollectlist();
							}
						}
						
						@Override
						public void addCollect() {
							Object item = fieldguidePicAdapter.getItem(position);
							if(item != null) {
								((CardsIDBean.CardsBean) item).setIsclick(true);
								fieldguidePicAdapter.initcollectlist();
							}
						}
					};
					GameObserverManager.getInstance().add(gameobserver);
				}
			}
			
		};
		cards.setOnItemClickListener(picclick);

		// Touching the empty-result area closes any open drop-down; returning false leaves the
		// touch event unconsumed.
		View.OnTouchListener touchlistener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				is_profession = false;
				is_cost = false;
				is_rarity = false;
				is_source = false;
				is_type = false;
				tv_rarity.setTextColor(firstcolor);
				tv_profession.setTextColor(firstcolor);
				tv_cost.setTextColor(firstcolor);
				tv_type.setTextColor(firstcolor);
				tv_source.setTextColor(firstcolor);
				selectprofession.setVisibility(View.GONE);
				selectrarity.setVisibility(View.GONE);
				selectcost.setVisibility(View.GONE);
				selecttype.setVisibility(View.GONE);
				selectsource.setVisibility(View.GONE);
				return false;
			}
		};
		nocardlayout.setOnTouchListener(touchlistener);
		
	}
	
	/**
	 * 
	* @Title: AddProfessionData
	* @Description: 添加职业信息
	* @return void 返回类型 
	 */
	private void AddProfessionData(){
		// Positions 0 and 1 are fixed ("all" with id "-1" and neutral with id "0"), followed by
		// the roles from the file in file order.
		professionlist = new ArrayList<>();
		Map<String,String> map = new HashMap<>();
		map.put("id", "-1");
		map.put("name", "全部");
		professionlist.add(map);
		Map<String,String> map2 = new HashMap<>();
		map2.put("id", "0");
		map2.put("name", "中立");
		professionlist.add(map2);
		mOccupationBean = getjson("tblrole/total/total.json");
		if((mOccupationBean == null)||(mOccupationBean.getData().size() == 0)){
		} else {
			for(int i = 0;i<mOccupationBean.getData().size();i++){
				Map<String,String> map3 = new HashMap<>();
				map3.put("id", mOccupationBean.getData().get(i).getId());
				map3.put("name", mOccupationBean.getData().get(i).getName());
				professionlist.add(map3);
			}
		}
		// Each role id of a family maps to that family's id, so a chosen profession also matches
		// the family cards (role "999") of its family in ForSelect.
		familyMap = new HashMap<>();
		OccupationBean family = getjson("tblfamily/total/total.json");
		if ((family != null) && (family.getData() != null)) {
			for (int i = 0; i < family.getData().size(); i++) {
				// A family record lists its roles as comma-separated ids; for example role_ids
				// "3,5" under family "20" map both "3" and "5" to "20".
				for (String roleId : family.getData().get(i).getRole_ids().split(",")) {
					familyMap.put(roleId, family.getData().get(i).getId());
				}
			}
		}
    }
	
	/**
	 * 
	* @Title: AddSourceData
	* @Description: 添加来源信息
	* @return void 返回类型 
	 */
	private void AddSourceData(){
		// Position 0 is "all" with id "-1", followed by each source from the file.
		sourcelist = new ArrayList<>();
		Map<String,String> map = new HashMap<>();
		map.put("id","-1");
		map.put("name","全部");
		sourcelist.add(map);
		mSource = getjson("tblsource/total/total.json");
		if((mSource == null)||(mSource.getData().size() == 0)){
		} else {
			for(int i = 0;i<mSource.getData().size();i++){
				Map<String,String> map2 = new HashMap<>();
				map2.put("id", mSource.getData().get(i).getId());
				map2.put("name", mSource.getData().get(i).getName());
				sourcelist.add(map2);
			}
		}
    }
	
	/**
	 * 
	* @Title: AddRarityData
	* @Description: 添加稀有度信息
	* @return void 返回类型 
	 */
	private void AddRarityData(){
		// Position 0 is "all" with id "-1", followed by each rarity from the file.
		raritylist = new ArrayList<>();
		Map<String,String> map = new HashMap<>();
		map.put("id", "-1");
		map.put("name", "全部");
		raritylist.add(map);
		mRatity = getjson("tblrarity/total/total.json");
		if((mRatity == null)||(mRatity.getData().size() == 0)){
		
		} else {
			for(int i = 0;i<mRatity.getData().size();i++){
				Map<String,String> map2 = new HashMap<>();
				map2.put("id", mRatity.getData().get(i).getId());
				map2.put("name", mRatity.getData().get(i).getName());
				raritylist.add(map2);
			}
		}
    }
	
	/**
	 * 
	* @Title: AddCostData
	* @Description: 添加费用信息
	* @return void 返回类型 
	 */
	private void AddCostData(){
		// Layout: position 0 is "all" ("-1"), 1 is zero cost ("0"), 2–7 are the file's first six
		// entries with "费" appended, and 8 is the seventh entry labelled "7费+".
		costlist = new ArrayList<>();
		Map<String,String> map = new HashMap<>();
		map.put("id", "-1");
		map.put("name", "全部");
		costlist.add(map);
		Map<String,String> map2 = new HashMap<>();
		map2.put("id", "0");
		map2.put("name", "0费");
		costlist.add(map2);
		mCost = getjson("tblcost/total/total.json");
		if((mCost == null)||(mCost.getData().size() == 0)){
		
		} else {
			// Only the first six file entries get their own item; the seventh is added below as
			// the catch-all for higher costs.
			for(int i =0;i<6;i++){
				Map<String,String> map3 = new HashMap<>();
				map3.put("id", mCost.getData().get(i).getId());
				map3.put("name", mCost.getData().get(i).getName() + "费");
				costlist.add(map3);
			}
		}
		Map<String,String> map6 = new HashMap<>();
		map6.put("id", mCost.getData().get(6).getId());
		map6.put("name", "7费+");
		costlist.add(map6);
    }
	
	/**
	 * 
	* @Title: AddTypeData
	* @Description: 添加分类信息
	* @return void 返回类型 
	 */
	private void AddTypeData(){
		// Position 0 is "all" with id "-1"; each type entry also carries its "sub" list of
		// sub-type ids for ForSelect.
		typelist = new ArrayList<>();
		Map<String,String> map = new HashMap<>();
		map.put("id", "-1");
		map.put("name", "全部");
		typelist.add(map);
		mType = getjson("tblcardtypemuti/total/total.json");
		if((mType == null)||(mType.getData().size() == 0)){
		
		}else {
			for(int i =0;i<mType.getData().size();i++){
				Map<String,String> map2 = new HashMap<>();
				map2.put("id", mType.getData().get(i).getId());
				map2.put("name", mType.getData().get(i).getName());
				map2.put("sub", mType.getData().get(i).getSub());
				typelist.add(map2);
			}
		}
	}
	
	/**
	 * 
	* @Title: addfieldguidepic
	* @Description: 添加卡牌
	* @return void 返回类型 
	 */
	private void addfieldguidepic(){
		// cardlist starts as a copy of every card, so the grid first shows the unfiltered set;
		// collectlist stays as the full source for refiltering.
		cardlist = new ArrayList<>();
		collectlist = new ArrayList<>();
		collectionselectlist = new ArrayList<>();
		collectlist = GameParser.getcardjsontwo();//读取本地的卡牌原始数据
		cardlist.addAll(collectlist);//刷新的那个数组
	}
	
	/**
	 * 
	* @Title: getjson
	* @Description: 读取本地guide目录下的json并解析
	* @param filename 相对guide目录的文件路径
	* @return OccupationBean 返回类型 
	 */
	private OccupationBean getjson(String filename) {
		OccupationBean jsondata = new OccupationBean();
		// Paths are resolved under the local "guide/" folder, for example
		// "guide/tblrole/total/total.json".
		String jsonString = FileUtils.getTextFromLocal(CardsFiledGuideActivity.this, "guide/" + filename);
		LogTool.i("wtu_159", "jsonString=====" + jsonString);
		try {
			// If parsing throws, the empty OccupationBean created above is returned instead of the
			// exception propagating.
			jsondata = GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsondata;
		
	}
	
	/**
	 * 
	* @Title: ForSelect
	* @Description: 下拉菜单进行筛选
	* @param selectcost 为费用
	* @param okCardList 待筛选的卡牌
	* @return void 返回类型 
	 */
	private void ForSelect(int selectcost,List<CardsIDBean.CardsBean> okCardList) {
		// A card is kept only if it passes every active filter in turn (profession, rarity, cost,
		// source, type); matches are sorted by cost then id and appended to cardlist, which
		// callers clear first.
		try {
			List<CardsIDBean.CardsBean> ordercardlist = new ArrayList<>();
			CardsIDBean.CardsBean cardsBean =null;
			for(int i = 0;i<okCardList.size();i++){
				cardsBean = okCardList.get(i);
				if(cardsBean == null){
					continue;
				}

				// Profession "-1" lets every card through this check.
				boolean ismatch = "-1".equals(ID1);
				if (!ismatch) {//职业筛选，包括家族
					// Role id "999" picks family cards: the card's family id must equal IDFAMILY.
					if (ID1.equals("999")) {//按家族筛选
						ismatch = (cardsBean.getFamily_id() != null) && cardsBean.getFamily_id().equals(IDFAMILY);
					} else {
						// For ordinary role cards, an exact match passes, and so does any member
						// of a comma-separated role list; for example role "2,5" matches ID1 "5".
						if((cardsBean.getRole_id()!=null)&&(!"999".equals(cardsBean.getRole_id()))){
							ismatch = cardsBean.getRole_id().equals(ID1);//查询是否正好
							try {//检测到有双职业也能查询到的
								String roleIds[] = cardsBean.getRole_id().split(",");
								if(roleIds.length > 1){
									for(String roleIdStr : roleIds){
										if(roleIdStr.equals(ID1)) {
											ismatch = true;
										}
									}
								}
							} catch (Exception e) {
								e.getMessage();
							}
						} else if(!TextUtils.isEmpty(cardsBean.getFamily_id())){
							ismatch = cardsBean.getFamily_id().equals(IDFAMILY);
						}
					}
					if(!ismatch){
						continue;
					}
				}
				
				
				// 稀有度tblrarity.id
				if (!"-1".equals(ID2) && !ID2.equals(cardsBean.getRarity_id())) {
					continue;
				}
				
				// 费用
				if (!"-1".equals(ID3)) {
					// 前6个费用为具体返回直接对比，7费及以上代表所有大于6的数值
					boolean costok;
					try {
						costok = selectcost<7 ? ID3.equals(cardsBean.getCost_id())
								: Integer.parseInt(cardsBean.getCost_id()) > 6;
					} catch (NumberFormatException e) {
						// A card whose cost id is not a number never passes an active cost filter.
						costok = false;
					}
					if (!costok) {
						continue;
					}
				}
				//来源
				if(!"-1".equals(ID5)&&(!ID5.equals(cardsBean.getSource_id()))) {
					continue;
				}
				
				//类型
				if ("仆从".equals(typename)) {
					if (!TextUtils.isEmpty(subs)) {
						String[] subslist = subs.split(",");
						if (cardsBean.containsType(ID4)) {
							ordercardlist.add(cardsBean);
						} else {
							for(int j = 0;j<subslist.length;j++) {
								if (cardsBean.containsType(subslist[j])) {
									ordercardlist.add(cardsBean);
									break;
								}
							}
						}
					}
				} else if("-1".equals(ID4) || cardsBean.containsType(ID4)) {
					ordercardlist.add(cardsBean);
				}
			}
			// Only cards that passed every check reach the sort, which also copies them into
			// cardlist.
			Sortbycost2(ordercardlist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every return to the screen, not just on creation.
		MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Card_guide");
		sendBroadCast();
		if(AppEngine.getInstance().getUserInfoHelper().isLogin()){
			// The adapter is null until the loading task finishes, so a quick resume right after
			// creation skips the refresh.
			if(fieldguidePicAdapter != null){
				fieldguidePicAdapter.initcollectlist();
			}
		}
	}

	/**
	 * Only when logged in, sends a broadcast whose action is the app's package name, with extras
	 * isUpData false and getui true.
	 */
	public void sendBroadCast() {
		if(AppEngine.getInstance().getUserInfoHelper().isLogin()){
			Intent intent = new Intent();  
	        intent.setAction(AndroidApiUtils.getPackageName(this));  
	        intent.putExtra("isUpData", false);
	        intent.putExtra("getui", true);
	        sendBroadcast(intent); 
		}
    }
	

	
	@Override
	protected void onStop() {
		super.onStop();
		// Saves the collected ids each time the activity leaves the foreground.
		savecollectlist();
	}
	
	/**
	 * Joins the adapter's collected target ids with "-" in list order and stores them under
	 * "UserCollecttwo"/"collecttwo"; for example ids 12, 40, 7 become "12-40-7", and an empty list
	 * stores "".
	 */
	private void savecollectlist(){
		if(fieldguidePicAdapter != null){
		List<ForCollectBean.Collectbean> collectlist = fieldguidePicAdapter.getcollectlist();
			if(collectlist != null){
				StringBuffer buffer = new StringBuffer();
				for(int i = 0;i<collectlist.size();i++){
					// The last id is appended without a trailing separator so that splitting on
					// "-" yields no empty final element.
					if(i != collectlist.size() - 1){
				        buffer.append(collectlist.get(i).getTarget_id() + "-");//-为分隔符
					} else {
						buffer.append(collectlist.get(i).getTarget_id() + "");
					}
				}
				SharedPreferences shref = getSharedPreferences("UserCollecttwo", MODE_PRIVATE);
				SharedPreferences.Editor editor = shref.edit();
				editor.putString("collecttwo", buffer.toString());
				editor.commit();
			}
		}
	}
	
	/**
	 * 
	* @Title: savecollectlistforselect
	* @Description: 把收藏的卡牌按照新加入的用-连接
	* @return void 返回类型 
	 */
	private void savecollectlistforselect(){
		// Same "-"-joined format as savecollectlist, but written under
		// "UserCollectforselect"/"collectforselect", which mycollectlist reads back.
		if(fieldguidePicAdapter != null){
		List<ForCollectBean.Collectbean> collectlist = fieldguidePicAdapter.getcollectlist();
			if(collectlist != null){
				StringBuffer buffer = new StringBuffer();
				for(int i = 0;i<collectlist.size();i++){
					if(i != collectlist.size() - 1){
				        buffer.append(collectlist.get(i).getTarget_id() + "-");//-为分隔符
					} else {
						buffer.append(collectlist.get(i).getTarget_id() + "");
					}
				}
				SharedPreferences shref = getSharedPreferences("UserCollectforselect", MODE_PRIVATE);
				SharedPreferences.Editor editor = shref.edit();
				editor.putString("collectforselect", buffer.toString());
				editor.commit();
			}
		}
	}
	
	/**
	 * 
	* @Title: mycollectlist
	* @Description: 把收藏的卡牌添加到cardlist
	* @return void 返回类型 
	 */
	private void mycollectlist(){
		// Rebuilds cardlist from the saved collected ids, keeping only cards present in
		// collectionselectlist, the current filtered result.
		SharedPreferences shprfcollect = getSharedPreferences("UserCollectforselect", MODE_PRIVATE);
		String collectmessage = shprfcollect.getString("collectforselect", "");
		localistthree = null;
		if((collectmessage == null)||(collectmessage == "")){
			
		} else {
			localistthree = collectmessage.split("-");
		}
		ordercardlist = new ArrayList<>();
		List<CardsIDBean.CardsBean> morecardlist  = new ArrayList<>();
		if((cardlist != null)||(cardlist.size() != 0)){
			cardlist.clear();
		}
		
		if((ordercardlist.size() != 0)||(ordercardlist!= null)){
			ordercardlist.clear();
		}
		if(localistthree != null){
			for(int i = 0;i<localistthree.length;i++){
				// For each saved id in order, takes the first card with that id; ids with no match
				// in the filtered pool are dropped. Example: saved "12-7" with only card 7 in the
				// pool gives just card 7.
				for(int j = 0;j<collectionselectlist.size();j++){
					if(collectionselectlist.get(j).getId().equals(localistthree[i])){
						morecardlist.add(collectionselectlist.get(j));
						break;
					}
				}
			}
		}
	    // Sorts the found cards by cost then id and appends them to the just-cleared cardlist.
	    Sortbycost2(morecardlist);
	    if((collectionselectlist != null)||(collectionselectlist.size() != 0)){
	    	collectionselectlist.clear();
	    }
	    // The collection result becomes the new filtered snapshot for the next switch.
	    collectionselectlist.addAll(cardlist);
	    cards.requestFocus();//滚回列表顶部
	    cards.smoothScrollToPositionFromTop(0, 0,100);
	    fieldguidePicAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 
	* @Title: myallcollectlist
	* @Description: 添加收藏的所有卡牌通过费用排序
	* @return void 返回类型 
	 */
	private void myallcollectlist(){
		// Collects every saved id's card from the full list, not the filtered one, so that later
		// drop-down choices in the collection view can widen as well as narrow the result.
		allcollectselectlist = new ArrayList<>();
		if((ordercardlist.size() != 0)||(ordercardlist!= null)){
			ordercardlist.clear();
		}
		if(localistthree != null){
			for(int i = 0;i<localistthree.length;i++){
				// As in mycollectlist, each saved id takes the first matching card, and ids
				// without a card are skipped.
				for(int j = 0;j<collectlist.size();j++){
					if(collectlist.get(j).getId().equals(localistthree[i])){
						ordercardlist.add(collectlist.get(j));
						break;
					}
				}
			}
		}
		for(int i = 0;i<ordercardlist.size();i++){//排序
			int min;
			try {
				min = Integer.parseInt(ordercardlist.get(i).getCost_id());
			} catch (Exception e) {
				continue;
			}
			for(int j = 0;j<ordercardlist.size();j++){
				try {
					int min2 = Integer.parseInt(ordercardlist.get(j).getCost_id());
					if(min > min2){
						min = min2;
						i = j;
					}
				} catch (Exception e) {
				}
			}
			allcollectselectlist.add(ordercardlist.get(i));
			ordercardlist.remove(i);
			i = 0;
		}
		if(ordercardlist.size()>0){
			allcollectselectlist.add(ordercardlist.get(0));
		}
		
	}
	
	/**
	 * 
	* @Title: Sortbyid
	* @Description: 通过ID来进行排序，没用上
	* @param sortOri 待排序的卡牌
	* @return List<CardsBean> 返回类型 
	 */
	private List<CardsIDBean.CardsBean> Sortbyid(List<CardsIDBean.CardsBean> sortOri){
		List<CardsIDBean.CardsBean> sortchange = new ArrayList<>();
		if((sortOri == null)||(sortOri.size() == 0)){
			return null;
		} else {
			for(int i = 0;i<sortOri.size();i++){
				int min;
				try {
					min = Integer.parseInt(sortOri.get(i).getId());
				} catch (Exception e) {
					continue;
				}
				for(int j = 0;j<sortOri.size();j++){
					try {
						int min2 = Integer.parseInt(sortOri.get(j).getId());
						if(min > min2){
							min = min2;
							i = j;
						}
					} catch (Exception e) {
					}
				}
				sortchange.add(sortOri.get(i));
				sortOri.remove(i);
				i = 0;
			}
			if(sortOri.size()>0){
				sortchange.add(sortOri.get(0));
			}
			return sortchange;
		}
	}
	
	/**
	 * 
	* @Title: Sortbycost
	* @Description: 通过费用排序后加入cardlist，没用上
	* @param sortOri2 待排序的卡牌
	* @return void 返回类型 
	 */
	private void Sortbycost(List<CardsIDBean.CardsBean> sortOri2){
			for(int i = 0;i<sortOri2.size();i++){
				int min;
				try {
					min = Integer.parseInt(sortOri2.get(i).getCost_id());
				} catch (Exception e) {
					continue;
				}
				for(int j = 0;j<sortOri2.size();j++){
					try {
						int min2 = Integer.parseInt(sortOri2.get(j).getCost_id());
						if(min > min2){
							min = min2;
							i = j;
						}
					} catch (Exception e) {
					}
				}
				cardlist.add(sortOri2.get(i));
				sortOri2.remove(i);
				i = 0;
			}
			if(sortOri2.size()>0){
				cardlist.add(sortOri2.get(0));
			}
	}
	
	/**
	 * 
	* @Title: Sortbycost2
	* @Description: 按费用再按ID排序后加入cardlist
	* @param sortOri3 待排序的卡牌
	* @return void 返回类型 
	 */
	private void Sortbycost2(List<CardsIDBean.CardsBean> sortOri3){
		// Exchange sort in place by numeric cost, with numeric id breaking ties. Example: (cost 3,
		// id 10), (1, 7), (1, 5) ends as (1, 5), (1, 7), (3, 10).
		for (int i = 0; i < sortOri3.size() - 1; i++) {
			for (int j = i + 1; j < sortOri3.size(); j++) {
				try {
					CardsIDBean.CardsBean f = sortOri3.get(i);
					int value1 = Integer.parseInt(f.getCost_id());
					CardsIDBean.CardsBean n = sortOri3.get(j);
					int value2 = Integer.parseInt(n.getCost_id());
					if (value1 > value2) {
						sortOri3.set(i, n);
						sortOri3.set(j, f);
					} else if (value1 == value2) {
						value1 = Integer.parseInt(f.getId());
						value2 = Integer.parseInt(n.getId());
						if (value1 > value2) {
							sortOri3.set(i, n);
							sortOri3.set(j, f);
						}
					}
				} catch (Exception e) {
					continue;
				}
			}
		}
		// Appends rather than replaces, so callers must clear cardlist beforehand to avoid
		// duplicates.
		cardlist.addAll(sortOri3);
	}

    
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fieldguidePicAdapter != null) {
			// Lets the adapter release its own resources when the screen is destroyed.
			fieldguidePicAdapter.onDestroy();
		}
		if(getDataFromAssertTast != null) {
			// Cancels the loading task in case the screen is destroyed before it finishes.
			getDataFromAssertTast.cancel();
		}
	}
}
