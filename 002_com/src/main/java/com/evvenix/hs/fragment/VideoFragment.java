/*
 * Shows game video albums as a tabbed pager, with one tab and one three-column grid page per
 * category. After the view is ready, a delayed handler message first fills the screen from the
 * local InfoDatabase. A background task then fetches update times and categories from ApiClient,
 * rebuilds the shared lists, saves them and refreshes tabs and grids. cataList, albumLists,
 * pageViews and the tab lists are parallel, indexed by category position. Page changes keep the
 * tab strip scrolled and switch the host's sliding menu on only for the first page.
 */
package com.evvenix.hs.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.activity.OfflineManagerActivity;
import com.evvenix.hs.activity.AlbumIntroActivity;
import com.evvenix.hs.store.CardPagerAdapter;
import com.evvenix.hs.store.InfoDatabase;
import com.evvenix.model.CataAndFilterModel;
import com.evvenix.model.VideoUpdateModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类是展示视频的页面
 *
 */
public class VideoFragment extends BaseFragment {

	private HorizontalScrollView menuScroll;
	private ViewPager viewPager;
	/**
	 * tagViews, tagSelected and tagCounts are rebuilt together in buildTabs, one entry per
	 * category in cataList order.
	 */
	private ArrayList<TextView> tagViews = new ArrayList<TextView>();
	/**
	 * One GridView per category, at the same index as cataList and albumLists; setupPages rebuilds
	 * this list when the category count changes.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private ArrayList<Integer> tagCounts = new ArrayList<Integer>();

	private ArrayList<Boolean> tagSelected = new ArrayList<Boolean>();
	private int currentPage = 0;
	/**
	 * Each category map holds "ID" and "NAME"; it is filled from the database in loadCategories
	 * and replaced by the API result in CategoryLoadTask.
	 */
	private List<Map<String, Object>> cataList = new ArrayList<Map<String, Object>>();

