/*
 * Lists offline video downloads with their progress, lets the user play finished items, pause or
 * resume the rest, and select several items for deletion. OfflineItemAdapter takes the list from
 * DownloadHelper when it is built and fills checkStates with one flag per row at the same
 * positions. bindItem fills a row from the item's current DownloadInfo and registers this activity
 * as that item's download listener. Start, progress, pause and completion callbacks redraw only
 * the row recorded in refreshTarget, on the UI thread. Errors and loss of Wi-Fi redraw the whole
 * list, and deleting builds a new adapter from the downloads that remain.
 */
package com.evvenix.hs.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.download.DownloadHelper;
import com.evvenix.download.OfflineDownloadManager;
import com.evvenix.download.OfflineDownloadManager.DOWNLOAD_STATE;
import com.evvenix.hs.R;
import com.evvenix.model.GameVideoModel.GameVideoMasterModel;
import com.evvenix.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OfflineManagerActivity extends BaseActivity
			implements OfflineDownloadManager.DownloadListener,OfflineDownloadManager.NetworkListener{
	private ListView listView;
	/**
	 * Static, so one loader is shared by every instance of this screen.
	 */
	public static ImageLoader imageLoader=new  ImageLoader();
	private OfflineItemAdapter adapter;
	private DownloadHelper downloadManager=new DownloadHelper();
	/**
	 * Holds the row most recently bound in the loading state; callbacks for any other download are
	 * ignored.
	 */
	private DownloadRefreshTarget refreshTarget=null;
	private LinearLayout funcBar;
	protected boolean inSelectMode=false;
	/**
	 * One flag per adapter position, cleared and refilled each time an adapter is built; bindItem
	 * and onItemClick index it by row position.
	 */
	private ArrayList<Boolean> checkStates = new ArrayList<Boolean>();
	 /**
	  * Item ids of the checked rows, added and removed as rows are toggled in select mode.
	  */
	 public ArrayList <String> selectedIds = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_list);
		initViews();	 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume so Wi-Fi loss reaches this screen while it is in front.
		downloadManager.setNetworkListener(this);
		PageTracker.onResume(this);
	}
	/**
	 * 初始化控件和回调
	 */
	private void initViews() {
		listView = (ListView) this.findViewById(R.id.offline_listview);
		adapter=new OfflineItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		funcBar=(LinearLayout) findViewById(R.id.offline_list_func);
		funcBar.setVisibility(View.GONE);
		findViewById(R.id.banner_back).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.offline_list_edit).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit only enters select mode. Cancel leaves it without clearing checkStates or
				// selectedIds, so earlier checks reappear when edit is pressed again.
				if (!inSelectMode) {
					inSelectMode=true;
					adapter.notifyDataSetChanged();
					funcBar.setVisibility(View.VISIBLE);
				}
			}
		});
		findViewById(R.id.offline_list_func_cancel).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inSelectMode=false;
				adapter.notifyDataSetChanged();
				funcBar.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.offline_list_func_delete).setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				inSelectMode=false;
				// 删除选中的
				for (int i = 0; i < selectedIds .size(); i++) {
					downloadManager.pauseDownload(selectedIds.get(i));
					downloadManager.deleteDownload(selectedIds.get(i));
				}
				selectedIds.clear();
				// A new adapter reloads the remaining downloads and rebuilds checkStates with
				// every flag false, matching the cleared selectedIds.
				adapter = new OfflineItemAdapter();
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(adapter);
				funcBar.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 列表项的控件缓存
	 */
	class ItemViewHolder{
		int position;
		TextView titleView;
		TextView introView;
		TextView publishView;
		ImageView coverView;
		LinearLayout progressBar;
		TextView progressText;
		ImageView deleteIcon;
		ImageView stateIcon;
		OfflineDownloadManager.DownloadInfo downloadState;
	}
	private class OfflineItemAdapter extends	BaseAdapter implements AdapterView.OnItemClickListener{
		private ArrayList<GameVideoMasterModel> items;
		private ImageLoader.ImageCallback imageCallback=new DefaultImageCallback();
		OfflineItemAdapter(){
			items=DownloadHelper.getOfflineVideos();
			// An empty or null list resets the offline data and shows a toast. A null list is
			// replaced by an empty one so getCount and the loop below still work.
			if (items == null|| items.size()==0) {
				DownloadHelper.resetOfflineData();
				ToastUtil.showToast("无离线视频");
				if (items == null) {
					items = new ArrayList<GameVideoMasterModel>();
				}
			}
			checkStates .clear();
			for (int i = 0; i < items.size (); i++) {
				checkStates .add (false);
			}
		}
		@Override
		public int getCount() {
			return items.size();
		}

		public GameVideoMasterModel getModel(int position) {
			return items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getModel(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder=null;
			GameVideoMasterModel master=getModel(position);
			if (convertView != null) {
				viewHolder=(ItemViewHolder) convertView.getTag();
			}
			//当前行无数据，或者已经被其他数据复用了
			if (convertView ==null || viewHolder == null||viewHolder.position != position) {
				convertView=LayoutInflater.from(parent.getContext()).inflate(
						R.layout.offline_item,parent,false);
				viewHolder=new ItemViewHolder();
				viewHolder.position=position;
				viewHolder.titleView=(TextView) convertView.findViewById(
						R.id.textView_title);
				viewHolder.introView=(TextView) convertView.findViewById(
						R.id.textView_intro);
				viewHolder.publishView=(TextView) convertView.findViewById(
						R.id.textView_publishtime);
				viewHolder.coverView=(ImageView) convertView.findViewById(
						R.id.imageView_item);
				viewHolder.deleteIcon=(ImageView) convertView.findViewById(
						R.id.list_item_del_icon);
				viewHolder.progressBar=(LinearLayout) convertView.findViewById(
						R.id.offline_item_progress);
				viewHolder.progressText=(TextView) convertView.findViewById(
						R.id.offline_item_progress_text);
				// This DownloadInfo is captured once per row; the download callbacks compare it by
				// reference to find the row to refresh.
				viewHolder.downloadState=DownloadHelper.getDownloadInfo(master.getItem_id());
				viewHolder.stateIcon=(ImageView) convertView.findViewById(
						R.id.offline_item_state_icon);
				convertView.setTag(viewHolder);
				convertView.setId(position);
				viewHolder.coverView.setBackgroundResource(R.drawable.default_img);
				imageLoader.loadImage(viewHolder.coverView, master.getPic_url(), imageCallback);
			}
			bindItem(master, viewHolder);
			return convertView;
		}
			
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GameVideoMasterModel master=getModel(position);
			String itemid=master.getItem_id();
			// In select mode a tap flips the row's flag and its icon directly, without rebinding
			// the row.
			if (inSelectMode) {//进入多选状态
				ImageView checkIcon=(ImageView) view.findViewById(R.id.list_item_del_icon);
				boolean currentState=!checkStates.get(position);
				checkStates.set(position, currentState );
				if (currentState ) {
					checkIcon.setImageResource(R.drawable.select_checked);
					selectedIds.add(itemid);
				}else {
					checkIcon.setImageResource(R.drawable.select_dot);
					selectedIds.remove(itemid);
				}
			}else {
				OfflineDownloadManager.DownloadInfo downloadState = DownloadHelper.getDownloadInfo(itemid);
				if (downloadState != null) {
					// A finished item opens the player on its local URL, a loading item is paused
					// and redrawn, and a paused item is started again. Any other state does
					// nothing on tap.
					if (downloadState.state == DOWNLOAD_STATE.DL_COMPLETE) {
						Bundle aBundle = new Bundle();
						aBundle.putString("url", DownloadHelper.getLocalUrl(master.getItem_id()));
						aBundle.putString("title", master.getTitle());
						aBundle.putString("itemid", master.getItem_id());
						ActivityLauncher.startVideoPlayer(OfflineManagerActivity.this, aBundle);
					} else if (downloadState.state==DOWNLOAD_STATE.DL_LOADING){
						downloadManager.pauseDownload(itemid);
						notifyDataSetChanged();
					}else if (downloadState.state==DOWNLOAD_STATE.DL_PASUE) {
						downloadManager.startDownload(master, OfflineManagerActivity.this, true, false);
					}
				}
			}
					
		}
		
	};
	private void refreshItem(){
		// The rebind is posted to the UI thread, where views must be changed; refreshTarget is
		// read when the runnable runs, not when it is posted.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bindItem(refreshTarget.model, refreshTarget.holder);
			}
		});
	}

	private void bindItem(GameVideoMasterModel model,ItemViewHolder holder){
		if (holder == null|| model == null) {
			return;
		}
		holder.titleView.setText(model.getTitle());
		if (model.getPublished() != null&&! "".equals(model.getPublished())) {
			holder.publishView.setText(ActivityLauncher.formatPublishTime(model.getPublished()));
		}
		if (inSelectMode) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
			if(checkStates.get(holder.position)){
				holder.deleteIcon.setImageResource(R.drawable.select_checked);
			}else {
				holder.deleteIcon.setImageResource(R.drawable.select_dot);
			}
		}else {
			holder.deleteIcon.setVisibility(View.GONE);
			
		}
		// The listener is registered again for this item on every bind.
		downloadManager.setDownloadListener(model.getItem_id(), this);
		OfflineDownloadManager.DownloadInfo downloadState = DownloadHelper.getDownloadInfo(model.getItem_id());
		// The bar is 80 dp at full progress: 0.375 gives 80 * 0.375 = 30, truncated to an int and
		// then converted to pixels.
		int progressViewWidth=(int)(1.0*80*downloadState.progress);
		holder.progressBar.getLayoutParams().width=ActivityLauncher.dipToPx((float) progressViewWidth);
		DecimalFormat df=new DecimalFormat();
		// Two fixed decimals for the percentage, so 0.375 is shown as "37.50%".
		df.applyPattern("0.00");
		// Cleared first, so idle and failed rows, which set no icon, do not keep the icon from an
		// earlier bind.
		holder.stateIcon.setImageResource(0);
		if (downloadState.state == DOWNLOAD_STATE.DL_COMPLETE) {
			holder.progressText.setText("已完成");
			holder.stateIcon.setImageResource(R.drawable.offline_play);
		}else if (downloadState.state == DOWNLOAD_STATE.DL_LOADING) {
			// With several downloads loading, the row bound last becomes the only one refreshed by
			// the callbacks.
			refreshTarget=new DownloadRefreshTarget();
			refreshTarget.model=model;
			refreshTarget.holder=holder;
			holder.progressText.setText(df.format(downloadState.progress*100.0F) + "%");
			holder.stateIcon.setImageResource(R.drawable.offline_pause);
		}else if (downloadState.state == DOWNLOAD_STATE.DL_PASUE) {
			holder.progressText.setText("已暂停");
			holder.stateIcon.setImageResource(R.drawable.offline_download);
		} else if (downloadState.state == DOWNLOAD_STATE.DL_IDLE) {
			holder.progressText.setText("等待中");
		} else {
			holder.progressText.setText("下载失败");
		}
		holder.introView.setText("文件大小: "+ActivityLauncher.formatFileSize(downloadState.fileSize));
	}
	
	public static class DownloadRefreshTarget{
		public GameVideoMasterModel model;
		public ItemViewHolder holder;
	}

	@Override
	public void onDownloadProgress(float progress, OfflineDownloadManager.DownloadInfo downloadState) {
		// Progress redraws are skipped in select mode, so they do not rebind rows while the user
		// is checking them.
		if (!inSelectMode) {
			if (refreshTarget != null && refreshTarget.holder.downloadState == downloadState) {
				refreshItem();
			} 
		}
	}

	@Override
	public void onDownloadStart(OfflineDownloadManager.DownloadInfo downloadState) {
		if (refreshTarget != null && refreshTarget.holder.downloadState == downloadState) {
			refreshItem();
		}

	}

	@Override
	public void onDownloadPause(OfflineDownloadManager.DownloadInfo downloadState) {
		if (refreshTarget != null && refreshTarget.holder.downloadState == downloadState) {
			refreshItem();
		}
	}

	@Override
	public void onDownloadComplete(OfflineDownloadManager.DownloadInfo downloadState) {
		if (refreshTarget != null && refreshTarget.holder.downloadState == downloadState) {
			refreshItem();
		}
	}
	@Override
	public void onDownloadError(OfflineDownloadManager.DownloadInfo downloadState) {
		// Errors redraw every visible row instead of only refreshTarget.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onWifiDisconnected() {
		adapter.notifyDataSetChanged();
		// The dialog is shown only while the activity is not finishing, and any exception from
		// showing it is caught and printed. The OK button only closes it.
		if (this != null && ! isFinishing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("检测到WIFI网络已断开, 所有下载暂停");
                builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show(); 
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
