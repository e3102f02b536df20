/*
 * Searches the local card database using filters from the launching intent and shows the matches
 * in a grid that can load more rows when WallGridView asks, with a detail popup for each card.
 * onCreate reads and normalises the filters, reinstalls the database file, queries the first
 * PAGE_SIZE rows into cardList, then builds the grid and the popup. cardList is the shared state:
 * queryCards rebuilds it, CardAdapter draws it, and a grid click hands one of its maps to
 * showDetailPopup. Paging re-queries from the start with a larger LIMIT, and loadedCount with
 * allLoaded decide when to stop.
 */
package com.evvenix.hs.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.base.CardData;
import com.evvenix.base.DatabaseInstaller;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.PopupGestureListener;
import com.evvenix.hs.R;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.WallGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardSearchResultActivity extends BaseActivity {
	/**
	 * Filter values come from the intent extras; after initFiltersAndBanner, an empty pro, card
	 * type or rarity filter means no restriction on that column.
	 */
	private String proFilter;
	private String cardTypeFilter;
	private String rarityFilter;
	/**
	 * Matched as a substring of card_name via LIKE %keyWord%.
	 */
	private String keyWord;
	/**
	 * An empty value means any cost, "7" means a cost of 7 or more, and any other value is bound
	 * as an exact cost.
	 */
	private String costFilter;
	
	/**
	 * Chosen in initFiltersAndBanner and used for every open, delete and reinstall of the card
	 * database.
	 */
	private String dbPath;
	private static String picPrefix = "card/pic/";
	/**
	 * Static, so one loader is shared by all instances of this activity and by the adapter.
	 */
	public static ImageLoader imageLoader = new ImageLoader();
	public static final String DB_NAME = "card.db";
	
	private WallGridView gridView;
	private ProgressBar footerProgress;
	private CardAdapter adapter;
	private PopupWindow detailPopup;
	
	/**
	 * Rows of the current result, each a map with keys card_id, card_name, pic_url, cost, pro,
	 * card_type, rarity, card_text_in_hand, flavor, decomposition and synthesis; queryCards
	 * rebuilds it from scratch each time.
	 */
	private ArrayList<Map<String, String>> cardList = new ArrayList<Map<String,String>>();
	/**
	 * Opened and closed inside each queryCards call rather than held open.
	 */
	private SQLiteDatabase database;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_search_result);
		
		// Order matters: initFiltersAndBanner sets dbPath, recreateDatabase refreshes the file at
		// that path, and the first query of PAGE_SIZE rows fills cardList before the grid's
		// adapter is attached.
		initFiltersAndBanner();
		recreateDatabase(dbPath);
		queryCards(PAGE_SIZE);
		initGrid();
		initDetailPopup();
	}
	
	private void initFiltersAndBanner() {
		Bundle bundle = getIntent().getExtras();
		proFilter = bundle.getString("pro");
		cardTypeFilter = bundle.getString("card_type");
		rarityFilter = bundle.getString("rarity");
		keyWord = bundle.getString("keyWord");
		costFilter = bundle.getString("cost");	
		
		((TextView) findViewById(R.id.banner_title)).setText("查询结果");
		findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The label "全部" (all) becomes "", which turns the LIKE pattern into %% and, for pro,
		// drops the class = ? clause; any other label is converted to its stored code by CardData.
		if(proFilter!=null && proFilter.equals("全部")){
			proFilter = "";
		}else{
			proFilter = CardData.proCode(proFilter);
		}
		if(cardTypeFilter!=null && cardTypeFilter.equals("全部")){
			cardTypeFilter = "";
		}else{
			cardTypeFilter = CardData.cardTypeCode(cardTypeFilter);
		}
		if(rarityFilter!=null && rarityFilter.equals("全部")){
			rarityFilter = "";
		}else{
			rarityFilter = CardData.rarityCode(rarityFilter);
		}
		// Only existence is checked: the primary directory is used if card.db is there, otherwise
		// the fallback directory.
		dbPath = DatabaseInstaller.primaryDir + DB_NAME;
		File file = new File(dbPath);
		if (!file.exists()) {
			dbPath = DatabaseInstaller.fallbackDir + DB_NAME;
		}
	}
	
	public void initGrid() {
		gridView = (WallGridView)findViewById(R.id.wall_grid);
		footerProgress = (ProgressBar)findViewById(R.id.footer_progressbar);
		adapter = new CardAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the loaded rows.
				if (position < cardList.size()) {
					showDetailPopup(parent, cardList.get(position));
				}
			}
		});
		gridView.setOnLoadMoreListener(new WallGridView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// Paging re-runs the whole query with a larger LIMIT. Example with 20 matches
					// in total: loadedCount 15 leads to a query for 30 that returns 20; since 20 >
					// 15, loadedCount becomes 20. The next call queries 35 and again gets 20,
					// which is not more than 20, so allLoaded is set and the end toast shows.
					if (!allLoaded) {
						footerProgress.setVisibility((View.VISIBLE));
						// 查询并更新界面
						int currCount = loadedCount;
						// Cleared because queryCards refills the list from the first row up to the
						// new limit.
						cardList.clear();
						int ret = queryCards(currCount + PAGE_SIZE);
						// Codes 1 and 2 follow the queryCards return values; the size check below
						// runs either way on whatever cardList holds.
						if (ret == 1) {
							ToastUtil.showError("查询异常");
						} else if (ret == 2) {
							ToastUtil.showError("装备数据库异常，请清除缓存后重试");
						}
						int afterQueryCount = cardList.size();
						if (afterQueryCount > currCount) {
							loadedCount = afterQueryCount;
							adapter.notifyDataSetChanged();
							footerProgress.setVisibility((View.INVISIBLE));
							gridView.loadComplete();
						} else {
							allLoaded = true;
							footerProgress.setVisibility((View.INVISIBLE));
							gridView.loadComplete();
							ToastUtil.showInfo("已经到最后咯");
						}
					}
				}
		});
	}
	
	protected void showDetailPopup(View parentView, Map<String, String> card){
		if(parentView!=null){
			// Fields are refilled only when the popup is not already showing, using the same
			// mapping as CardDetailActivity: codes become names, and empty decomposition or
			// synthesis values get their fallback text.
			if(detailPopup!=null && !detailPopup.isShowing()){
				View view = detailPopup.getContentView();
				TextView proTextView = (TextView)view.findViewById(R.id.pro);
				TextView cardTypeTextView = (TextView)view.findViewById(R.id.card_type);
				TextView rarityTextView = (TextView)view.findViewById(R.id.rarity);
				TextView cardTextTextView = (TextView)view.findViewById(R.id.card_text_in_hand);
				TextView decTextView = (TextView)view.findViewById(R.id.decomposition);
				TextView synTextView = (TextView)view.findViewById(R.id.synthesis);
				ImageView cardImageView = (ImageView)view.findViewById(R.id.iv);
				try {
					proTextView.setText("职业:  "+CardData.proName(card.get("pro")));
					cardTypeTextView.setText("类型:  "+CardData.cardTypeName(card.get("card_type")));
					rarityTextView.setText("稀有度:  "+CardData.rarityName(card.get("rarity")));
					cardTextTextView.setText("特效:  "+card.get("card_text_in_hand"));
				
					if(card.get("decomposition").equals("")){
						decTextView.setText("分解:  "+"无法分解");
					}else{
						decTextView.setText("分解:  "+card.get("decomposition"));
					}
					if(card.get("synthesis").equals("")){
						synTextView.setText("合成:  "+"无法合成");
					}else{
						synTextView.setText("合成:  "+card.get("synthesis"));
					}
					imageLoader.load(cardImageView, card.get("pic_url"), imageCallback, this, picPrefix);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The popup is centred over the clicked grid.
			detailPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		}
	}
	private void initDetailPopup() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View popupView = inflater.inflate(R.layout.popup_card_detail, null);
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Sized to 80% of the display width and 70% of its height, so 1080×1920 gives 864×1344,
		// and created non-focusable.
		detailPopup = new PopupWindow(popupView, (int)(width*0.8), (int)(height*0.7), false);	
		// One GestureDetector, given the popup through PopupGestureListener, receives touches from
		// both the popup frame and its scroll view.
		final GestureDetector detector = new GestureDetector(this, new PopupGestureListener(detailPopup));
		popupView.findViewById(R.id.popup_window).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}	
		});
		popupView.findViewById(R.id.popup_scrollview).setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the detail popup if it is showing and otherwise finishes the
		// activity; key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(detailPopup.isShowing()){
				detailPopup.dismiss();
			}else{
				this.finish();
			}
		}
		return false;
	}
	
	/**
	 * Starts at PAGE_SIZE to match the limit used by the first query in onCreate.
	 */
	private int loadedCount = PAGE_SIZE;
	/**
	 * Set once a load-more query returns no more rows than are already loaded; after that,
	 * onLoadMore does nothing.
	 */
	private boolean allLoaded = false;
	private static final int PAGE_SIZE = 15;
	
	private ImageLoader.Callback imageCallback = new DefaultImageCallback();
		
	
	/**
	 * 查询列表数据
	 * 
	 * @param num
	 *            查询数量
	 * @return 0 成功，1 查询异常，2 数据库异常
	 */
	private int queryCards(int num) {
		// Picks one of six statements from two choices: cost (none, 7 or more, or exact) and class
		// (any, or one code). Example: costFilter "3" with a class code binds %keyWord%, %rarity%,
		// %type%, the class code and "3". num is appended as the LIMIT, and rows come back ordered
		// by cost ascending.
		try {
			// Opens the file at dbPath, creating it if absent; it is closed again after reading.
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			String sql = "";
			Cursor cursor;
			if(costFilter.equals("")){
				if(!proFilter.equals("")){
					sql = "Select * from cards" +
							" where card_name like ?" +
							" and rarity like ?" +
							" and card_type like ?" +
							" and class = ?" +
							" order by cost asc" +
							" limit " + num;
					cursor = database.rawQuery(sql, new String[] { "%" + keyWord + "%",
							"%" + rarityFilter + "%", "%" + cardTypeFilter + "%", proFilter });
				}else{
					sql = "Select * from cards" +
							" where card_name like ?" +
							" and rarity like ?" +
							" and card_type like ?" +
							" order by cost asc" +
							" limit " + num;
					cursor = database.rawQuery(sql, new String[] { "%" + keyWord + "%",
							"%" + rarityFilter + "%", "%" + cardTypeFilter + "%" });
				}
			}else{
				if(costFilter.equals("7")){
					if(!proFilter.equals("")){
						sql = "Select * from cards" +
								" where card_name like ?" +
								" and rarity like ?" +
								" and card_type like ?" +
								" and class = ?" +
								" and cost >= 7" +
								" order by cost asc" +
								" limit " + num;
						cursor = database.rawQuery(sql, new String[] { "%" + keyWord + "%",
								"%" + rarityFilter + "%", "%" + cardTypeFilter + "%", proFilter });
					}else{
						sql = "Select * from cards" +
								" where card_name like ?" +
								" and rarity like ?" +
								" and card_type like ?" +
								" and cost >= 7" +
								" order by cost asc" +
								" limit " + num;
						cursor = database.rawQuery(sql, new String[] { "%" + keyWord + "%",
								"%" + rarityFilter + "%", "%" + cardTypeFilter + "%"});
					}
				}else{
					if(!proFilter.equals("")){
						sql = "Select * from cards" +
								" where card_name like ?" +
								" and rarity like ?" +
								" and card_type like ?" +
								" and class = ?" +
								" and cost = ?" +
								" order by cost asc" +
								" limit " + num;
						cursor = database.rawQuery(sql, new String[] { "%" + keyWord + "%",
								"%" + rarityFilter + "%", "%" + cardTypeFilter + "%", proFilter, costFilter });
					}else{
						sql = "Select * from cards" +
								" where card_name like ?" +
								" and rarity like ?" +
								" and card_type like ?" +
								" and cost = ?" +
								" order by cost asc" +
								" limit " + num;
						cursor = database.rawQuery(sql, new String[] { "%" + keyWord + "%",
								"%" + rarityFilter + "%", "%" + cardTypeFilter + "%", costFilter });
					}
				}
			}
			// Column class is stored under key pro and flavor_text under flavor; the other keys
			// match their column names.
			if (cursor != null) {
				cardList.clear();
				while (cursor.moveToNext()) {
					String cardId = cursor.getString(cursor.getColumnIndex("card_id"));
					String name = cursor.getString(cursor.getColumnIndex("card_name"));
					String pic_url = cursor.getString(cursor.getColumnIndex("pic_url"));
					String rarity = cursor.getString(cursor.getColumnIndex("rarity"));
					String cost = cursor.getString(cursor.getColumnIndex("cost"));
					String pro = cursor.getString(cursor.getColumnIndex("class"));
					String card_type = cursor.getString(cursor.getColumnIndex("card_type"));
					String card_text_in_hand = cursor.getString(cursor.getColumnIndex("card_text_in_hand"));
					String flavor = cursor.getString(cursor.getColumnIndex("flavor_text"));
					String decomposition = cursor.getString(cursor.getColumnIndex("decomposition"));
					String synthesis = cursor.getString(cursor.getColumnIndex("synthesis"));
					Map<String, String> item = new HashMap<String, String>();
					item.put("card_id", cardId);
					item.put("card_name", name);
					item.put("pic_url", pic_url);
					item.put("cost", cost);
					item.put("pro", pro);
					item.put("card_type", card_type);
					item.put("rarity", rarity);
					item.put("card_text_in_hand", card_text_in_hand);
					item.put("flavor", flavor);
					item.put("decomposition", decomposition);
					item.put("synthesis", synthesis);
					cardList.add(item);
				}
				cursor.close();
			}
			database.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
			recreateDatabase(dbPath);
			return 2;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}


	/**
	 * Deletes the file at dbPath, then DatabaseInstaller installs card.db from card/db/; any
	 * failure is printed and ignored.
	 */
	private void recreateDatabase(String dbPath) {
		try {
			File dbFile = new File(dbPath);
			dbFile.delete();
			// 重新拷贝数据库文件
			DatabaseInstaller helper = new DatabaseInstaller(this, DB_NAME, "card/db/");
			helper.install();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private int rarityColor(String rarity){
		int col = 0xFF383943;
		if (rarity!=null) {
			if(rarity.equals("史诗")){
				col = 0xFFDB5EFF;
			}else if(rarity.equals("传说")){
				col = 0xFFEB9C35;
			}else if(rarity.equals("普通")){
				col = 0xFF8D8D8D;
			}else if(rarity.equals("免费")){
				col = 0xFF0F0F0F;
			}else if(rarity.equals("稀有")){
				col = 0xFF56B7DF;
			}
		}
		return col;
	}
	
	/**
	 * 内部类的Adapter
	 */
	private class CardAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return cardList.size();
		}
		@Override
		public Object getItem(int position) {
			return cardList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new card_cell, sets the name and hands the image view to the
			// shared imageLoader with pic_url and picPrefix. Exceptions while filling the cell are
			// swallowed, so the cell is still returned.
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View cell = inflater.inflate(R.layout.card_cell, parent, false);
			ImageView imageView = (ImageView)cell.findViewById(R.id.iv);
			TextView nameView = (TextView)cell.findViewById(R.id.cn_name);
			Map<String, String> card = cardList.get(position);
			try {
				nameView.setText(card.get("card_name"));
				imageLoader.load(imageView, card.get("pic_url"), imageCallback, CardSearchResultActivity.this, picPrefix);
			} catch (Exception e) {}
			return cell;
		}
	}
	
	/**
	 * Pause and resume are reported to PageTracker and pair with trackCreate in
	 * BaseActivity.onCreate.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume(this);
	}
}
