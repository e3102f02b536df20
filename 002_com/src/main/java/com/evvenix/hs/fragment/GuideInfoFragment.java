/*
 * Shows the current hero's guide articles in a pull-to-refresh list. Rows come first from the
 * local InfoDatabase cache and then from the network, one page at a time. onActivityCreated fills
 * items from cached rows whose subcatid equals subCatId, loads the read ids, builds the list and
 * starts a LoadInfoTask. Refresh and load-more start further tasks, each carrying a tag. Each task
 * fetches page `page`, drops ids already in seenIds, writes the new rows back to the cache,
 * appends them to items and advances page, so items, seenIds, readIds and page are shared by the
 * list callbacks, the task and the adapter.
 */
package com.evvenix.hs.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evvenix.task.BaseTask;
import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.HeroInfo;
import com.evvenix.base.AsyncImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.InfoDatabase;
import com.evvenix.hs.store.InfoListAdapter;
import com.evvenix.model.InfoItemModel;
import com.evvenix.net.ApiClient;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GuideInfoFragment extends BaseFragment implements XListView.IXListViewListener {
	
	/**
	 * Static, so every instance of this fragment shares one loader; it is handed to the adapter
	 * for the row images.
	 */
	public static AsyncImageLoader imageLoader = new AsyncImageLoader();
	
	/**
	 * Passed to LoadInfoTask by onRefresh; onPostExecute compares the task's tag against it to
	 * choose between rebuilding the adapter and only notifying it.
	 */
	private static String refreshTag = "LIST_REFRESH_TAG"; 
	private static String loadMoreTag = "LIST_LOADMORE_TAG"; 
	
    private XListView listView;
	
	/**
	 * subCatId is set to "0" in the constructor and filters both the cached rows and the network
	 * query; categoryId is the hero id read in onActivityCreated.
	 */
	private String subCatId, categoryId;
	private InfoListAdapter adapter;
	private InfoDatabase infoCache;
	private final String type = "guide";
	
	/**
	 * Backing list for the adapter; each entry maps ID, TITLE, DESC, PICURL, PUBLISHED and
	 * VIDEOURL, plus ISREAD once the row has been opened.
	 */
	private ArrayList<Map<String, Object>> items = new ArrayList<Map<String,Object>>();
	/**
	 * Ids added since the last page-1 response, used to drop rows that reappear on later pages;
	 * rows loaded from the cache are not recorded here.
	 */
	private Set<String> seenIds = new HashSet<String>();
	/**
	 * Next page to request; onRefresh resets it to 1 and each non-empty response increments it.
	 */
	private int page = 1;
	/**
	 * Ids the user has opened, filled from the cache and by markRead, and given to the adapter in
	 * setupListView.
	 */
	private Set<String> readIds = new HashSet<String>();
	/**
	 * Created in the constructor; used only to delay the refresh request.
	 */
	private Handler handler;
	
	public GuideInfoFragment() {
		super();
		subCatId = "0";
		handler = new Handler();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.guide_info, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		categoryId = HeroInfo.getHeroId();
		// The cache is opened here, closed in onDestroyView and reopened in onResume if it was
		// closed.
		infoCache = new InfoDatabase(activity);
		infoCache.open();
		// The cache is read before setupListView, so the adapter is built over an already-filled
		// list and rows appear before the network answers.
		loadLocalData();
		setupListView();
		new LoadInfoTask().execute();
	}
	
	private void setupListView() {
		listView = (XListView) rootView.findViewById(R.id.guide_info_listview);
	    listView.setPullLoadEnable(true);
	    listView.setXListViewListener(this); 
		adapter = new InfoListAdapter(activity, listView, items, imageLoader, readIds);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				try {
					// The position is offset by one, so position 1 maps to items[0]; position 0 or
					// a position past the end throws, the catch swallows it and the launch is
					// skipped.
					Map<String, Object> ins_item = items.get(i - 1);
					String id = ins_item.get("ID").toString();
	                GuideInfoFragment.this.markRead(ins_item, id);
	                
	    	        Bundle bundle = new Bundle();
	    	        bundle.putString("SNS_INTENT_TITLE", (String) ins_item.get("TITLE"));
	    		    bundle.putString("SNS_INTENT_DESC", (String) ins_item.get("DESC"));
	    		    bundle.putString("SNS_INTENT_PICURL", (String) ins_item.get("PICURL"));
	    		    bundle.putString("SNS_INTENT_VIDEOURL", (String) ins_item.get("VIDEOURL"));
	    		    
					ActivityLauncher.openInfo(activity, id, bundle);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				// Runs outside the try, so the new badge is hidden on every tap, even when opening
				// the article failed.
				ImageView itemNew = (ImageView) view.findViewById(R.id.item_new);
	            if (itemNew != null)
	                itemNew.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!infoCache.isOpen()) {
			infoCache.open();
		}
		PageTracker.onPageStart(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this);
	}
	
	@Override
    public void onDestroyView() {
        if (infoCache != null && infoCache.isOpen()) {
            infoCache.close();
        }
        super.onDestroyView();
    }
	
	private void loadLocalData() {
		readLocalInfos();
		infoCache.loadReadIds(readIds);
    }
	
	private void readLocalInfos() {
        Cursor localCursor = InfoDatabase.queryInfos(type, categoryId);
        if (localCursor != null) {
            while (localCursor.moveToNext()) {
                String subCat = localCursor.getString(localCursor.getColumnIndex("subcatid"));
                // Only rows of the current sub-category are kept: with subCatId "0", a row whose
                // subcatid is "0" is added, and any other value, including null, is skipped.
                if (subCatId.equals(subCat) == true) {
                    String infoid = localCursor.getString(localCursor.getColumnIndex("infoid"));
                    String title = localCursor.getString(localCursor.getColumnIndex("title"));
                    String picurl = localCursor.getString(localCursor.getColumnIndex("picurl"));
                    String desc = localCursor.getString(localCursor.getColumnIndex("desc"));
                    String published = localCursor.getString(localCursor.getColumnIndex("publishtime"));
                    String videourl = localCursor.getString(localCursor.getColumnIndex("videourl"));

                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("ID", infoid);
                    item.put("TITLE", title);
                    item.put("PICURL", picurl);
                    item.put("DESC", desc);
                    item.put("PUBLISHED", published);
                    item.put("VIDEOURL", videourl);
                    
                    items.add(item);
                }
            }
            localCursor.close();
        }
    }

    
    /**
     * Each execution fetches one page. The optional first parameter is a tag naming refresh or
     * load-more; with no parameter, as in onActivityCreated, tag stays null and results are
     * applied through notifyDataSetChanged.
     */
    private class LoadInfoTask extends BaseTask<String, Void, Void> {
		
    	private String tag;
		private InfoItemModel model;
		
		@Override
		protected void onPreExecute() {
			if (!ApiClient.isNetworkAvailable()) {
				// With no network the task is cancelled, a toast is shown and the pull indicators
				// are stopped, so the list does not stay in a loading state.
				cancel();
				ToastUtil.show("网络连接不可用");
				finishRefresh();
			}
		}
		
		@Override
		protected Void doInBackground(String... params) {
			if (params.length > 0) {
				tag = params[0];
			}
			// page is read at execution time, so the value reset by onRefresh, or left by the last
			// response, decides which page is fetched.
			model = ApiClient.getInfoList(type, GuideInfoFragment.this.categoryId, GuideInfoFragment.this.subCatId, GuideInfoFragment.this.page);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (model != null && model.getData() != null && model.getData().size() > 0) {
				// Page 1 replaces everything, including the rows that came from the cache, and
				// clears the seen ids, so a refresh starts from an empty list.
				if (page == 1) {
					items.clear();
					seenIds.clear();
				}
				ArrayList<InfoItemModel.InfoItemMasterModel> ins_items = model.getData();
				ArrayList<Map<String, Object>> newItems = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < ins_items.size(); i++) {
					InfoItemModel.InfoItemMasterModel ins_item = ins_items.get(i);
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("ID", ins_item.getId());
					// Example: page 2 returns ids 7 and 8, and 7 already arrived on page 1; only 8
					// is added. Duplicates still count toward the non-empty check.
					if (!seenIds.contains(ins_item.getId())) {
						seenIds.add(ins_item.getId());
						// allows missing data
			            if (ins_item.getTitle() != null) {
			                item.put("TITLE", ins_item.getTitle());
			            } else {
			                item.put("TITLE", "");
			            }
		                if (ins_item.getDesc() != null) {
		                    item.put("DESC", ins_item.getDesc());
		                } else {
		                    item.put("DESC", "");
		                }
		                if (ins_item.getPublished() != null) {
		                	item.put("PUBLISHED", ins_item.getPublished());
		                } else {
		                	item.put("PUBLISHED", "");
		                }
		                if (ins_item.getPic_url() != null) {
		                    item.put("PICURL", ins_item.getPic_url());
		                } else {
		                	item.put("PICURL", "");
		                }
		                if (ins_item.getVideo_url() != null) {
		                	item.put("VIDEOURL", ins_item.getVideo_url());
		                } else {
		                	item.put("VIDEOURL", "");
		                }
		                newItems.add(item);
					}
				}
				// Advanced even when every returned id was a duplicate, so the next load-more asks
				// for the following page.
				page ++;
				infoCache.saveInfos(newItems, subCatId, type, categoryId);
				// Read ids are reloaded from the cache after the save, so readIds matches the
				// stored state before the list redraws.
				infoCache.loadReadIds(readIds);
				items.addAll(newItems);
				// A refresh rebuilds the adapter and click listener over the same items; every
				// other load only notifies the existing adapter.
				if (tag != null && tag.equals(refreshTag)) {
					setupListView();
				} else {
					adapter.notifyDataSetChanged();
				}
				finishRefresh();
			} else if (model != null && model.getData() != null && model.getData().size() == 0) {
				ToastUtil.show("暂时没有更新");
				finishRefresh();
			} else {
				finishRefresh();
			}
		}
	}
    
    /**
     * Called on every outcome, including the offline case in onPreExecute, so both pull indicators
     * stop; the refresh time label is set to a fixed string.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
    
    @Override
    public void onRefresh() {
    	// page is reset at once, but the request only starts 500 ms later through the handler.
    	page = 1;
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				new LoadInfoTask().execute(refreshTag);
			}
		}, 500);
    }

    @Override
    public void onLoadMore() {
    	// Uses the current page, which the last non-empty response has already advanced.
    	new LoadInfoTask().execute(loadMoreTag);
    }
    
 /**
  * Putting ISREAD on the row map lets the adapter show the read state for that row; the id is also
  * stored in the cache and in readIds. A null row still has its id recorded.
  */
 protected void markRead(Map<String, Object> ins_item, String id) {
        if (ins_item != null) {
            ins_item.put("ISREAD", "1");
        }
        infoCache.markRead(id);
        readIds.add(id);
    }
}
