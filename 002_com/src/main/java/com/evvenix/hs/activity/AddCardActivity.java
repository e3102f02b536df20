/*
 * Lets the user pick cards for a saved card group from two tabs: the class passed as role_id and
 * the neutral class, each shown as a ListView page in a ViewPager. onCreate reads the extras
 * (existing JSON content, title, count, group id), loads both card lists through CardDao, and then
 * builds the tabs, pages, filter grids and adapters; initState must run after loadCards because it
 * binds cardLists by tab index. Tapping a row changes that card's copy count in chosenCards, and
 * adjustCount keeps the total at no more than 30. The filter grids store a rarity and cost choice
 * per tab and run FilterCardsTask to reload the current tab. Saving writes chosenCards, sorted by
 * cost, into the user_group_card table, and finish always hands content, count and title back to
 * the caller.
 */
package com.evvenix.hs.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvenix.base.CardDataUtil;
import com.evvenix.base.PageTracker;
import com.evvenix.corelib.GameApplication;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDao;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.hs.store.CardPagerAdapter;
import com.evvenix.model.UserChooseCardListModel;
import com.evvenix.util.ToastUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCardActivity extends BaseActivity {

	/**
	 * Index of the visible tab. It selects the entry in tabs, cardLists, pageViews, tabFilters and
	 * tabSelections, which all share the same tab order.
	 */
	private int currentPage = 0;
	private List<View> pageViews;
	private HorizontalScrollView menuScroll;
	private ViewPager viewPager;
	/**
	 * Each tab map holds a class "id", used in queries, and a display "name". Index 0 is the
	 * role's class and index 1 is neutral.
	 */
	private List<Map<String, String>> tabs = new ArrayList<Map<String, String>>();
	/**
	 * Card rows for each tab, in the same order as tabs. Each row is a String map keyed as
	 * loadCards fills it.
	 */
	private ArrayList<ArrayList<Map<String, String>>> cardLists = new ArrayList<ArrayList<Map<String, String>>>();
	private ArrayList<List<Map<String, String>>> tabResults = new ArrayList<List<Map<String, String>>>();
	/**
	 * Cost and rarity choices built from string arrays in initState, each an "id"/"name" map shown
	 * in the filter grids.
	 */
	private ArrayList<Map<String, String>> costOptions = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> rarityOptions = new ArrayList<Map<String, String>>();
	private LinearLayout filterLayout;
	/**
	 * Per-tab filter values passed to FilterCardsTask as option ids. initState seeds both keys
	 * with "-1", and a toggled-off choice removes its key.
	 */
	public ArrayList<Map<String, String>> tabFilters = new ArrayList<Map<String, String>>();
	/**
	 * Per-tab display names of the highlighted filter options. FilterOptionAdapter compares these
	 * names, not the ids, to decide which button is highlighted.
	 */
	private ArrayList<Map<String, String>> tabSelections = new ArrayList<Map<String, String>>();

	/**
	 * Chosen cards keyed by card id, each holding its copy count as a string. buildCardJson
	 * serializes this map and the list adapters read counts from it.
	 */
	private Map<String, UserChooseCardListModel.UserChooseCardListMasterModel> chosenCards = new HashMap<String, UserChooseCardListModel.UserChooseCardListMasterModel>();
	/**
	 * Set by any accepted change in adjustCount. The back button asks to save only while this is
	 * true.
	 */
	private boolean dirty = false;
	/**
	 * Running total of chosen copies shown in the title. adjustCount holds it at no more than 30.
	 */
	private int cardCount = 0;
	private TextView titleView;
	private CardDbHelper dbHelper;
	private String roleId;
	private String title = "新套牌";
	/**
	 * JSON of the card list as it was received or last built for saving. finish returns it to the
	 * caller.
	 */
	private String content = "";
	/**
	 * Id of the stored group being edited. A null or empty value makes the save dialog insert a
	 * new row instead of updating.
	 */
	private String groupId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcard);
		// The order matters: loadIntentData sets roleId, loadCards uses it to fill cardLists, and
		// initState then binds those lists to pages.
		loadIntentData();
		loadCards();
		initState();
		findViewById(R.id.banner_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no accepted edits the screen closes at once. Otherwise a dialog
						// offers to save, through the title dialog, or to leave without saving.
						if (!dirty) {
							finish();
						} else {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									AddCardActivity.this);
							alert.setMessage("资料已修改，是否保存？");
							alert.setPositiveButton("保存",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											showSaveDialog();
										}
									});
							alert.setNegativeButton("退出",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											finish();
										}
									});
							alert.show();
						}
					}
				});

		findViewById(R.id.submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSaveDialog();
					}
				});

	}

	/**
	 * Reads the launch extras. When content is present it is parsed as a UserChooseCardListModel
	 * and its entries seed chosenCards. A parse error is printed and leaves whatever was added
	 * before it. count arrives as a decimal string and is parsed into cardCount.
	 */
	private void loadIntentData() {
		Bundle bundle = getIntent().getExtras();
		this.roleId = bundle.getString("role_id");
		this.groupId = bundle.getString("id");

		if (bundle.getString("content") != null) {
			content = bundle.getString("content");
			try {
				UserChooseCardListModel clm = JSON.parseObject(
						content,
						UserChooseCardListModel.class);
				if (clm != null && clm.getData() != null) {
					List<UserChooseCardListModel.UserChooseCardListMasterModel> cards = clm
							.getData();
					for (UserChooseCardListModel.UserChooseCardListMasterModel card : cards) {
						// A card id that appears twice keeps only its later entry.
						chosenCards.put(card.getId(), card);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (bundle.getString("title") != null) {
			title = bundle.getString("title");
		}

		if (bundle.getString("count") != null) {
			cardCount = Integer.valueOf(bundle.getString("count"));
		}

		titleView = (TextView) findViewById(R.id.banner_title);
		// Shows the title with the running count, e.g. a title "A" and count 12 display as
		// "A(12/30)".
		titleView.setText(title + "(" + cardCount + "/30)");
	}

	/**
	 * Fills cardLists with two lists: index 0 from the role's class query and index 1 from the
	 * neutral class query. Each cursor row becomes a map of the card's columns, with "class"
	 * stored under "pro" and "flavor_text" under "flavor".
	 */
	private void loadCards() {
		if (roleId == null) {
			this.finish();
		}
		ArrayList<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();

		new CardDao(this).open();
		Cursor ca = CardDao.queryByClass(roleId);
		if (ca != null) {
			while (ca.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				String card_name = ca.getString(ca.getColumnIndex("card_name"));
				String card_id = ca.getString(ca.getColumnIndex("card_id"));
				String pic_url = ca.getString(ca.getColumnIndex("pic_url"));
				String cost = ca.getString(ca.getColumnIndex("cost"));
				String pro = ca.getString(ca.getColumnIndex("class"));
				String card_type = ca.getString(ca.getColumnIndex("card_type"));
				String rarity = ca.getString(ca.getColumnIndex("rarity"));
				String card_text_in_hand = ca
						.getString(ca.getColumnIndex("card_text_in_hand"));
				String flavor = ca.getString(ca.getColumnIndex("flavor_text"));
				String decomposition = ca.getString(ca
						.getColumnIndex("decomposition"));
				String synthesis = ca.getString(ca.getColumnIndex("synthesis"));
				map.put("card_name", card_name);
				map.put("card_id", card_id);
				map.put("pic_url", pic_url);
				map.put("cost", cost);
				map.put("pro", pro);
				map.put("card_type", card_type);
				map.put("rarity", rarity);
				// '#' and '$' are removed from the card text before it is stored.
				map.put("card_text_in_hand",
						card_text_in_hand.replace("#", "").replace("$", ""));
				map.put("flavor", flavor);
				map.put("decomposition", decomposition);
				map.put("synthesis", synthesis);
				list1.add(map);
			}
		}
		// Class cards are added without the card_type check that the neutral list applies.
		this.cardLists.add(list1);
		ca.close();

		String other = "中立";
		String otherID = CardDataUtil.getClassId(other);
		Cursor cb = CardDao.queryByClass(otherID);
		if (cb != null) {
			while (cb.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				String card_name = cb.getString(cb.getColumnIndex("card_name"));
				String card_id = cb.getString(cb.getColumnIndex("card_id"));
				String pic_url = cb.getString(cb.getColumnIndex("pic_url"));
				String cost = cb.getString(cb.getColumnIndex("cost"));
				String pro = cb.getString(cb.getColumnIndex("class"));
				String card_type = cb.getString(cb.getColumnIndex("card_type"));
				String rarity = cb.getString(cb.getColumnIndex("rarity"));
				String card_text_in_hand = cb
						.getString(cb.getColumnIndex("card_text_in_hand"));
				String flavor = cb.getString(cb.getColumnIndex("flavor_text"));
				String decomposition = cb.getString(cb
						.getColumnIndex("decomposition"));
				String synthesis = cb.getString(cb.getColumnIndex("synthesis"));
				// Neutral rows whose card_type is "0" are left out. refreshCards applies the same
				// check when filtering either tab.
				if (!card_type.equals("0")) {
					map.put("card_name", card_name);
					map.put("card_id", card_id);
					map.put("pic_url", pic_url);
					map.put("cost", cost);
					map.put("pro", pro);
					map.put("card_type", card_type);
					map.put("rarity", rarity);
					map.put("card_text_in_hand",
							card_text_in_hand.replace("#", "")
									.replace("$", ""));
					map.put("flavor", flavor);
					map.put("decomposition", decomposition);
					map.put("synthesis", synthesis);
					list2.add(map);
				}
			}
		}
		this.cardLists.add(list2);
		cb.close();
	}

	/**
	 * Builds the two tab descriptors in the same order as cardLists, creates empty filter and
	 * selection maps for each tab, parses the option arrays, and then builds the menu, pages and
	 * filter panel before binding one CardListAdapter per page.
	 */
	private void initState() {
		this.dbHelper = new CardDbHelper(this);
		this.menuScroll = (HorizontalScrollView) this
				.findViewById(R.id.horizonMenu);
		this.viewPager = (ViewPager) this.findViewById(R.id.equip_vPager);

		Map<String, String> tab1 = new HashMap<String, String>();
		tab1.put("id", roleId);
		tab1.put("name", CardDataUtil.getClassName(roleId));
		Map<String, String> tab2 = new HashMap<String, String>();
		String other = "中立";
		tab2.put("id", CardDataUtil.getClassId(other));
		tab2.put("name", other);

		tabs.add(tab1);
		tabs.add(tab2);

		// One filter map, one selection map and one result list per tab, so currentPage can index
		// each of them directly.
		for (int i = 0; i < tabs.size(); i++) {
			Map<String, String> filter = new HashMap<String, String>();
			filter.put("rarity", "-1");
			filter.put("cost", "-1");
			Map<String, String> select = new HashMap<String, String>();
			tabFilters.add(filter);
			tabSelections.add(select);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			tabResults.add(list);
		}

		Resources res = GameApplication.mContext.getResources();

		String[] arrCost = res.getStringArray(R.array.cardselect_popvalue);// 每个都含两个字符串
		String[] arrRarity = res.getStringArray(R.array.card_pop_rarity);

		// Each entry is split on '_': the part before it becomes the shown "name" and the part
		// after it becomes the "id" sent to the query. An entry "X_Y" gives name "X" and id "Y".
		for (String s : arrCost) {
			Map<String, String> cost = new HashMap<String, String>();
			cost.put("id", s.split("_")[1]);
			cost.put("name", s.split("_")[0]);
			costOptions.add(cost);
		}

		for (String s : arrRarity) {
			Map<String, String> rarity = new HashMap<String, String>();
			rarity.put("id", s.split("_")[1]);
			rarity.put("name", s.split("_")[0]);
			rarityOptions.add(rarity);
		}

		// setupPager must run before the loop below, because that loop casts each pageViews entry
		// to the ListView it receives.
		this.buildTabMenu();
		this.setupPager();
		this.setupFilter();
		// Each page's adapter also acts as its item click listener, so the adapter handles taps on
		// its own rows.
		for (int i = 0; i < tabs.size(); i++) {
			ArrayList<Map<String, String>> list = cardLists.get(i);
			ListView lv = (ListView) pageViews.get(i);
			CardListAdapter adapter = new CardListAdapter(this, list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(adapter);
		}
	}

	/**
	 * The filter panel starts open. The filter button then toggles between hiding it and
	 * rebuilding it through showFilterPanel.
	 */
	private void setupFilter() {
		this.filterLayout = (LinearLayout) this.findViewById(R.id.equip_filter);
		showFilterPanel();
		findViewById(R.id.filiter_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (filterLayout.getVisibility() == View.VISIBLE) {
							filterLayout.setVisibility(View.GONE);
							findViewById(R.id.filiter_btn).setBackgroundResource(
									R.drawable.filter_normal);
						} else {
							showFilterPanel();
						}
					}
				});
	}

	/**
	 * New grid adapters are created on each show, so the highlighted options are read again from
	 * tabSelections for the tab that is current at that moment.
	 */
	protected void showFilterPanel() {
		this.filterLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.filiter_btn).setBackgroundResource(
				R.drawable.filter_press);
		GridView rarityGrid = (GridView) findViewById(R.id.equip_area_filiter);
		rarityGrid.setAdapter(new FilterOptionAdapter(this, rarityOptions,
				"rarity"));

		GridView gridGrid = (GridView) this.findViewById(R.id.equip_grid_filiter);
		gridGrid.setAdapter(new FilterOptionAdapter(this, costOptions, "cost"));
	}

	private ArrayList<TextView> tabViews = new ArrayList<TextView>();

	/**
	 * Adds one TextView per tab, each a quarter of the screen wide. Only the first starts
	 * highlighted, matching pager item 0 set in setupPager.
	 */
	private void buildTabMenu() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayoutMenu);
		for (int i = 0; i < tabs.size(); i++) {
			Map<String, String> tab = tabs.get(i);
			TextView tv = new TextView(this);
			tv.setText(tab.get("name").toString());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setTextColor(this.getResources().getColor(R.color.tv_4));
			tv.setLayoutParams(new LinearLayout.LayoutParams(getTabWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			tv.setGravity(Gravity.CENTER);
			tabViews.add(tv);
			ll.addView(tv);
			tv.setOnClickListener(new TabClickListener(i));
			if (i == 0) {
				tv.setBackgroundResource(R.drawable.button_tag_sel);
			}
		}
	}

	/**
	 * Creates one empty ListView per tab as the pager pages. initState gives them adapters later.
	 */
	private void setupPager() {
		pageViews = new ArrayList<View>();
		for (int i = 0; i < tabs.size(); i++) {
			ListView lv = new ListView(this);
			lv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			pageViews.add(lv);
		}
		this.viewPager.setAdapter(new CardPagerAdapter(pageViews));
		this.viewPager.setCurrentItem(0);
		this.viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Keeps the tab strip in step with the pager.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Hiding the panel on a page change means it is rebuilt through showFilterPanel for
			// the new tab's selections when it opens again.
			if (filterLayout.getVisibility() == View.VISIBLE) {
				filterLayout.setVisibility(View.GONE);
				findViewById(R.id.filiter_btn).setBackgroundResource(
						R.drawable.filter_normal);
			}
			// Scrolls the menu by a single tab width in the direction of the move, even when the
			// new page is more than one step away.
			if (position > currentPage) {
				int width = getTabWidth();
				menuScroll.smoothScrollBy(width, 0);
			} else if (position < currentPage) {
				int width = getTabWidth();
				menuScroll.smoothScrollBy(-width, 0);
			}
			currentPage = position;
			for (int i = 0; i < tabViews.size(); i++) {
				if (position != i) {
					tabViews.get(i).setBackgroundResource(
							R.drawable.button_tag_unsel);
				} else {
					tabViews.get(i).setBackgroundResource(
							R.drawable.button_tag_sel);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	/**
	 * Jumps the pager to its tab. Highlighting and scrolling then happen in
	 * PageChangeListener.onPageSelected.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * A quarter of the display width in pixels, e.g. 1080 px wide gives 270 px per tab.
	 */
	public int getTabWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels / 4;
	}

	/**
	 * Shows one tab's card rows and handles taps on them. items is the same list object held in
	 * cardLists, not a copy.
	 */
	public class CardListAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private Context context;
		private ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();

		public CardListAdapter(Context context,
				ArrayList<Map<String, String>> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows through a ViewHolder tag. The count column shows the copies held in
		 * chosenCards, or "0" in a plain color when the card is not chosen.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> item = items.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.card_list_item, parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.card_name);
				holder.attrView = (TextView) convertView
						.findViewById(R.id.card_attr);
				holder.costView = (TextView) convertView
						.findViewById(R.id.card_cost);
				holder.countView = (TextView) convertView
						.findViewById(R.id.card_count);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(item.get("card_name"));
			// Name color depends on rarity; see getRarityColor.
			holder.nameView.setTextColor(getRarityColor(item.get("rarity")));
			String attrText = CardDataUtil.getRarityName(item.get("rarity")) + "/"
					+ CardDataUtil.getCardTypeName(item.get("card_type"));
			holder.attrView.setText(attrText);
			holder.costView.setText("法力值:" + item.get("cost"));
			if (chosenCards.get(item.get("card_id")) != null) {
				UserChooseCardListModel.UserChooseCardListMasterModel card = chosenCards
						.get(item.get("card_id"));
				holder.countView.setText(card.getCount());
				holder.countView.setTextColor(getResources().getColor(
						R.color.card_count_color));
			} else {
				holder.countView.setText("0");
				holder.countView.setTextColor(getResources().getColor(
						R.color.tv_1));
			}
			return convertView;
		}

		/**
		 * Each tap moves a card through the counts 0 → 1 → 2 → 0. A rarity "5" card instead goes 0
		 * → 1 → 0, with a toast. Additions count only when adjustCount accepts them. Counts other
		 * than "1" and "2" loaded from JSON match no branch and are left as they are.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos,
				long arg3) {
			Map<String, String> item = items.get(pos);
			// The holder set in getView, used to update the tapped row's count at once without
			// rebinding the list.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (chosenCards.get(item.get("card_id")) == null) {
				// A new entry is stored only when the total stays within 30. At a total of 30 the
				// tap is refused and nothing is added.
				if (adjustCount(1) == 1) {
					UserChooseCardListModel.UserChooseCardListMasterModel card = new UserChooseCardListModel.UserChooseCardListMasterModel();
					card.setCount("1");
					card.setCost(item.get("cost"));
					card.setId(item.get("card_id"));
					card.setCard_name(item.get("card_name"));
					card.setPic_url(item.get("pic_url"));

					holder.countView.setText("1");
					holder.countView.setTextColor(getResources().getColor(
							R.color.card_count_color));
					chosenCards.put(item.get("card_id"), card);
				}
			} else {
				UserChooseCardListModel.UserChooseCardListMasterModel card = chosenCards
						.get(item.get("card_id"));
				// Removing both copies lowers the total by 2. A decrease never goes past 30, so
				// adjustCount accepts it.
				if (card.getCount().equals("2")) {
					if (adjustCount(-2) == 1) {
						holder.countView.setText("0");
						holder.countView.setTextColor(getResources().getColor(
								R.color.tv_1));
						chosenCards.remove(item.get("card_id"));
					}
				} else if (card.getCount().equals("1")) {
					// A rarity "5" card at one copy cannot go to two, so the tap removes it and
					// lowers the total by 1.
					if (item.get("rarity").equals("5")) {
						ToastUtil.show("每种橙卡只能带一张哦！");
						card.setCount("0");
						adjustCount(-1);
						holder.countView.setText("0");
						holder.countView.setTextColor(getResources().getColor(
								R.color.tv_1));
						chosenCards.remove(item.get("card_id"));
					} else if (adjustCount(1) == 1) {
						card.setCount("2");
						holder.countView.setText("2");
						holder.countView.setTextColor(getResources().getColor(
								R.color.card_count_color));
					}
				}
			}
		}

		class ViewHolder {
			TextView nameView;
			TextView attrView;
			TextView costView;
			TextView countView;
		}
	}

	/**
	 * Shows one filter's options, cost or rarity depending on filterType. A tap either selects an
	 * option or, when it is already selected, clears it, and then reloads the current tab.
	 */
	public class FilterOptionAdapter extends BaseAdapter {
		private List<Map<String, String>> options;
		private LayoutInflater inflater;
		private Context context;
		private String filterType = "";
		/**
		 * Collects every button that getView binds, so a click can first reset all of them to the
		 * normal look before highlighting the one tapped.
		 */
		private List<TextView> buttons = new ArrayList<TextView>();

		public FilterOptionAdapter(Context c,
				List<Map<String, String>> options, String filterType) {
			this.options = options;
			inflater = LayoutInflater.from(c);
			this.context = c;
			this.filterType = filterType;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int index) {
			return options.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.filitercell, null, false);
			}
			final Map<String, String> item = this.options.get(index);
			final TextView button = (TextView) convertView
					.findViewById(R.id.btn);
			button.setText(item.get("name").toString());
			buttons.add(button);
			final String name = item.get("name").toString();
			final String id = item.get("id").toString();
			// An option is highlighted when its name equals the name stored for this filter type
			// on the current tab.
			if (filterType.equals("cost")
					&& (tabSelections.get(currentPage)).get("cost") != null
					&& (tabSelections.get(currentPage)).get("cost").equals(name)) {
				button.setBackgroundResource(R.drawable.grid_sel);
				button.setTextColor(getResources().getColor(
						R.color.filter_text_sel));
			} else if (filterType.equals("rarity")
					&& (tabSelections.get(currentPage)).get("rarity") != null
					&& (tabSelections.get(currentPage)).get("rarity").equals(
							name)) {
				button.setBackgroundResource(R.drawable.grid_sel);
				button.setTextColor(getResources().getColor(
						R.color.filter_text_sel));
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears every highlight in this grid first. Only the tapped button may be
					// highlighted again below.
					for (TextView tvButton : buttons) {
						tvButton.setBackgroundColor(getResources().getColor(
								R.color.filter_bg));
						tvButton.setTextColor(getResources().getColor(
								R.color.filter_text_nor));
					}

					if (filterType.equals("cost")) {
						// The id is stored first. If the tapped option was already selected, both
						// the id and the name are removed below, which turns the filter off.
						tabFilters.get(currentPage).put("cost", id);
						if ((tabSelections.get(currentPage)).get("cost") != null
								&& (tabSelections.get(currentPage)).get("cost")
										.equals(name)) {
							tabSelections.get(currentPage).remove("cost");
							tabFilters.get(currentPage).remove("cost");
						} else {
							(tabSelections.get(currentPage)).put("cost", name);
							button.setBackgroundResource(R.drawable.grid_sel);
							button.setTextColor(getResources().getColor(
									R.color.filter_text_sel));
						}
						// Passes the current tab's rarity and cost ids. A missing key arrives as
						// null and FilterCardsTask turns it into "-1".
						new FilterCardsTask().execute(tabFilters
								.get(currentPage).get("rarity"), tabFilters
								.get(currentPage).get("cost"));
					} else {
						tabFilters.get(currentPage).put("rarity", id);
						if ((tabSelections.get(currentPage)).get("rarity") != null
								&& (tabSelections.get(currentPage))
										.get("rarity").equals(name)) {
							tabSelections.get(currentPage).remove("rarity");
							tabFilters.get(currentPage).remove("rarity");
						} else {
							(tabSelections.get(currentPage)).put("rarity", name);
							button.setBackgroundResource(R.drawable.grid_sel);
							button.setTextColor(getResources().getColor(
									R.color.filter_text_sel));
						}
						new FilterCardsTask().execute(tabFilters
								.get(currentPage).get("rarity"), tabFilters
								.get(currentPage).get("cost"));
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Reloads the current tab's list for a rarity and cost pair. The background step only
	 * normalizes the parameters, and the database query and list rebuild run in onPostExecute on
	 * the UI thread.
	 */
	private class FilterCardsTask extends AsyncTask<String, Void, Void> {
		private String rarity;
		private String cost;

		@Override
		protected Void doInBackground(String... params) {
			return setFilter(params);
		}

		/**
		 * params[0] is rarity and params[1] is cost. A null becomes "-1", the same value initState
		 * seeds.
		 */
		protected Void setFilter(String... params) {
			this.rarity = params[0];
			this.cost = params[1];
			if (rarity == null) {
				rarity = "-1";
			}
			if (cost == null) {
				cost = "-1";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			refreshCards(result);
		}

		/**
		 * Queries cards matching the rarity, cost and class id of the current tab. It refills that
		 * tab's list in place, skipping card_type "0" rows, and then binds a new adapter. When the
		 * cursor is null the old rows are kept.
		 */
		protected void refreshCards(Void result) {
			new CardDao(AddCardActivity.this).open();
			Cursor cAll = CardDao.queryByFilter(rarity, cost,
					tabs.get(currentPage).get("id"));
			ArrayList<Map<String, String>> temp = cardLists
					.get(currentPage);

			if (cAll != null) {
				temp.clear();
				while (cAll.moveToNext()) {
					String card_name = cAll.getString(cAll
							.getColumnIndex("card_name"));
					String card_id = cAll
							.getString(cAll.getColumnIndex("card_id"));
					String pic_url = cAll
							.getString(cAll.getColumnIndex("pic_url"));
					String cost = cAll.getString(cAll.getColumnIndex("cost"));
					String pro = cAll.getString(cAll.getColumnIndex("class"));
					String card_type = cAll.getString(cAll
							.getColumnIndex("card_type"));

					String rarity = cAll.getString(cAll
							.getColumnIndex("rarity"));
					String card_text_in_hand = cAll.getString(cAll
							.getColumnIndex("card_text_in_hand"));
					String flavor_text = cAll.getString(cAll
							.getColumnIndex("flavor_text"));
					String decomposition = cAll.getString(cAll
							.getColumnIndex("decomposition"));
					String synthesis = cAll.getString(cAll
							.getColumnIndex("synthesis"));
					if (!card_type.equals("0")) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("card_name", card_name);
						map.put("card_id", card_id);
						map.put("pic_url", pic_url);
						map.put("cost", cost);
						map.put("pro", pro);
						map.put("card_type", card_type);
						map.put("rarity", rarity);
						map.put("card_text_in_hand", card_text_in_hand
								.replace("#", "").replace("$", ""));
						map.put("flavor", flavor_text);
						map.put("decomposition", decomposition);
						map.put("synthesis", synthesis);
						temp.add(map);
					}
				}
				// temp is already the object stored at this index, so set puts the same list back.
				cardLists.set(currentPage, temp);
			}

			// A fresh adapter makes the ListView show the refilled list and sends taps to the new
			// adapter.
			ListView lv = (ListView) pageViews.get(currentPage);
			CardListAdapter adapter = new CardListAdapter(AddCardActivity.this,
					cardLists.get(currentPage));
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(adapter);
		}
	}

	/**
	 * Adds num to the total and returns 1 when the result is 30 or less, also updating the title
	 * and marking the data as changed. Otherwise it sets the total to 30, shows a toast and
	 * returns 0. For example, 30 + 1 = 31 is clamped back to 30 and returns 0. A negative num is
	 * always accepted.
	 */
	private int adjustCount(int num) {
		int ok = 0;
		cardCount += num;
		if (cardCount <= 30) {
			ok = 1;
			titleView.setText(title + "(" + cardCount + "/30)");
			dirty = true;
		} else {
			cardCount = 30;
			ToastUtil.show("套牌上限为30张");
		}
		return ok;
	}

	/**
	 * Inserts a new user_group_card row from the current state. created is a Timestamp string, and
	 * release is fixed at "1". insert returns -1 on failure, so only a positive row id counts as
	 * success.
	 */
	public boolean saveNewGroup() {
		boolean ok = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			content = buildCardJson();
			if (content != null) {
				ContentValues cv = new ContentValues();
				cv.put("created", new Timestamp(System.currentTimeMillis())
						.toString());
				cv.put("content", content);
				cv.put("count", cardCount);
				cv.put("roleid", roleId);
				cv.put("title", title);
				cv.put("release", "1");
				long row = db.insert("user_group_card", null, cv);
				db.close();
				if (row > 0) {
					ok = true;
				}
			}
		}
		return ok;
	}

	/**
	 * Writes the same columns as saveNewGroup into the row whose id matches. Success means at
	 * least one row was updated.
	 */
	public boolean updateGroup(String id) {
		boolean ok = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			content = buildCardJson();
			if (content != null) {
				ContentValues cv = new ContentValues();
				cv.put("created", new Timestamp(System.currentTimeMillis())
						.toString());
				cv.put("content", content);
				cv.put("count", cardCount);
				cv.put("roleid", roleId);
				cv.put("title", title);
				cv.put("release", "1");
				int n = db.update("user_group_card", cv, "id=?",
						new String[] { id });
				db.close();
				if (n > 0) {
					ok = true;
				}
			}
		}
		return ok;
	}

	/**
	 * Copies the chosen cards into a list, sorts them by cost and serializes them with fastjson's
	 * BrowserCompatible feature. The HashMap's iteration order is not defined, so the sort is what
	 * gives the JSON its order.
	 */
	protected String buildCardJson() {
		String result = "";
		ArrayList<UserChooseCardListModel.UserChooseCardListMasterModel> tempCards = new ArrayList<UserChooseCardListModel.UserChooseCardListMasterModel>();
		for (String card_id : chosenCards.keySet()) {
			tempCards.add(chosenCards.get(card_id));
		}
		// Collections.sort is stable, so cards with equal cost keep the order in which the map
		// gave them.
		Collections.sort(tempCards, new CostComparator());
		UserChooseCardListModel temModel = new UserChooseCardListModel();
		temModel.setData(tempCards);
		result = JSON.toJSONString(temModel,
				SerializerFeature.BrowserCompatible);
		return result;
	}

	/**
	 * Orders chosen cards by numeric cost, ascending. For example, costs "3" and "5" give 3 - 5 =
	 * -2, so the cost 3 card comes first.
	 */
	public static class CostComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareCost((UserChooseCardListModel.UserChooseCardListMasterModel) o1,
					(UserChooseCardListModel.UserChooseCardListMasterModel) o2);
		}

		public int compareCost(
				UserChooseCardListModel.UserChooseCardListMasterModel o1,
				UserChooseCardListModel.UserChooseCardListMasterModel o2) {
			// When either cost fails to parse as an integer, the exception is printed and the pair
			// is treated as equal (0).
			int result = 0;
			try {
				result = Integer.valueOf(o1.getCost())
						- Integer.valueOf(o2.getCost());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Asks for the group name before saving. The field holds at most 20 characters and starts with
	 * the current title and the cursor at its end. The dialog cannot be dismissed by tapping
	 * outside it. Confirming stores the entered title and then inserts or updates.
	 */
	private void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		InputFilter[] filters = { new InputFilter.LengthFilter(20) };
		input.setFilters(filters);
		input.setHeight(80);
		input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		input.setText(title);
		try {
			input.setSelection(title.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout container = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(30, 5, 30, 5);
		container.addView(input, lp);
		builder.setView(container);
		builder.setTitle("套牌名称");
		builder.setCancelable(false);
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hideKeyboard(input);
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						hideKeyboard(input);
						if (input != null) {
							title = input.getText().toString();
							// With no group id a new row is inserted. Otherwise the existing row
							// is updated. The screen closes only when the write succeeds.
							if (groupId == null || groupId.equals("")) {
								if (saveNewGroup()) {
									ToastUtil.show("保存成功!");
									finish();
								} else {
									ToastUtil.show("保存失败!");
								}
							} else {
								if (updateGroup(groupId)) {
									ToastUtil.show("保存成功!");
									finish();
								} else {
									ToastUtil.show("保存失败!");
								}
							}
						}
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Hides the soft keyboard shown for the title field. Any exception is printed and ignored.
	 */
	private void hideKeyboard(android.view.View input) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every exit goes through here: the database helper is closed, and the caller gets the last
	 * loaded or built JSON, the current in-memory count as a string and the title, under
	 * EDIT_RESULT_CODE.
	 */
	@Override
	public void finish() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		Intent it = new Intent();
		it.putExtra("js_content", content);
		it.putExtra("count", "" + cardCount);
		it.putExtra("title", title);
		this.setResult(UserGroupCardDetailActivity.EDIT_RESULT_CODE, it);
		super.finish();
	}

	/**
	 * Maps rarity codes "3", "4" and "5" to their own colors, and any other code to the default
	 * rarity_pt color. For example, "5" returns rarity_cs.
	 */
	public int getRarityColor(String rarity) {
		int color = getResources().getColor(R.color.rarity_pt);
		if (rarity.equals("3")) {
			color = getResources().getColor(R.color.rarity_xy);

		} else if (rarity.equals("4")) {
			color = getResources().getColor(R.color.rarity_ss);

		} else if (rarity.equals("5")) {
			color = getResources().getColor(R.color.rarity_cs);

		}
		return color;
	}

	/**
	 * Reports the page pause to PageTracker after the framework call.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause(AddCardActivity.this);
	}

	/**
	 * Reports the page resume to PageTracker after the framework call.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(AddCardActivity.this);
	}
}
