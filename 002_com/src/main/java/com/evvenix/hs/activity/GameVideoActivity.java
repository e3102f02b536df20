/*
 * Shows a paged, searchable list of game videos. On create it fills the list from the local
 * database cache and the stored read ids, then starts a VideoListTask that fetches the current
 * page for the current keyword and appends the results. Pull-to-refresh, load-more and search each
 * cancel any running task, reset paging as needed and start a new task. The task's completion step
 * advances the page, updates hasMore, saves the whole list back to the database and stops the
 * list's refresh indicators. Tapping a row records it as read, then opens the video detail screen.
 */
package com.evvenix.hs.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.task.BaseTask;
import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.InfoDatabase;
import com.evvenix.hs.store.InfoListAdapter;
import com.evvenix.model.GameVideoModel;
import com.evvenix.net.ApiClient;
import com.evvenix.util.LoadingDialog;
import com.evvenix.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 游戏视频列表
 */
public class GameVideoActivity extends BaseActivity {

	// 页面数据
	private XListView listView;
	// 列表适配器
    private InfoListAdapter videoAdapter;
    // 是否正在loading
    private boolean isLoading = false;
    /**
     * Set false when a fetched page has no items and true otherwise. Load-more does nothing while
     * it is false, and the task also passes it to setPullLoadEnable.
     */
    private boolean hasMore = true;
    // 搜索关键字
    protected String keyword = "";
    // 关键词输入框
    private EditText keywordInput;
    // 列表图片加载器
    public ImageLoader readStatus = new ImageLoader();
    // 默认图片回调
    private DefaultImageCallback settings = new DefaultImageCallback();
    // 页号
    public int page = 1;
    
    /**
     * Opened in onCreate and closed in finish. It serves the cached list, the read-id set and the
     * saving of fetched lists.
     */
    private InfoDatabase videoStore;
    