	protected static final int firstPosition = 0;
	/**
	 * Album maps per category, parallel to cataList; each album map has CATWORDID, NAME, DESC,
	 * PICURL, CATID and, when known, LASTTIME.
	 */
	private ArrayList<List<Map<String, Object>>> albumLists = new ArrayList<List<Map<String, Object>>>();
	private InfoDatabase database;
	/**
	 * Type key passed to both ApiClient fetches and to the category and album queries.
	 */
	private String videoType = "video";
	/**
	 * Album id to update-time text from the last fetch; read when album maps are built to add
	 * LASTTIME.
	 */
	private HashMap<String, String> updateTimes = new HashMap<String, String>();
	/**
	 * Static, so one loader is shared by every adapter of every instance of this fragment.
	 */
	public static ImageLoader imageLoader = new ImageLoader();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(com.evvenix.hs.R.layout.game_albums_page,
				null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initBanner();
		initDatabase();
		menuScroll = (HorizontalScrollView) rootView
				.findViewById(com.evvenix.hs.R.id.horizonMenu);
		viewPager = (ViewPager) rootView
				.findViewById(com.evvenix.hs.R.id.fresh_vPager);
		// Defers loading by 300 ms through the handler, which calls loadAlbums for any message it
		// receives.
		handler.sendEmptyMessageDelayed(0, 300);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}
	/**
	 * Static, so the value outlives a single instance; it is set by onPageSelected and read by
	 * onHiddenChanged.
	 */
	private static boolean atFirstPage = true;
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown again, restores the sliding state the pager last chose; while hidden, sliding
		// is always enabled.
		if (!hidden)
		{
			activity.getSlidingMenu().setSlidingEnabled(atFirstPage, false);
		} else {
			activity.getSlidingMenu().setSlidingEnabled(true, false);
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadAlbums();
		}
	};

	/**
	 * Cached data is shown first: categories are read into the lists, and only if some exist are
	 * their albums attached and pages built. The network refresh starts in either case, so an
	 * empty cache still fills in once the task finishes.
	 */
	protected void loadAlbums() {
		loadCategories();
		
		if (cataList.size() != 0) {
			loadCachedData(); // 有分类数据则加载本地保存的专辑数据
			setupPages();
		}
		
		CategoryLoadTask task = new CategoryLoadTask();
		task.start();
	}

	/**
	 * Runs the network refresh in the background, writing into the fragment's shared lists and the
	 * database, then updates tabs and grids in onPostExecute.
	 */
	private class CategoryLoadTask extends BaseTask<Void, Void, Void> {

		private VideoUpdateModel videoUpdate;
		private CataAndFilterModel cataAndFilter;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 获取专辑更新时间
			videoUpdate = ApiClient.fetchVideoUpdates(videoType);
			// Update times are stored before categories are parsed, because the album loop below
			// reads updateTimes to set LASTTIME.
			saveUpdateTimes(videoUpdate);
			// 获取分类
			cataAndFilter = ApiClient.fetchCategories(videoType);
			// Only a non-empty category list whose code is not "304" replaces the lists; otherwise
			// the cached lists and database rows stay as loaded.
			if (cataAndFilter != null && cataAndFilter.getData() != null
					&& cataAndFilter.getData().size() > 0
					&& !cataAndFilter.getCode().equals("304")) {

				ArrayList<CataAndFilterModel.CataAndFilterMasterModel> cataList_api = cataAndFilter
						.getData();

				// Both lists are cleared together so each category keeps its album list at the
				// same index.
				cataList.clear();
				albumLists.clear();

				for (int i = 0; i < cataList_api.size(); i++) {
					List<Map<String, Object>> albumList = new ArrayList<Map<String, Object>>();
					CataAndFilterModel.CataAndFilterMasterModel masterModel = cataList_api.get(i);

					Map<String, Object> map = new HashMap<String, Object>();

					// A missing master id becomes the number 0 here, while the album's CATID below
					// falls back to an empty string.
					if (masterModel.getId() != null) {
						map.put("ID", masterModel.getId());
					} else {
						map.put("ID", 0);
					}

					if (masterModel.getName() != null) {
						map.put("NAME", masterModel.getName());
					} else {
						map.put("NAME", "");
					}

					// ----------------- Slave ---------------
					if (masterModel.getCatword_id() != null) {
						for (int j = 0; j < masterModel.getCatword_id().size(); j++) {
							CataAndFilterModel.CataAndFilterSlaveModel slaveModel = masterModel
									.getCatword_id().get(j);
							Map<String, Object> map_slave = new HashMap<String, Object>();

							if (slaveModel.getId() != null) {
								map_slave.put("CATWORDID", slaveModel.getId());
							} else {
								map_slave.put("CATWORDID", "");
							}
							if (slaveModel.getName() != null) {
								map_slave.put("NAME", slaveModel.getName());
							} else {
								map_slave.put("NAME", "");
							}
							if (slaveModel.getDesc() != null) {
								map_slave.put("DESC", slaveModel.getDesc());
							} else {
								map_slave.put("DESC", "");
							}
							if (slaveModel.getPic_url() != null) {
								map_slave.put("PICURL",
										slaveModel.getPic_url());
							} else {
								map_slave.put("PICURL", "");
							}
							if (masterModel.getId() != null) {
								map_slave.put("CATID", masterModel.getId());
							} else {
								map_slave.put("CATID", "");
							}
							// With no time for this album, LASTTIME stays unset and the adapter
							// leaves the cell's time label as inflated.
							try {
								if (updateTimes.get(slaveModel.getId()) != null) {

									map_slave.put("LASTTIME", updateTimes
											.get(slaveModel.getId()));
								}
							} catch (Exception e) {
							}
							albumList.add(map_slave);
						}
					}
					cataList.add(map);
					albumLists.add(albumList);
				}

				// Persists what was just parsed so the next loadAlbums can show it before the
				// network answers.
				database.saveCategories(cataList, videoType);
				database.saveAlbums(albumLists);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Tabs and pages are rebuilt from the fresh lists; setupPages gives page 0 its grid,
			// so the loop below starts at 1.
			if (null != albumLists && albumLists.size() > 0) {
				buildTabs();
				setupPages();
			}
			for (int i = 1; i < pageViews.size(); i++) {
				setupGrid(i);
			}
			// Tabs are built a second time here, and the strip becomes visible only when there are
			// two or more pages.
			if (pageViews.size() > 1) {
				menuScroll.setVisibility(View.VISIBLE);
				buildTabs();
			}
		}
	}

	private void initDatabase() {
		Log.d("InfoDb", "set up databases");
		database = new InfoDatabase(activity);
		database.open();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the database that initDatabase opened in onActivityCreated.
		database.close();
	}

	private void initBanner() {
		((TextView) rootView.findViewById(com.evvenix.hs.R.id.banner_title))
				.setText("游戏视频");
		
		//离线管理
		rootView.findViewById(com.evvenix.hs.R.id.offline_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityLauncher.launch(activity, OfflineManagerActivity.class);
			}
		});
	}

	/**
	 * Rebuilds the tab strip from cataList: one equal-weight TextView per category, each a quarter
	 * of the screen wide. Only the first is highlighted and marked selected, matching the pager's
	 * starting page.
	 */
	private void buildTabs() {
		tagViews.clear();
		tagSelected.clear();
		tagCounts.clear();

		LinearLayout layout = (LinearLayout) rootView
				.findViewById(com.evvenix.hs.R.id.linearLayoutMenu);
		layout.removeAllViews();

		for (int i = 0; i < cataList.size(); i++) {
			TextView tv = new TextView(activity);
			tv.setText(cataList.get(i).get("NAME").toString());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setTextColor(activity.getResources().getColor(
					com.evvenix.hs.R.color.tv_4));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getTabWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER);

			tagViews.add(tv);
			layout.addView(tv);
			// The listener keeps the tab index, so a click moves the pager to that page.
			View.OnClickListener listener = new TabClickListener(i);
			tv.setOnClickListener(listener);

			boolean selected = false;
			if (i == 0) {
				tv.setBackgroundResource(com.evvenix.hs.R.drawable.button_tag_sel);
				selected = true;
			}
			Integer b = new Integer(1);
			tagSelected.add(selected);
			tagCounts.add(b);
		}
	}

	/**
	 * Keeps the tab strip, the tab highlights and the host's sliding menu in step with the pager.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			// Sliding is enabled only on page 0, because the other two branches both disable it;
			// atFirstPage records the choice for onHiddenChanged.
			if (isFirstPage()) {
				activity.getSlidingMenu().setSlidingEnabled(true, false);
				atFirstPage = true;
			} else if (isLastPage()) {
				activity.getSlidingMenu().setSlidingEnabled(false, false);
				atFirstPage = false;
			} else {
				activity.getSlidingMenu().setSlidingEnabled(false, false);
				atFirstPage = false;
			}
			// The strip scrolls one tab width toward the new page, whatever the page distance;
			// e.g. on a 1080-pixel-wide screen, going from page 2 to 3 scrolls 270 pixels right.
			if (page > currentPage) {
				int offset = getTabWidth();
				menuScroll.smoothScrollBy(offset, 0);
			} else if (page < currentPage) {
				int offset = getTabWidth();
				menuScroll.smoothScrollBy(-offset, 0);
			}

			// Updated only after the direction check above, which compares against the previous
			// page.
			currentPage = page;
			int i = 0;
			while (i < tagViews.size()) {
				if (page != i) {
					tagViews.get(i).setBackgroundResource(
							com.evvenix.hs.R.drawable.button_tag_unsel);
				} else {
					tagViews.get(i).setBackgroundResource(
							com.evvenix.hs.R.drawable.button_tag_sel);
				}
				i += 1;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.d("k", "onPageScrollStateChanged - " + state);
			// 0 表示滑动已停止
			if (state == 0 && currentPage != 0
					&& !tagSelected.get(currentPage)) {
				tagSelected.set(currentPage, true);
			}
		}

		@Override
		public void onPageScrolled(int page, float percentOffset, int offsetInPixel) {
		}
	}

	public boolean isFirstPage() {
		return this.viewPager.getCurrentItem() == 0;
	}

	public boolean isLastPage() {
		// With no categories this compares against -1, so it is never true.
		return (this.viewPager.getCurrentItem() == this.cataList.size() - 1);
	}

	/**
	 * A quarter of the screen width; e.g. 1080 pixels gives 270 per tab.
	 */
	public int getTabWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels / 4;
	}

	/**
	 * Three cells with 30 pixels held back; e.g. (1080 - 30) / 3 = 350.
	 */
	public int getCellWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (dm.widthPixels - 30) / 3;
	}

	/**
	 * Rebuilds the pages only when the category count differs from the page count; otherwise the
	 * existing pages and pager adapter stay and only page 0 gets a new grid adapter. Each rebuild
	 * also adds another page-change listener to the pager.
	 */
	private void setupPages() {
		if (cataList.size() != pageViews.size()) {
			pageViews.clear();

			for (int i = 0; i < cataList.size(); i++) {
				GridView gridView = new GridView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(params);
				gridView.setCacheColorHint(0);
				gridView.setNumColumns(3);

				pageViews.add(gridView);
			}

			setupGrid(0);

			CardPagerAdapter adapter = new CardPagerAdapter(pageViews);

			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(firstPosition);

			viewPager.addOnPageChangeListener(new PageChangeListener());

		} else {
			setupGrid(0);
		}

	}

	private void setupGrid(int index) {

		// Binds the album list at the same index, so pageViews and albumLists must each hold at
		// least index + 1 entries.
		GridView gridView = (GridView) pageViews.get(index);
		AlbumAdapter adapter = new AlbumAdapter(activity, albumLists.get(index),
				gridView, imageLoader);
		gridView.setAdapter(adapter);
	}

	public class TabClickListener implements View.OnClickListener {
		private int position = 0;

		public TabClickListener(int i) {
			this.position = i;
		}

		@Override
		public void onClick(View v) {
			// While the sliding menu is open a click only closes it, the same rule the album cells
			// follow.
			if (activity.getSlidingMenu().isMenuShowing()) {
				activity.hideMenu();
			} else {
				viewPager.setCurrentItem(position);
			}
		}
	}

	/**
	 * Grid adapter for one category that caches inflated cells by position instead of reusing
	 * convertView.
	 */
	private class AlbumAdapter extends BaseAdapter {
		protected Context context;
		protected List<Map<String, Object>> items;
		protected LayoutInflater inflater;

		protected ImageLoader imageLoader;
		protected ImageLoader.ImageCallback imageCallback = new DefaultImageCallback();
		protected GridView gridView;
		/**
		 * Parallel lists: the view at each index of loadedViews belongs to the position at the
		 * same index of loadedPositions.
		 */
		List<Integer> loadedPositions = new ArrayList<Integer>();
		List<View> loadedViews = new ArrayList<View>();

		public AlbumAdapter(Context context,
				List<Map<String, Object>> entities, GridView gridView,
				ImageLoader imageLoader) {
			this.context = context;
			this.items = entities;
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.imageLoader = imageLoader;
			this.gridView = gridView;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// On a cache miss a new cell is inflated; the oldest entry is dropped before adding
			// once more than 50 are held, so the cache peaks at 51 cells.
			if (!loadedPositions.contains(position)) {
				if (loadedPositions.size() > 50) {
					loadedPositions.remove(0);
					loadedViews.remove(0);
				}
				View view = null;
				view = inflater.inflate(
						com.evvenix.hs.R.layout.albums_cell, null);
				// Positions past the item list, and null items, get a blank cell that is not
				// cached.
				if (items.size() > position) {
					final Map<String, Object> item = items.get(position);
					if (item == null) {
						return view;
					}

					view.setTag(Integer.valueOf(position));
					final ImageView imageView = (ImageView) view
							.findViewById(com.evvenix.hs.R.id.albums_img);
					TextView textView = (TextView) view
							.findViewById(com.evvenix.hs.R.id.albums_name);
					TextView lastTime = (TextView) view
							.findViewById(com.evvenix.hs.R.id.albums_lasttime);
					imageView
							.setBackgroundResource(com.evvenix.hs.R.drawable.albums_default);
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (activity.getSlidingMenu().isMenuShowing()) {
								activity.hideMenu();
							} else {
								Bundle b = new Bundle();
								b.putString("catwordid", item.get("CATWORDID")
										.toString());
								b.putString("catid", item.get("CATID")
										.toString());
								ActivityLauncher.launchWithBundle(activity, AlbumIntroActivity.class,
										b);
							}
						}
					});

					if (item.get("NAME") != null) {
						textView.setText(item.get("NAME").toString());
					}
					// A missing LASTTIME makes toString throw after the image load has already
					// started; the catch leaves the time label unset.
					try {
						if (item.get("PICURL") != null) {
							if (!item.get("PICURL").equals("")) {
								String url = item.get("PICURL").toString();
								imageLoader.loadImage(imageView, url,
										imageCallback);
							}
						}
						lastTime.setText(ActivityLauncher.formatUpdateTime(item.get("LASTTIME").toString()) + "更新");
					} catch (Exception e) {
						e.printStackTrace();
					}
					loadedPositions.add(position);
					loadedViews.add(view);
				}
				return view;
			} else {
				return loadedViews.get(loadedPositions.indexOf(position));
			}
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(final int position) {
			return items.get(position);
		}

		public long getItemId(final int position) {
			return position;
		}
	}

	/**
	 * Attaches cached album rows to categories already in cataList by matching each row's catid
	 * against the category ID; rows with no matching category are dropped. It needs loadCategories
	 * to have run first, so albumLists has one list per category.
	 */
	public void loadCachedData() {
		Cursor cursor = database.queryAlbums(videoType);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				for (int i = 0; i < cataList.size(); i++) {
					String catid = cursor.getString(cursor
							.getColumnIndex("catid"));
					if (cataList.get(i).get("ID").equals(catid)) {
						String catwordid = cursor.getString(cursor
								.getColumnIndex("catwordid"));
						String name = cursor.getString(cursor
								.getColumnIndex("name"));
						String picurl = cursor.getString(cursor
								.getColumnIndex("picurl"));
						String desc = cursor.getString(cursor
								.getColumnIndex("desc"));
						String lastTime = cursor.getString(cursor
								.getColumnIndex("lasttime"));

						Map<String, Object> map_slave = new HashMap<String, Object>();
						map_slave.put("CATWORDID", catwordid);
						map_slave.put("NAME", name);
						map_slave.put("PICURL", picurl);
						map_slave.put("DESC", desc);
						map_slave.put("LASTTIME", lastTime);
						map_slave.put("CATID", catid);
						albumLists.get(i).add(map_slave);
					}
				}

			}

			cursor.close();
		} else {
			ToastUtil.show("数据为空");
		}
	}

	/**
	 * Fills updateTimes from the fetched model; a missing or empty model leaves earlier times in
	 * place.
	 */
	public void saveUpdateTimes(VideoUpdateModel updateModel) {
		if (updateModel != null && updateModel.getData() != null
				&& updateModel.getData().size() > 0) {
			ArrayList<VideoUpdateModel.VideoUpdateMasterModel> timeList = updateModel.getData();
			for (int i = 0; i < timeList.size(); i++) {
				VideoUpdateModel.VideoUpdateMasterModel model = timeList.get(i);
				try {
					updateTimes.put(model.getId(), model.getUpdated());
				} catch (Exception e) {
					Log.e("更新时间为空", "更新时间为空");
				}
			}
		}
	}

	/**
	 * Appends one category map and one empty album list per database row, keeping cataList and
	 * albumLists the same length; existing entries are not cleared first.
	 */
	public void loadCategories() {
		Cursor cursor = InfoDatabase.queryCategories(videoType);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String catid = cursor.getString(cursor.getColumnIndex("cataid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ID", catid);
				map.put("NAME", name);
				cataList.add(map);

				List<Map<String, Object>> albumList = new ArrayList<Map<String, Object>>();
				albumLists.add(albumList);
			}
			cursor.close();
		} else {
			ToastUtil.show("数据为空");
		}
	}
}
