/*
 * Shows a grid of cards read from local JSON assets and lets the user narrow it with five
 * single-choice filters (profession or family, rarity, cost, type and source), or switch to a view
 * of only the collected cards. A background task builds the full card list and every filter option
 * list. Its main-thread completion then binds the views, wires the listeners and sets isReadOver.
 * Each filter choice stores an id and reruns ForSelect over the full list or over the cost-ordered
 * collected list. ForSelect appends its sorted result to the shared cardlist that the grid adapter
 * displays. Collected ids are written to SharedPreferences as dash-joined strings when the screen
 * stops and when the collection view opens.
 */
package com.evvenix.hs.plug.ui.game;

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
import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.FieldGuideSelectAdapter;
import com.evvenix.hs.plug.adapter.FieldguidePicAdapter;
import com.evvenix.hs.plug.adapter.SelectAdapterTwo;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.FamilyBean;
import com.evvenix.hs.plug.bean.ForCollectBean;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.hs.plug.ui.game.dialog.CardFirstTipDialog;
import com.evvenix.hs.plug.ui.game.dialog.Cards_info_Dlg;
import com.evvenix.hs.plug.ui.game.fragment.AsyncRunnable;
import com.evvenix.plug.base.utils.PlugActivityUtils;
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
 * Keeps all filter state in fields that the listeners, ForSelect and the sort helpers read and
 * write. cardlist is the one list object handed to the grid adapter, so it is cleared and refilled
 * in place rather than replaced.
 */
public class CardsFiledGuideActivity extends BaseActivity {
	/**
	 * Option rows for the profession grid, each a map with "id" and "name". Index 0 is the "all"
	 * row with id "-1", indexes 1 to 3 are the three family rows, index 4 is the neutral row with
	 * id "0", and the roles read from JSON follow; the item listener depends on this order.
	 */
	private List<Map<String, String>> professionlist;
	private View select_overlay;

	private LinearLayout selectlayout, nocardlayout;
	private RelativeLayout forvisible;
	private ImageView back, tosearch, collect;
	private GetDataFromAssertTast getDataFromAssertTast;
	private GridView cards, selectprofession, selectrarity, selectcost, selecttype, selectsource;
	private LinearLayout profession, rarity, cost, type, source;
	private TextView tv_profession, tv_rarity, tv_cost, tv_type, tv_source, tv_title;
	private View grid_bottom_line;
	private FieldGuideSelectAdapter selectprofessionadapter, selectrarityadapter, selectcostadapter;
	private SelectAdapterTwo selectsourceadapter;
	private FieldGuideSelectAdapter selecttypeadpter;
	private FieldguidePicAdapter fieldguidePicAdapter;

	/**
	 * Records which filter dropdown is open; every tab handler sets its own flag and clears the
	 * other four, so at most one is true.
	 */
	private boolean is_profession, is_rarity, is_cost, is_type, is_source;

	/**
	 * Option rows for the other four dropdowns; each list starts with an "all" row whose id is
	 * "-1".
	 */
	private List<Map<String, String>> raritylist, costlist, typelist, sourcelist;
	/**
	 * cardlist is what the grid shows and collectlist is the full parsed list.
	 * allcollectselectlist holds the collected cards ordered by cost, and is filtered in
	 * collection mode. ordercardlist is scratch space for building it, and collectionselectlist is
	 * a copy of the displayed cards.
	 */
	private List<CardsIDBean.CardsBean> cardlist, collectlist, allcollectselectlist, ordercardlist,
			collectionselectlist;

	/**
	 * Maps a role id to the family id whose role_ids list contains it; filled from the family JSON
	 * in AddProfessionData.
	 */
	private Map<String, String> familyMap;

	/**
	 * IDFAMILY is the family id used by the profession filter; typename and subs come from the
	 * chosen type row, and "-1" means no filter.
	 */
	private String IDFAMILY = "-1", typename = "-1", subs;

	private CardsIDBean cardsIDBean;

	private OccupationBean mRatity, mCost, mSource, mType, mOccupationBean;
	/**
	 * selectflag 1 makes filtering run over the full collectlist, and 2 runs it over
	 * allcollectselectlist while the collection view is shown. id3 is the integer form of ID3,
	 * used to choose between an exact-cost and a seven-or-more comparison.
	 */
	private int selectflag = 1, id3;
	/**
	 * Chosen option ids for profession, rarity, cost, type and source, in that order; "-1" lets
	 * every card through that filter.
	 */
	private String ID1 = "-1", ID2 = "-1", ID3 = "-1", ID4 = "-1", ID5 = "-1";
	/**
	 * Number of the dropdown last opened (1 to 5); the item listener shared by all five grids uses
	 * it to know which option list a tapped position indexes.
	 */
	private int flag = 0;
	boolean iscollect;
	/**
	 * Collected card ids split from the saved dash-joined string, kept in saved order.
	 */
	String[] localistthree;
	/**
	 * Time of the last accepted card tap, used for a 500 ms debounce.
	 */
	private long lastClick = 0;
	/**
	 * Set to true only at the end of onPostExecute; until then tab and collection clicks do
	 * nothing.
	 */
	private Boolean isReadOver = false;

