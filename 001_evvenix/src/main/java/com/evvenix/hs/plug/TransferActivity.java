/*
 * Routing screen: it reads the view-template extras from its launching intent and, unless the
 * debug flag is on, starts the activity whose fully qualified class name arrives as the plug id.
 * It forwards every other extra under the same key and then finishes itself. If that class can't
 * be loaded, the error is printed and this screen stays open on its own layout. In debug mode it
 * instead wires buttons that open each card and guide screen directly.
 */
package com.evvenix.hs.plug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvenix.base.AppEngine;
import com.evvenix.hs.ui.game.CardsFiledGuideActivity;
import com.evvenix.hs.ui.game.CardsIntelligentMatch;
import com.evvenix.hs.ui.game.CardsLibrary;
import com.evvenix.hs.ui.game.CgroupSimulationActivity;
import com.evvenix.hs.ui.game.RaidersActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.ui.BaseActivity;

/**
 * 中转页：按传入的 plugId 跳转到目标页面，调试模式下显示各功能入口
 */
public class TransferActivity extends BaseActivity {

	protected String id;

	protected String title;

	protected String pic;

	protected String localDataPath;
	protected String dataFlag;
	protected String api;
	protected String itemView;
	protected String nextTemplet;
	protected String viewTempletName;
	protected String flag;
	protected String plugId;
	
	/**
	 * Private and set only here, so the redirect branch always runs and the debug buttons are
	 * never wired in this code.
	 */
	private boolean isDubug = false;
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.transfer_layout);
		// Runs before the redirect, so it happens even though this screen finishes at once.
		AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
		// Every field stays null when there is no intent or an extra is missing, and such null
		// values are still forwarded below.
		if (this.getIntent() != null) {
			this.id = this.getIntent().getStringExtra("VIEWTEMPLET_PARAM_ID");
			this.title = this.getIntent().getStringExtra("VIEWTEMPLET_PARAM_TITLE");
			this.pic = this.getIntent().getStringExtra("VIEWTEMPLET_PARAM_PIC");
			this.localDataPath = this.getIntent().getStringExtra("VIEWTEMPLET_LOCAL_DATA_PATH");
			this.dataFlag = this.getIntent().getStringExtra("VIEWTEMPLET_DATA_FLAG");
			this.api = this.getIntent().getStringExtra("VIEWTEMPLET_API");
			this.itemView = this.getIntent().getStringExtra("VIEWTEMPLET_ITEM_VIEW");
			this.nextTemplet = this.getIntent().getStringExtra("VIEWTEMPLET_NEXT_TEMPLET");
			this.viewTempletName = this.getIntent().getStringExtra("VIEWTEMPLET_VIEW_TEMPLET_NAME");
			this.flag = this.getIntent().getStringExtra("VIEWTEMPLET_FLAG");
			this.plugId = this.getIntent().getStringExtra("VIEWTEMPLET_PLUG_ID");
		}
		LogTool.e("id=" + id + ",title=" + title + ",pic=" + pic + ",localDataPath" + localDataPath + ",dataFlag=" + dataFlag + ",api=" + api + "itemVIew=" + itemView + "nextTemplet=" + nextTemplet + ",viewTempletName" + viewTempletName + ",flag" + flag
				+ ",plugId=" + plugId);

		if(!isDubug){
			try {
				// plugId must be a full class name; a null id or an unknown name throws, is caught
				// below, and leaves this screen showing the transfer layout.
				Class<?> gotoClass = Class.forName(plugId);
				Intent intent = new Intent(this, gotoClass);
				// The plug id is the only extra read above that is not forwarded.
				intent.putExtra("VIEWTEMPLET_PARAM_TITLE", title);
				intent.putExtra("VIEWTEMPLET_PARAM_PIC", pic);
				intent.putExtra("VIEWTEMPLET_LOCAL_DATA_PATH", localDataPath);
				intent.putExtra("VIEWTEMPLET_DATA_FLAG", dataFlag);
				intent.putExtra("VIEWTEMPLET_API", api);
				intent.putExtra("VIEWTEMPLET_ITEM_VIEW", itemView);
				intent.putExtra("VIEWTEMPLET_FLAG", flag);
				intent.putExtra("VIEWTEMPLET_PARAM_ID", id);
				intent.putExtra("VIEWTEMPLET_NEXT_TEMPLET", nextTemplet);
				intent.putExtra("VIEWTEMPLET_VIEW_TEMPLET_NAME", viewTempletName);
				this.startActivity(intent);
				// Reached only when startActivity did not throw; finishing removes this screen
				// from the back stack, so pressing back on the target skips it.
				this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// Each button opens one screen with no extras; only the adventure-mode button passes
			// data.
			findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TransferActivity.this, CardsLibrary.class);
					TransferActivity.this.startActivity(intent);
				}
			});
			findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TransferActivity.this, CardsFiledGuideActivity.class);
					TransferActivity.this.startActivity(intent);
				}
			});
			
			findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TransferActivity.this, CgroupSimulationActivity.class);
					TransferActivity.this.startActivity(intent);
				}
			});
			
			findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TransferActivity.this, CardsIntelligentMatch.class);
					TransferActivity.this.startActivity(intent);
				}
			});
			
			findViewById(R.id.btn6).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TransferActivity.this, RaidersActivity.class);
					TransferActivity.this.startActivity(intent);
				}
			});
			
			findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the dungeon list by class name through ActivityUtils, passing id "0"
					// and the title string as bundle extras.
					Bundle b = new Bundle();
					b.putString("VIEWTEMPLET_PARAM_ID", "0");
					b.putString("VIEWTEMPLET_PARAM_TITLE", "冒险模式");
					ActivityUtils.next(TransferActivity.this, "com.evvenix.hs.ui.game.DungeonListActivity", b);
				}
			});
		}
	
	}
}
