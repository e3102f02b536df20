/*
 * Shows a grid of wallpaper thumbnails for the category id passed in the "catwordid" extra, loaded
 * from the server page by page. WallListTask fetches the first page behind a loading dialog, and
 * the grid's load-more callback runs an anonymous task that increments page and fetches the next
 * one. Both tasks send the launcher's desired minimum wallpaper width only when it exceeds the
 * screen width by less than 50 pixels. Both also append maps holding "pic_url" and "pic_thumb_url"
 * to wallItems, which the adapter reads. Tapping a cell hands the whole list and the tapped index
 * to WallSwitcher.
 */
package com.evvenix.hs.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.task.BaseTask;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.FileCache;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.model.WallModel;
import com.evvenix.net.ApiClient;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.WallGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏壁纸
 */
public class GameWallPaperActivity extends BaseActivity {

    /** Dialog */
    private LoadingDialog loadingDialog;
    /** WallGridView*/
    private WallGridView gridView;
    /**
     * Shared by both tasks, the adapter and the click handler. setupGrid creates it before any
     * task is started.
     */
    private ArrayList<Map<String, Object>> wallItems;
    /** ProgressBar show while loading the next page*/
    private ProgressBar footerProgress;
    private WallAdapter adapter;
    /**
     * Static, so every instance of this activity shares one loader.
     */
    public static ImageLoader imageLoader = new ImageLoader();
    /** the page index of the network request*/
    private int page = 1;
    /**
     * Set when a load-more page comes back empty, or when the first page gets no model. It only
     * stops the footer progress from showing; load-more requests still run.
     */
    private boolean noMoreData = false;
    private String categoryId = "";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_wallpaper_page);
        categoryId = getIntent().getStringExtra("catwordid");
        setupBanner();
        setupGrid();
        // The back button is wired here rather than in setupBanner.
        View back = (View)findViewById(R.id.banner_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameWallPaperActivity.this.finish();
            }
        });
    }
    
    //初始化壁纸列表并加载第一页数据
    public void setupGrid() {
        wallItems = new ArrayList<Map<String, Object>>();
        gridView = (WallGridView) findViewById(R.id.wall_grid);
        // The first-page task starts before the adapter exists. Its completion step calls
        // refreshGrid, which depends on the adapter assigned a few lines below.
        WallListTask task = new WallListTask();
        task.execute(new Void[]{});
        footerProgress = (ProgressBar) findViewById(R.id.footer_progressbar);
        adapter = new WallAdapter(this, imageLoader);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int index, long arg3) {
                Intent intent=new Intent(GameWallPaperActivity.this, WallSwitcher.class);
                Bundle bundle=new Bundle();
                // Passes the whole list, an ArrayList of HashMaps, as a Serializable, together
                // with the tapped index, so the next screen can page through every loaded
                // wallpaper.
                bundle.putSerializable("gridItems", wallItems);
                intent.putExtras(bundle);
                intent.putExtra("index",index);
                startActivity(intent);
            }
        });
        
        gridView.setOnLoadMoreListener(new WallGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new AsyncTask<Void, Void, Void>() {
                    private WallModel wallModel = null;
                    @Override
                    protected void onPreExecute() {
                    	if(!noMoreData) {
                    		footerProgress.setVisibility(ProgressBar.VISIBLE);                        
                    	}
                    }
                    
                    @Override
                    protected Void doInBackground(Void... param) {
                    	// Incremented before the request and never rolled back. After page 1, the
                    	// first load-more asks for page 2; if that fails, the next one asks for
                    	// page 3.
                    	page += 1;  
                        WallpaperManager wallManager = WallpaperManager.getInstance(GameWallPaperActivity.this);
                        Log.i("LuncherHeight", "" + wallManager.getDesiredMinimumHeight());
                        Log.i("LuncherWidth", "" + wallManager.getDesiredMinimumWidth());
                        
                        DisplayMetrics  dm = new DisplayMetrics();
                        
                        Display display = getWindowManager().getDefaultDisplay();   
                        
                        display.getMetrics(dm);  
                        int displayWidth = dm.widthPixels;
                        int displayHeight = dm.heightPixels;
                        Log.i("displayWidth", ""+displayWidth);
                        Log.i("displayHeight", ""+displayHeight);
                        String lwidth = "";
                        // Suppose the desired width is 1080 and the screen is 1080: the difference
                        // is 0 and "1080" is sent. Suppose the desired width is 1440: the
                        // difference is 360 and "" is sent. A desired width smaller than the
                        // screen also passes the test.
                        if(wallManager.getDesiredMinimumWidth() - displayWidth < 50) {
                        	lwidth = wallManager.getDesiredMinimumWidth() + "";
                        }
                        else {
                        	lwidth = "";
                        }
                        this.wallModel = ApiClient.getWallList(categoryId, lwidth, page+ "");
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void param) {
                        showPage(param);
                    }
                    
                    protected void showPage(Void param) {
                        // A null model hides the footer and ends loading without setting
                        // noMoreData, so a later scroll can retry. An empty or null list marks the
                        // end of the data.
                        if (this.wallModel != null) {
                            ArrayList<WallModel.WallMasterModel> dataList = this.wallModel.getData();
                            if(dataList != null && dataList.size() > 0) {
                               for(int i =0; i < dataList.size(); ++i) {
                            	   WallModel.WallMasterModel wallMasterModel = dataList.get(i);
                            	   Map<String, Object> wallItem = new HashMap<String, Object>();
                                   wallItem.put("pic_url", wallMasterModel.getPic_url());
                                   wallItem.put("pic_thumb_url", wallMasterModel.getPic_thumb_url());
                            	   wallItems.add(wallItem);
                               }
                               refreshGrid();
                            }
                            else {
                            	noMoreData = true;
                            	footerProgress.setVisibility(ProgressBar.INVISIBLE);
                            	gridView.loadComplete();
                            }
                        }
                        else {
                            footerProgress.setVisibility(ProgressBar.INVISIBLE);
                            gridView.loadComplete();
                        }
                    }
                }.execute();
            }
        });
        
        
    }
    
    /**
     * Redraws the grid from wallItems, then hides the footer and calls loadComplete so the grid
     * can ask for another page.
     */
    protected void refreshGrid() {
    	 adapter.notifyDataSetChanged();
         footerProgress.setVisibility(ProgressBar.INVISIBLE);
         gridView.loadComplete();
	}

	private void setupBanner() {
        TextView title = (TextView)findViewById(R.id.banner_title);
        title.setText("壁纸");
    }
	/**
	 * 异步加载第一页壁纸数据
	 *
	 */
    private class WallListTask extends BaseTask<Void, Void, Void> {

        private WallModel wallModel;
        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(GameWallPaperActivity.this);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... param) {
        	WallpaperManager wallManager = WallpaperManager.getInstance(GameWallPaperActivity.this);
            
            DisplayMetrics  dm = new DisplayMetrics();
            
            Display display = getWindowManager().getDefaultDisplay();   
            
            display.getMetrics(dm);  
            int displayWidth = dm.widthPixels;
            int displayHeight = dm.heightPixels;
            
            String lwidth = "";
            if(wallManager.getDesiredMinimumWidth() - displayWidth < 50) {
            	lwidth = wallManager.getDesiredMinimumWidth() + "";
            }
            else {
            	lwidth = "";
            }
            // Always requests the page held in page, which is 1 at this point, using the same
            // width rule as load-more.
            this.wallModel = ApiClient.getWallList(categoryId, lwidth, page+ "");
            
            Log.i("displayHeight", ""+displayHeight);
            
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // An empty first page only shows a toast, while a null model also sets noMoreData. In
            // both cases the dialog below is dismissed.
            if (wallModel != null) {
            	ArrayList<WallModel.WallMasterModel> dataList = this.wallModel.getData();
            	if(dataList != null && dataList.size() > 0) {
                    for(int i =0; i < dataList.size(); ++i) {
                    	WallModel.WallMasterModel wallMasterModel = dataList.get(i);
                    	Map<String, Object> wallItem = new HashMap<String, Object>();
                        wallItem.put("pic_url", wallMasterModel.getPic_url());
                        wallItem.put("pic_thumb_url", wallMasterModel.getPic_thumb_url());
                    	wallItems.add(wallItem);
                    }
                    refreshGrid();
                }
                else {
                	ToastUtil.show("壁纸列表获取失败，请检查您的网络");
                }
            }
            else {
            	noMoreData = true;
            	ToastUtil.show("壁纸列表获取失败，请检查您的网络");
            }
            if(loadingDialog != null && loadingDialog.isShowing()) {
            	loadingDialog.dismiss();
            }
        }
    }
    
    
    /**
     * Reads the outer wallItems directly, so its count follows whatever the tasks have appended.
     * getItem returns the position, not the map.
     */
    public  class WallAdapter extends BaseAdapter {
        public ImageLoader.ImageCallback imageCallback = new DefaultImageCallback();
        public ImageLoader imageLoader;
        private Context context;
        
        public WallAdapter(Context context, ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            this.context = context;
        }

        public int getCount() {
            return wallItems.size();
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Decodes the file that FileCache maps for bitmapId with second argument 0. The method is
         * synchronized on the adapter.
         */
        public synchronized Bitmap decodeCachedBitmap(Context context, String bitmapId) {
            return BitmapFactory.decodeFile(FileCache.getPath(bitmapId, 0));
        }

        /**
         * Builds a new ImageView on every call and ignores the recycled view. With a 1080-pixel
         * screen, width is floor(507.6) = 507 and height is floor(507 / 1.8214285714285714) = 278.
         */
        public View getView(int i, View view, ViewGroup group) {
        	ImageView imgView = new ImageView(context);
        	imgView.setAdjustViewBounds(true);
        	DisplayMetrics  dm = new DisplayMetrics();
            
            Display display = getWindowManager().getDefaultDisplay();   
            
            display.getMetrics(dm);  
            double width = Math.floor(dm.widthPixels * 0.47);
            double height = Math.floor(width / 1.8214285714285714);
            imgView.setLayoutParams(new AbsListView.LayoutParams((int)width,(int)height));
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setPadding(2,2,2,2);
            imgView.setBackgroundResource(R.drawable.default_img);
            // Concatenating with "" turns a missing thumbnail URL into the string "null" instead
            // of passing a null reference.
            imageLoader.loadImage(imgView, wallItems.get(i).get("pic_thumb_url") + "", imageCallback);
            return imgView;
        }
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
}