	// 筛选标签的文字颜色
	ColorStateList firstcolor;
	/**
	 * secondcolor marks the tab whose dropdown is open, and firstcolor marks every other tab.
	 */
	ColorStateList secondcolor;
	Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are not looked up here but in onPostExecute, so every view field stays null until
		// loading finishes.
		super.onCreate(savedInstanceState);
		hiddenAcitonBar();
		setContentView(R.layout.activity_fieldguide);
		getDataFromAssertTast = new GetDataFromAssertTast();
		getDataFromAssertTast.execute();
		// The first-run tip does not wait for loading.
		showTipWhenFirstIn();
	}

	/**
	 * 初次打开卡牌图鉴给予提示
	 */
	private void showTipWhenFirstIn() {
		// The flag defaults to true, so a missing entry counts as the first visit. It is cleared
		// before the dialog shows, so the tip appears once even if the screen is left at once.
		SharedPreferences sp = getSharedPreferences("firstbooleanfile", 0);
		if (sp.getBoolean("firstInCardsFiledGuide", true)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("firstInCardsFiledGuide", false);
			editor.commit();
			CardFirstTipDialog cardFirstTipDialog = new CardFirstTipDialog(this);

			// 设置dialog的宽度为全屏
			WindowManager windowManager = getCurrentActivity().getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = cardFirstTipDialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			cardFirstTipDialog.getWindow().setAttributes(lp);

			cardFirstTipDialog.show();
		}

	}

	/**
	 * Runs only from onPostExecute, after setContentView in onCreate has inflated the layout.
	 */
	private void init() {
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
		// Alpha 245 out of 255 leaves each dropdown background almost opaque over the card grid.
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
		tv_profession = (TextView) findViewById(R.id.tv_profession);
		tv_rarity = (TextView) findViewById(R.id.tv_rarity);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_source = (TextView) findViewById(R.id.tv_source);

		// 筛选标签的文字颜色
		resources = getBaseContext().getResources();
		firstcolor = resources.getColorStateList(R.color.t_3);
		secondcolor = resources.getColorStateList(R.color.t_5);
	}

	/**
	 * Wires one click listener for the tabs, back, search, collect and overlay, and one item
	 * listener shared by all five dropdown grids. It also wires a listener for card taps and a
	 * touch listener on the empty-result view.
	 */
	private void initlistener() {
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.fieldguide_back:
					finish();
					break;

				case R.id.fieldguide_search:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Card_search");
					ActivityUtils.next(CardsFiledGuideActivity.this, HeroSearchActivity.class);
					break;

				case R.id.fieldguide_collect:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Card_collection_select");
				// Needs both finished loading and a logged-in user; without login it opens the
				// login screen, and onResume refreshes collection marks on return.
				if (isReadOver) {
					if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
						// Entering collection mode runs these steps in order. The current filters
						// run over the full list, the result is copied, and the collected ids are
						// saved. mycollectlist keeps only the filtered cards whose ids were saved,
						// and myallcollectlist builds the unfiltered cost-ordered collected list
						// for later filter changes.
						if (!iscollect) {
							selectflag = 2;
							ForSelect(id3, collectlist);
							// 点击我的收藏对收藏的集合排序
							if (collectionselectlist.size() != 0 || collectionselectlist != null) {
								collectionselectlist.clear();
							}
							collectionselectlist.addAll(cardlist);
							// 点击我的收藏时保存数值
							savecollectlistforselect();
							// 点击我的收藏时的排序
							mycollectlist();
							myallcollectlist();
							iscollect = true;
							// The empty-result view shows when no collected card passes the
							// current filters.
							if (cardlist != null && cardlist.size() != 0) {
								nocardlayout.setVisibility(View.GONE);
							} else {
								nocardlayout.setVisibility(View.VISIBLE);
							}
							collect.setBackgroundResource(R.drawable.headcollectt);
							tv_title.setText("我的收藏");

						} else {
							// Leaving collection mode clears the grid and reruns the current
							// filters over the full card list.
							selectflag = 1;
							if (cardlist.size() != 0 || cardlist != null) {
								cardlist.clear();
							}
							ForSelect(id3, collectlist);
							if (cardlist.size() == 0) {
								nocardlayout.setVisibility(View.VISIBLE);
							} else {
								nocardlayout.setVisibility(View.GONE);
							}
							cards.requestFocus();
							cards.smoothScrollToPositionFromTop(0, 0, 100);
							fieldguidePicAdapter.notifyDataSetChanged();
							collect.setBackgroundResource(R.drawable.headcollectf);
							iscollect = false;
							tv_title.setText("卡牌图鉴");
						}
					} else {
						PlugActivityUtils.goLoginActivityForResult(BaseActivity.getCurrentActivity(), 806);
					}
				}
					break;

				// First tap opens this dropdown, closes the other four, highlights this label and
				// shows the overlay and line. A second tap while it is open closes it again; flag
				// is set either way.
				case R.id.fieldguide_profession:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Occupation");
					if (isReadOver) {
						flag = 1;
						if (!is_profession) {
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
				// Same open and close toggle as the profession tab; flag 2 routes the next
				// dropdown tap to raritylist.
				case R.id.fieldguide_rarity:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Rarity");
					if (isReadOver) {
						flag = 2;
						if (!is_rarity) {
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
							is_type = false;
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
				// Same toggle for cost; flag 3 routes the next dropdown tap to costlist.
				case R.id.fieldguide_cost:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Cost");
					if (isReadOver) {
						flag = 3;
						if (!is_cost) {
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
				// Same toggle for type; flag 4 routes the next dropdown tap to typelist.
				case R.id.fieldguide_type:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Type");
					if (isReadOver) {
						flag = 4;
						if (!is_type) {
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
				// Same toggle for source; flag 5 routes the next dropdown tap to sourcelist.
				case R.id.fieldguide_source:
					MobclickAgent.onEvent(CardsFiledGuideActivity.this, "Source");
					if (isReadOver) {
						flag = 5;
						if (!is_source) {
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
				// Tapping the dimmed overlay closes whichever dropdown is open and resets every
				// label colour.
				case R.id.select_overlay:
					if (is_profession || is_rarity || is_cost || is_type || is_source) {
						selectprofession.setVisibility(View.GONE);
						selectrarity.setVisibility(View.GONE);
						selectcost.setVisibility(View.GONE);
						selecttype.setVisibility(View.GONE);
						selectsource.setVisibility(View.GONE);
						tv_profession.setTextColor(firstcolor);
						tv_rarity.setTextColor(firstcolor);
						tv_cost.setTextColor(firstcolor);
						tv_type.setTextColor(firstcolor);
						tv_source.setTextColor(firstcolor);
						is_profession = false;
						is_rarity = false;
						is_cost = false;
						is_type = false;
						is_source = false;
						grid_bottom_line.setVisibility(View.GONE);
						select_overlay.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		};
		profession.setOnClickListener(clickListener);
		rarity.setOnClickListener(clickListener);
		cost.setOnClickListener(clickListener);
		type.setOnClickListener(clickListener);
		source.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		tosearch.setOnClickListener(clickListener);
		collect.setOnClickListener(clickListener);
		select_overlay.setOnClickListener(clickListener);

		// Every tap in any dropdown stores the chosen id for that filter, closes the dropdown and
		// then refilters the grid from scratch.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (flag == 1) {
					// Positions 1 to 3 are the family rows, so ID1 becomes "999" and the row id
					// becomes the family to match; tapping position 2 gives ID1 "999" and IDFAMILY
					// "2". Other rows use the row id as the role, and familyMap gives that role's
					// family, or null if the role is not listed in the family file.
					if (position >= 1 && position <= 3) {
						ID1 = "999";
						IDFAMILY = professionlist.get(position).get("id");

					} else {
						ID1 = professionlist.get(position).get("id");
						IDFAMILY = familyMap.get(ID1);

					}
					// "-1" is the "all" row, so the tab shows its default title again.
					if (ID1.equals("-1")) {
						tv_profession.setText("家族职业");
					} else {
						tv_profession.setText(professionlist.get(position).get("name"));
					}
					tv_profession.setTextColor(firstcolor);
					selectprofession.setVisibility(View.GONE);
					is_profession = false;
					// Moves the highlighted row to the tapped one and redraws.
					selectprofessionadapter.setSelection(position);
					selectprofessionadapter.notifyDataSetChanged();
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else if (flag == 2) {
					selectrarityadapter.setSelection(position);
					selectrarityadapter.notifyDataSetChanged();
					ID2 = raritylist.get(position).get("id");
					if (ID2.equals("-1")) {
						tv_rarity.setText("稀有度");
					} else {
						tv_rarity.setText(raritylist.get(position).get("name"));
					}
					tv_rarity.setTextColor(firstcolor);
					selectrarity.setVisibility(View.GONE);
					is_rarity = false;
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else if (flag == 3) {
					selectcostadapter.setSelection(position);
					selectcostadapter.notifyDataSetChanged();
					ID3 = costlist.get(position).get("id");
					if (ID3.equals("-1")) {
						tv_cost.setText("费用");
					} else {
						// The last cost row carries the id of the seventh cost record (index 6)
						// and stands for every cost above six, so it gets the "7费+" label.
						if (ID3.equals(mCost.getData().get(6).getId())) {
							tv_cost.setText("7费+");
						} else {
							tv_cost.setText(costlist.get(position).get("name"));
						}
					}
					tv_cost.setTextColor(firstcolor);
					selectcost.setVisibility(View.GONE);
					is_cost = false;
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else if (flag == 4) {
					selecttypeadpter.setSelection(position);
					selecttypeadpter.notifyDataSetChanged();
					ID4 = typelist.get(position).get("id");
					// sub is a comma-separated id list; ForSelect uses it only when the chosen
					// type name is "仆从".
					subs = typelist.get(position).get("sub");
					typename = typelist.get(position).get("name");
					if (ID4.equals("-1")) {
						tv_type.setText("类型");
					} else {
						tv_type.setText(typelist.get(position).get("name"));
					}
					tv_type.setTextColor(firstcolor);
					selecttype.setVisibility(View.GONE);
					is_type = false;
					grid_bottom_line.setVisibility(View.GONE);
					select_overlay.setVisibility(View.GONE);
				} else if (flag == 5) {
					selectsourceadapter.setSelection(position);
					selectsourceadapter.notifyDataSetChanged();
					ID5 = sourcelist.get(position).get("id");
					if (ID5.equals("-1")) {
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

				// "-1" parses to -1. If parsing fails, id3 keeps its previous value.
				try {
					id3 = Integer.valueOf(ID3);
				} catch (Exception e) {
				}

				// Cleared first because ForSelect appends its result to cardlist rather than
				// replacing it.
				if (cardlist.size() != 0 || cardlist != null) {
					cardlist.clear();
				}

				// 如果是在我的收藏执行的此部分数据清空之后再次筛选了数据，那么如果这时取消我的收藏
				// 那么就再次普及数据之前先把数据的情况清空保证筛选的数据的准确行
				if (selectflag == 1) {
					// In collection mode the filters run over the cost-ordered collected list
					// built by myallcollectlist, not the full list.
					ForSelect(id3, collectlist);
				} else if (selectflag == 2) {
					ForSelect(id3, allcollectselectlist);
				}
				if (collectionselectlist != null || collectionselectlist.size() != 0) {
					collectionselectlist.clear();
				}

				// Keeps the copy equal to the newly displayed cards so a later switch into
				// collection mode starts from them.
				collectionselectlist.addAll(cardlist);
				if (cardlist.size() == 0) {
					nocardlayout.setVisibility(View.VISIBLE);
				} else {
					nocardlayout.setVisibility(View.GONE);
				}
				// The grid scrolls back to the top, and the adapter is notified because cardlist
				// was changed in place.
				cards.requestFocus();
				cards.smoothScrollToPositionFromTop(0, 0, 100);
				fieldguidePicAdapter.notifyDataSetChanged();
			}

		};
		selectprofession.setOnItemClickListener(onItemClickListener);
		selectrarity.setOnItemClickListener(onItemClickListener);
		selectcost.setOnItemClickListener(onItemClickListener);
		selecttype.setOnItemClickListener(onItemClickListener);
		selectsource.setOnItemClickListener(onItemClickListener);

		AdapterView.OnItemClickListener clickListener2 = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Taps closer than 500 ms to the last accepted one are ignored, so a quick double
				// tap opens one dialog.
				if (System.currentTimeMillis() - lastClick > 500) {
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

					// Passes the card id, role id and the adapter item's current collected flag;
					// position is final so the dialog callbacks below can reach the same item.
					Cards_info_Dlg dlg = new Cards_info_Dlg(CardsFiledGuideActivity.this,
							cardlist.get(position).getId(), cardlist.get(position).getRole_id(), null,
							((CardsIDBean.CardsBean) fieldguidePicAdapter.getItem(position)).isIsclick());
					dlg.setCancelable(true);
					dlg.setCanceledOnTouchOutside(true);
					dlg.setEventListener(new Cards_info_Dlg.EventListener() {

						@Override
						public void deleteCollect() {
							((CardsIDBean.CardsBean) fieldguidePicAdapter.getItem(position)).setIsclick(false);
							fieldguidePicAdapter.initcollectlist();
						}

						@Override
						public void addCollect() {
							((CardsIDBean.CardsBean) fieldguidePicAdapter.getItem(position)).setIsclick(true);
							fieldguidePicAdapter.initcollectlist();
						}
					});
					dlg.show();

					// 设置dialog的宽度为全屏
					WindowManager windowManager = getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					// Here the width is applied after show(), while the first-run tip applies it
					// before showing.
					WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
					lp.width = display.getWidth();
					dlg.getWindow().setAttributes(lp);
				}

			}
		};
		cards.setOnItemClickListener(clickListener2);

		// Any touch on the empty-result view resets the open flags, label colours and dropdown
		// grids. Returning false lets the touch carry on to normal handling.
		View.OnTouchListener touchlistener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
	 * 加载职业数据
	 */
	private void AddProfessionData() {
		// Runs on the background thread. The three family rows must stay at indexes 1 to 3,
		// because the item listener treats those positions as family choices.
		professionlist = new ArrayList<>();
		Map<String, String> map2 = new HashMap<>();
		map2.put("id", "-1");
		map2.put("name", "全部");
		professionlist.add(map2);

		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("id", "1");
		map5.put("name", "污手街");
		professionlist.add(map5);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("id", "2");
		map6.put("name", "暗金教");
		professionlist.add(map6);
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("id", "3");
		map7.put("name", "玉莲帮");
		professionlist.add(map7);

		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("id", "0");
		map3.put("name", "中立");
		professionlist.add(map3);

		// Role rows follow the fixed rows in file order; nothing is added when the parsed data is
		// empty.
		mOccupationBean = getjson("tblrole/total/total.json");
		if (mOccupationBean != null && mOccupationBean.getData().size() != 0) {
			for (int i = 0; i < mOccupationBean.getData().size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", mOccupationBean.getData().get(i).getId());
				map.put("name", mOccupationBean.getData().get(i).getName());
				professionlist.add(map);
			}
		}

		familyMap = new HashMap<String, String>();
		try {
			String jsonString = FileUtils.getTextFromLocal(CardsFiledGuideActivity.this, "guide/tblfamily/total/total.json");
			FamilyBean familyBean = (FamilyBean) GameApiClient.parseJsonObject(jsonString, FamilyBean.class);
			if (familyBean != null && familyBean.getData() != null) {
				for (FamilyBean.FamilyMasterBean bean : familyBean.getData()) {
					// A value of "4,5" maps both role 4 and role 5 to this family's id. A role
					// listed under two families ends up with the family read last, and any
					// exception leaves the map with what was read so far.
					String[] roleIdArray = bean.getRole_ids().split(",");
					if (roleIdArray != null) {
						for (String roleId : roleIdArray) {
							familyMap.put(roleId, bean.getId());
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 加载出处数据
	 */
	private void AddSourceData() {
		// Builds the source options: the "all" row, then one row per parsed source record.
		sourcelist = new ArrayList<>();
		Map<String, String> mapsd = new HashMap<String, String>();
		mapsd.put("id", "-1");
		mapsd.put("name", "全部");
		sourcelist.add(mapsd);

		mSource = getjson("tblsource/total/total.json");
		if (mSource != null && mSource.getData().size() != 0) {
			for (int i = 0; i < mSource.getData().size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", mSource.getData().get(i).getId());
				map.put("name", mSource.getData().get(i).getName());
				sourcelist.add(map);
			}
		}
	}

	/**
	 * 稀有度集合添加数据
	 */
	private void AddRarityData() {
		// Builds the rarity options: the "all" row, then one row per parsed rarity record.
		raritylist = new ArrayList<>();
		Map<String, String> map2 = new HashMap<>();
		map2.put("id", "-1");
		map2.put("name", "全部");
		raritylist.add(map2);

		mRatity = getjson("tblrarity/total/total.json");
		if (mRatity != null && mRatity.getData().size() != 0) {
			for (int i = 0; i < mRatity.getData().size(); i++) {
				Map<String, String> map = new HashMap<>();
				map.put("id", mRatity.getData().get(i).getId());
				map.put("name", mRatity.getData().get(i).getName());

				raritylist.add(map);
			}
		}
	}

	/**
	 * 费用集合添加数据
	 */
	private void AddCostData() {
		// Rows come out as "all" (-1), a fixed "0费" row (id "0"), the first six cost records with
		// "费" appended (a record named "3" shows as "3费"), then the seventh record's id as "7费+",
		// nine rows in all. Indexes 0 to 6 of the cost data are read, so it needs at least seven
		// records.
		costlist = new ArrayList<>();
		Map<String, String> map2 = new HashMap<>();
		map2.put("id", "-1");
		map2.put("name", "全部");
		costlist.add(map2);
		Map<String, String> map0 = new HashMap<>();
		map0.put("id", "0");
		map0.put("name", "0费");
		costlist.add(map0);
		mCost = getjson("tblcost/total/total.json");
		if (mCost != null && mCost.getData().size() != 0) {
			for (int i = 0; i < 6; i++) {
				Map<String, String> map = new HashMap<>();
				map.put("id", mCost.getData().get(i).getId());
				map.put("name", mCost.getData().get(i).getName() + "费");
				costlist.add(map);
			}
		}
		Map<String, String> map3 = new HashMap<>();
		map3.put("id", mCost.getData().get(6).getId());
		map3.put("name", "7费+");
		costlist.add(map3);
	}

	/**
	 * 加载类型数据
	 */
	private void AddTypeData() {
		// Type rows also keep "sub", the comma-separated ids that ForSelect also accepts when the
		// chosen type name is "仆从".
		typelist = new ArrayList<>();
		Map<String, String> map2 = new HashMap<>();
		map2.put("id", "-1");
		map2.put("name", "全部");
		typelist.add(map2);

		mType = getjson("tblcardtypemuti/total/total.json");
		if (mType != null && mType.getData().size() != 0) {
			for (int i = 0; i < mType.getData().size(); i++) {
				Map<String, String> map = new HashMap<>();
				map.put("id", mType.getData().get(i).getId());
				map.put("name", mType.getData().get(i).getName());
				map.put("sub", mType.getData().get(i).getSub());
				typelist.add(map);
			}
		}

	}

	/**
	 * 卡牌集合添加数据
	 */
	private void addfieldguidepic() {
		// collectlist is replaced by the parsed full card list; cardlist starts as an unfiltered,
		// unsorted copy of it.
		cardlist = new ArrayList<>();
		collectlist = new ArrayList<>();
		collectionselectlist = new ArrayList<>();
		collectlist = GameParser.getcardjsontwo();

		cardlist.addAll(collectlist);

	}

	/**
	 * Reads the named file under "guide/" and parses it. If parsing throws, the freshly built
	 * empty bean is returned instead of null.
	 */
	private OccupationBean getjson(String jsonfilename) {
		OccupationBean o = new OccupationBean();
		String jsonString = FileUtils.getTextFromLocal(CardsFiledGuideActivity.this, "guide/" + jsonfilename);
		LogTool.i("wtu_159", "jsonString=====" + jsonString);

		try {
			o = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * doInBackground fills every list. onPostExecute then finds the views, wires the listeners and
	 * binds the card adapter to cardlist itself, marking collected cards if logged in. Next it
	 * binds the five dropdown adapters with row 0 selected, and only then sets isReadOver.
	 */
	private class GetDataFromAssertTast extends AsyncRunnable<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			addfieldguidepic();
			AddProfessionData();
			AddSourceData();
			AddRarityData();
			AddCostData();
			AddTypeData();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			init();
			initlistener();
			fieldguidePicAdapter = new FieldguidePicAdapter(CardsFiledGuideActivity.this, cardlist);
			cards.setAdapter(fieldguidePicAdapter);
			if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
				fieldguidePicAdapter.initcollectlist();
			}
			selectprofessionadapter = new FieldGuideSelectAdapter(CardsFiledGuideActivity.this, professionlist);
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
			isReadOver = true;
		}
	}

	/**
	 * Builds the matches from listforselect by testing profession, rarity, cost, source and type
	 * in that order, then sorts them and appends them to cardlist. Callers clear cardlist first
	 * when they want a replacement.
	 */
	private void ForSelect(int id3, List<CardsIDBean.CardsBean> listforselect) {
		List<CardsIDBean.CardsBean> selectlist = new ArrayList<>();
		List<CardsIDBean.CardsBean> childList = new ArrayList<>();
		try {
			for (int i = 0; i < listforselect.size(); i++) {
				CardsIDBean.CardsBean cardsBean = listforselect.get(i);
				if (cardsBean != null) {
					// 职业筛选：家族按家族id匹配，其余按职业id匹配，无职业的卡牌按所属家族匹配
					boolean isProfession = "-1".equals(ID1);
					// With ID1 "5" and IDFAMILY "2", a card with role "5" passes and a card with
					// role "7" fails. A card with role "999" or no role passes only through its
					// family "2".
					if (!isProfession) {
						if (ID1.equals("999")) {
							isProfession = IDFAMILY.equals(cardsBean.getFamily_id());
						} else if (cardsBean.getRole_id() != null && !"999".equals(cardsBean.getRole_id())) {
							isProfession = cardsBean.getRole_id().equals(ID1);
						} else if (!TextUtils.isEmpty(cardsBean.getFamily_id())) {
							isProfession = cardsBean.getFamily_id().equals(IDFAMILY);
						}
						if (!isProfession) {
							continue;
						}
					}
					if ("-1".equals(ID2) || ID2.equals(cardsBean.getRarity_id())) {
						// id3 below 7 needs the same cost_id string; otherwise the card's cost
						// must parse above 6, so with id3 7 a cost of "9" passes and "6" fails. A
						// cost that does not parse throws into the outer catch, which ends the
						// whole loop before any sorting or appending.
						if ("-1".equals(ID3) || (id3 < 7 ? cardsBean.getCost_id().equals(ID3)
								: Integer.parseInt(cardsBean.getCost_id()) > 6)) {
							if ("-1".equals(ID5) || ID5.equals(cardsBean.getSource_id())) {
								// For the "仆从" type a card passes if it has the chosen type or any
								// id from subs; an empty subs lets no card through. Other types
								// pass every card for "-1", or only cards having ID4.
								if ("仆从".equals(typename)) {
									if (!TextUtils.isEmpty(subs)) {
										String[] sub = subs.split(",");

										if (cardsBean.containsType(ID4)) {
											selectlist.add(cardsBean);
										} else {
											for (int j = 0; j < sub.length; j++) {
												if (cardsBean.containsType(sub[j])) {
													selectlist.add(cardsBean);
													break;
												}
											}
										}
									}
								} else if ("-1".equals(ID4) || cardsBean.containsType(ID4)) {
									selectlist.add(cardsBean);
								}
							}
						}
					}
				}
			}


			// Sorts the matches by cost and then id, and appends them to cardlist.
			Sortbycost2(selectlist);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onEvent(this, "Card_guide");

		// Reloads the login state before the checks below, so returning from the login screen
		// takes effect.
		AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
		sendBroadCast();
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			// The adapter is null until loading finishes, so a resume before then skips the
			// refresh.
			if (fieldguidePicAdapter != null) {
				fieldguidePicAdapter.initcollectlist();
			}
		}
	}

	// 已登录时发送收藏相关的广播
	public void sendBroadCast() {
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			Intent tabintent = new Intent();

			// The action is the package name; the extras carry isUpData false and getui true.
			tabintent.setAction(AndroidApiUtils.getPackageName(CardsFiledGuideActivity.this));
			tabintent.putExtra("isUpData", false);
			tabintent.putExtra("getui", true);
			sendBroadcast(tabintent);
		}
	}

	// 界面不可见时保留收藏数据
	@Override
	protected void onStop() {
		super.onStop();
		savecollectlist();
	}

	// 保存对应的收藏数据
	private void savecollectlist() {
		if (fieldguidePicAdapter != null) {
			List<ForCollectBean.Collectbean> collectlistbean = fieldguidePicAdapter.getcollectlist();
			if (collectlistbean != null) {
				// An empty collection writes an empty string.
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < collectlistbean.size(); i++) {
					if (i != (collectlistbean.size() - 1)) {
						buffer.append(collectlistbean.get(i).getTarget_id() + "-");
					} else {
						buffer.append("" + collectlistbean.get(i).getTarget_id());
					}
					// 将所有收藏的id存入字符串以"-"分隔
				}
				// 存入
				SharedPreferences sharePre = getSharedPreferences("UserCollecttwo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				editor.putString("collecttwo", buffer.toString());
				editor.commit();
				// 1-2-3-14
			}
		}
	}

	// 用于点击我的收藏用同一个方式排序
	private void savecollectlistforselect() {
		// Same dash-joined format as savecollectlist but under another file and key; mycollectlist
		// reads it back to order the collection view.
		if (fieldguidePicAdapter != null) {
			List<ForCollectBean.Collectbean> collectlistbean2 = fieldguidePicAdapter.getcollectlist();
			if (collectlistbean2 != null) {

				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < collectlistbean2.size(); i++) {
					if (i != (collectlistbean2.size() - 1)) {
						buffer.append(collectlistbean2.get(i).getTarget_id() + "-");
					} else {
						buffer.append("" + collectlistbean2.get(i).getTarget_id());
					}
					// 将所有收藏的id存入字符串以"-"分隔
				}
				// 存入
				SharedPreferences sharePre = getSharedPreferences("UserCollectforselect",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				editor.putString("collectforselect", buffer.toString());
				editor.commit();
				// 1-2-3-14
			}
		}
	}

	// 根据费用和id号排序保存的收藏集合
	private void mycollectlist() {
		SharedPreferences sharedPreferences = getSharedPreferences("UserCollectforselect", MODE_PRIVATE);
		String tstr = sharedPreferences.getString("collectforselect", "");
		localistthree = null;// 重新清空
		// With no saved string localistthree stays null and no card is matched below.
		if (tstr != null && tstr != "") {
			localistthree = tstr.split("-");
		}
		ordercardlist = new ArrayList<>();
		List<CardsIDBean.CardsBean> idlist = new ArrayList<>();
		if (cardlist != null || cardlist.size() != 0) {
			cardlist.clear();
		}
		if (ordercardlist.size() != 0 || ordercardlist != null) {
			ordercardlist.clear();
		}
		// For each saved id in saved order, the first displayed card with that id is kept. With
		// saved ids 14 and 3 and displayed cards 3 and 7, only card 3 remains, since card 14 did
		// not pass the filters.
		if (localistthree != null) {
			for (int i = 0; i < localistthree.length; i++) {
				for (int j = 0; j < collectionselectlist.size(); j++) {

					if (collectionselectlist.get(j).getId().equals(localistthree[i])) {
						idlist.add(collectionselectlist.get(j));
						break;
					}
				}
			}
		}
		// 根据排序的规则排序收藏的卡牌
		Sortbycost2(idlist);

		if (collectionselectlist != null || collectionselectlist.size() != 0) {
			collectionselectlist.clear();
		}
		collectionselectlist.addAll(cardlist);
		cards.requestFocus();
		cards.smoothScrollToPositionFromTop(0, 0, 100);
		fieldguidePicAdapter.notifyDataSetChanged();
	}

	// /当点击全部3费的时候保存的数据是按照全部顺序的保存，当点击我的收藏的时候，排序依旧按照全部的排序，所以
	// /在请求数据的时候把全部数据的状态保存起来
	private void myallcollectlist() {
		// Matches the saved ids against the full list, so this ignores the current filters.
		allcollectselectlist = new ArrayList<>();
		if (ordercardlist.size() != 0 || ordercardlist != null) {
			ordercardlist.clear();
		}
		if (localistthree != null) {
			for (int i = 0; i < localistthree.length; i++) {

				for (int j = 0; j < collectlist.size(); j++) {

					if (collectlist.get(j).getId().equals(localistthree[i])) {
						ordercardlist.add(collectlist.get(j));
						break;
					}
				}
			}
		}
		// Picks the lowest-cost card left, moves it out and restarts the scan; the last card left
		// is added after the loop. Costs 2, 1, 3 come out as 1, 2, 3. A card whose cost does not
		// parse is skipped when it sits at index i, and passed over during the scan.
		for (int i = 0; i < ordercardlist.size(); i++) {
			int a1, flag;
			try {
				a1 = (Integer.parseInt(ordercardlist.get(i).getCost_id()));
				flag = i;
			} catch (Exception ex) {
				continue;
			}

			for (int j = 0; j < ordercardlist.size(); j++) {
				try {
					int a2 = (Integer.parseInt(ordercardlist.get(j).getCost_id()));
					if (a1 > a2) {
						a1 = a2;
						flag = j;

					}
				} catch (Exception exception) {
					continue;
				}
			}
			allcollectselectlist.add(ordercardlist.get(flag));
			ordercardlist.remove(flag);
			i = 0;
		}
		if (ordercardlist.size() > 0) {
			allcollectselectlist.add(ordercardlist.get(0));
		}
	}

	// ///根据id号排序
	private List<CardsIDBean.CardsBean> Sortbyid(List<CardsIDBean.CardsBean> idlist) {
		List<CardsIDBean.CardsBean> mididlist = null;
		if (idlist != null && idlist.size() != 0) {
			mididlist = new ArrayList<>();
			for (int i = 0; i < idlist.size(); i++) {
				int a1, flag;
				try {
					a1 = (Integer.parseInt(idlist.get(i).getId()));
					flag = i;
				} catch (Exception ex) {
					continue;
				}

				for (int j = 0; j < idlist.size(); j++) {
					try {
						int a2 = (Integer.parseInt(idlist.get(j).getId()));
						if (a1 > a2) {
							a1 = a2;
							flag = j;

						}
					} catch (Exception exception) {
						continue;
					}
				}
				mididlist.add(idlist.get(flag));
				idlist.remove(flag);
				i = 0;
			}
			if (idlist.size() > 0) {
				mididlist.add(idlist.get(0));
			}
		}
		return mididlist;
	}

	// 根据费用排序
	private void Sortbycost(List<CardsIDBean.CardsBean> costlist) {
		for (int i = 0; i < costlist.size(); i++) {
			int a1, flag;
			try {
				a1 = (Integer.parseInt(costlist.get(i).getCost_id()));
				flag = i;
			} catch (Exception ex) {
				continue;
			}

			for (int j = 0; j < costlist.size(); j++) {
				try {
					int a2 = (Integer.parseInt(costlist.get(j).getCost_id()));
					if (a1 > a2) {
						a1 = a2;
						flag = j;

					}
				} catch (Exception exception) {
					continue;
				}
			}
			cardlist.add(costlist.get(flag));
			costlist.remove(flag);
			i = 0;
		}
		if (costlist.size() > 0) {
			cardlist.add(costlist.get(0));
		}
	}

	// 根据费用排序第二种

	private void Sortbycost2(List<CardsIDBean.CardsBean> costlist) {
		// Exchange sort in place: each position i is compared with every later j and swapped when
		// the later card costs less, or costs the same with a lower id. With (cost, id) pairs
		// (3,10), (1,7), (3,4), the first pass gives (1,7), (3,10), (3,4), and the second swap
		// gives (1,7), (3,4), (3,10).
		for (int i = 0; i < costlist.size() - 1; i++) {
			for (int j = i + 1; j < costlist.size(); j++) {
                try {
                    // Position i is read again for every j because an earlier swap in this loop
                    // may have put a different card there.
                    CardsIDBean.CardsBean max = costlist.get(i);
                    int maxCost = Integer.parseInt(max.getCost_id());
                    CardsIDBean.CardsBean aa = costlist.get(j);
                    int a2 = Integer.parseInt(aa.getCost_id());
                    // 根据消耗排序
                    if (maxCost > a2) {
                        costlist.set(i, aa);
                        costlist.set(j, max);
                    } else if (maxCost == a2) {
                        // 根据id排序 当消耗相等的时候，id小的在前面
                        int maxId = Integer.parseInt(max.getId());
                        int aaId = Integer.parseInt(aa.getId());
                        if (maxId > aaId) {
                            costlist.set(i, aa);
                            costlist.set(j, max);
                        }
                    }
                } catch (Exception ex) {
                }
			}
		}
		// Appends rather than replaces, so the caller decides whether cardlist is cleared first.
		cardlist.addAll(costlist);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fieldguidePicAdapter != null) {
			fieldguidePicAdapter.onDestroy();
		}
		if (getDataFromAssertTast != null) {
			// Stops the loading task if it is still running after the screen is destroyed.
			getDataFromAssertTast.cancel();
		}
	}
}