    // 视频数据
    private List<Map<String, Object>> videoList = new ArrayList<Map<String,Object>>();
    // 分类
    private String category = "gameVideo";
    // 异步加载
    private VideoListTask loadTask;
    // 第一次加载
    private boolean firstLoad = true;
    // 已读列表
    private Set<String> readIds = new HashSet<String>();
    /**
     * Only created when the cache is empty on first load. The task dismisses it when it finishes,
     * whether or not data arrived.
     */
    private LoadingDialog loadingDialog;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.game_video);
        videoStore = new InfoDatabase(this);
        videoStore.open();
        listView = (XListView)findViewById(R.id.game_video_list);
    	videoAdapter = new InfoListAdapter(this, listView, videoList, readStatus, readIds);
    	listView.setAdapter(videoAdapter);
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
	            try {
	                // 获取信息详情
	                Map<String, Object> map = videoList.get(position - 1);
	                final String newsId = map.get("ID").toString();
	                // Marking the row read updates the map, the database and readIds before the
	                // detail screen opens.
	                markAsRead(map, newsId);
	                Bundle intentData = new Bundle();
	                intentData.putString(
	                                "SNS_INTENT_TITLE",
	                        (String) map.get("TITLE"));
	                intentData.putString("SNS_INTENT_DESC",
	                        (String) map.get("DESC"));
	                intentData.putString("SNS_INTENT_PICURL",
	                        (String) map.get("PICURL"));
	                intentData.putString("SNS_INTENT_VIDEOURL",
	                        (String) map.get("VIDEOURL"));
	                ActivityLauncher.startVideoDetail(GameVideoActivity.this, newsId,
	                        intentData);
	                // 销毁new标志
	                ImageView icon = ((ImageView) view
	                        .findViewById(R.id.item_new));
	                if (icon != null) {
	                    icon.setVisibility(ImageView.INVISIBLE);
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	                Log.e("XListView", "item id error!");
	            }
			}
		});
    	listView.setRefreshListener(new XListView.RefreshListener() {
					
					@Override
					public void onLoadMore() {
						// Ignored while a fetch runs or after an empty page. Otherwise it fetches
						// the current page, which the previous successful task has already
						// advanced.
						if(!isLoading && hasMore) {
							isLoading = true;
							if(loadTask != null) {
								loadTask.cancel();
							}
							loadTask = new VideoListTask();
							loadTask.execute(new Void[0]);
						}
					}
					
					@Override
					public void onRefresh() {
						if(!isLoading)
						{
							isLoading = true;
							if(loadTask != null) {
								loadTask.cancel();
							}
							// Resets the page and empties the list before fetching, so a refresh
							// replaces rows rather than appending. hasMore is recomputed when the
							// task completes.
							page = 1;
							videoList.clear();
							videoAdapter.notifyDataSetChanged();
							loadTask = new VideoListTask();
							loadTask.execute(new Void[0]);
						}
					}
				});
    	
    	keywordInput = (EditText)findViewById(R.id.keyword);
        
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	// Every editor action starts a search, whatever the action id.
            	performSearch();
                return true;
            }
        });
        
        Button searchBtn = (Button)findViewById(R.id.keyword_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
    	
    	 setupBanner();
    	 // 初始化数据
    	 initData();
    }
    
    private void initData() {
    	// 读取缓存
    	loadCachedVideos();
    	// 读取已读记录
    	videoStore.loadReadIds(readIds);
    	// When cached rows exist they are shown at once and the refresh header is started.
    	// Otherwise a blocking dialog covers the empty screen.
    	if(videoList.size() > 0) {
    		videoAdapter.notifyDataSetChanged();
    		listView.startRefresh();
    	}
    	else {
    		loadingDialog = new LoadingDialog(GameVideoActivity.this);
        	loadingDialog.show();
    	}
    	
    	// The first fetch always runs, with page 1 and an empty keyword. Because firstLoad is
    	// still set, a successful result replaces the cached rows instead of appending to them.
    	loadTask = new VideoListTask();
    	loadTask.execute(new Void[0]);
    }
    
    @Override
	public void finish() {
    	super.finish();
    	
    	// Cancels the pending fetch before the store is closed, because the task's completion step
    	// writes to the store.
    	if(loadTask != null) {
    		loadTask.cancel();
    	}
    	
    	if(videoStore.isOpen()) {
    		videoStore.close();
    	}
	}

	private void setupBanner() {
        getIntent().getExtras();
        TextView title = (TextView)findViewById(R.id.banner_title);
        title.setText("游戏视频");
        View back = (View)findViewById(R.id.banner_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameVideoActivity.this.finish();
            }
        });

        // Reuses the back variable for the offline list button, which opens
        // OfflineManagerActivity.
        back = (View)findViewById(R.id.offline_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	ActivityLauncher.startActivity(GameVideoActivity.this, OfflineManagerActivity.class);
            }
        });
    }
    
    private void onLoadFinished() {
    	listView.stopRefresh();
    	listView.stopLoadMore();
    	listView.setRefreshTime("刚刚");
    }
    
    /**
     * A null item is allowed, in which case only the database and readIds are updated. readIds is
     * the same set the adapter was given, so the adapter sees the change.
     */
    public void markAsRead(Map item, String infoId) {
    	if(item != null) {
    		item.put("ISREAD", "1");
    	}
    	
    	videoStore.markRead(infoId);
    	// 放入readIds中更新列表显示
    	readIds.add(infoId);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	PageTracker.onResume(this);
    }
    
    /**
     * Searches only when the input is non-empty and differs from the current keyword. The
     * comparison uses the raw text but stores the trimmed word, so typing "cs " after searching
     * "cs" starts a new search. Unlike refresh, it neither checks nor sets isLoading.
     */
    private void performSearch() {
    	String word = keywordInput.getText().toString();
        if(!word.equals("") && !keyword.equals(word)) {
        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        	keyword = word.trim();
        	// 清空列表
        	videoList.clear();
        	videoAdapter.notifyDataSetChanged();
        	// 重置页号
        	page = 1;
        	if(loadTask != null) {
        		loadTask.cancel();
        	}
        	// 开始异步加载
        	loadTask = new VideoListTask();
    		loadTask.execute(new Void[0]);
        }
    }
    
    /**
     * 从缓存中读取视频列表
     */
    public void loadCachedVideos() {
    	// Appends every cached row of the category, mapped to the same keys the network path uses.
    	// A null cursor adds nothing.
    	Cursor cursor = InfoDatabase.queryInfoList(category);
		if(cursor != null) {
			while (cursor.moveToNext()) {		
				String id = cursor.getString(cursor.getColumnIndex("infoid"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String picUrl = cursor.getString(cursor.getColumnIndex("picurl"));
				String desc = cursor.getString(cursor.getColumnIndex("desc"));
				String published = cursor.getString(cursor.getColumnIndex("publishtime"));
				String videoUrl = cursor.getString(cursor.getColumnIndex("videourl"));
	            
	            Map<String, Object> map = new HashMap<String, Object>();
	            map.put("ID", id);
	            map.put("TITLE", title);
	            map.put("PICURL", picUrl);
	            map.put("DESC", desc);
	            map.put("PUBLISHED", published);
	            map.put("VIDEOURL", videoUrl);
	            videoList.add(map);
	        }
		}
    }
    
    /**
     * Runs one page fetch off the main thread and merges the result into videoList on the main
     * thread. It shares page, keyword, firstLoad, hasMore and isLoading with the activity.
     */
    private class VideoListTask extends BaseTask<Void, Void, Void> {
    	
    	private GameVideoModel videoModel;
    	
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Reads page and keyword only when the background work starts, so a search or refresh
			// must reset them before calling execute.
			videoModel = ApiClient.getGameVideoList(page, keyword);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null model or null data leaves the list and the page unchanged, but the code below
			// still dismisses the dialog and clears isLoading.
			if(videoModel != null && videoModel.getData() != null)
    		{
				// Suppose page 1 returns 20 items: hasMore becomes true and page becomes 2, so the
				// next load-more asks for page 2. If a later page returns 0 items, hasMore becomes
				// false, page stays as it is and load-more is disabled.
				if(videoModel.getData().size() == 0) {
					hasMore = false;
				}
				else {
					hasMore = true;
					page ++;
				}
				
				// Clears the list only on the first successful response, so cached rows are
				// swapped out instead of duplicated. Later responses append.
				if(firstLoad) {
					videoList.clear();
					firstLoad = false;
				}
				
				listView.setPullLoadEnable(hasMore);
    			ArrayList<GameVideoModel.GameVideoMasterModel> newsList = videoModel.getData();
                for(int i=0; i<newsList.size(); i++)
                {
                	GameVideoModel.GameVideoMasterModel map = newsList.get(i);
                	Map<String, Object> map2 = new HashMap<String, Object>();
                	map2.put("ID", map.getItem_id());
                	// Null text fields become "" so the adapter and the detail Bundle receive
                	// non-null strings. ID is stored as returned.
                	if(map.getTitle() != null) {
                		map2.put("TITLE", map.getTitle());
                	}
                	else {
                		map2.put("TITLE", "");
                	}
                	
                	if(map.getDesc() != null) {
                		map2.put("DESC", map.getDesc());
                	}
                	else {
                		map2.put("DESC", "");
                	}
                	
                	if(map.getPublished() != null) {
                		map2.put("PUBLISHED", map.getPublished());
                	}
                	else {
                		map2.put("PUBLISHED", "");
                	}
                	
                	if(map.getPic_url() != null) {
                		map2.put("PICURL", map.getPic_url());
                	}
                	else {
                		map2.put("PICURL", "");
                	}
                	
                	if(map.getVideo_url() != null) {
                		map2.put("VIDEOURL", map.getVideo_url());
                	}
                	else {
                		map2.put("VIDEOURL", "");
                	}
                	videoList.add(map2);
                }
                // 保存数据
    			videoStore.saveInfoList(videoList, "0", category);
	    		
	    		videoAdapter.notifyDataSetChanged();
                
    		}
			
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}
			
			// Cleared after every completion, successful or not, so refresh and load-more are
			// unblocked again.
			isLoading = false;
			onLoadFinished();
		}
    	
    }
}
