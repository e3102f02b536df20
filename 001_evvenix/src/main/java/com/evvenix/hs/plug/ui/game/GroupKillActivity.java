/*
 * Shows one card combination, chosen by an id string from the launching intent: its name, a grid
 * of its card images and its description lines. A background thread reads the combination table
 * and the card table from local JSON files and records the index of the matching combination. It
 * then posts message 1 to mHandler, which fills the views on the main thread. The grid adapter
 * looks up each card id in the card table to find its image. If the id is empty or matches
 * nothing, the index stays -1 and the views stay empty.
 */
package com.evvenix.hs.plug.ui.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.CombinationSkillBean;
import com.evvenix.hs.plug.ui.view.GameGridView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupKillActivity extends BaseActivity {

	private TextView group_kill_name;
	private GameGridView group_kill_grid;
	private LinearLayout group_kill_layout;
	
	private String id;
	
	private CardsIDBean cardsIDbean;
	private CombinationSkillBean comSkill;
	/**
	 * Index in comSkill's data of the combination whose id matches; -1 means none was found and
	 * makes initData do nothing.
	 */
	private int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("组合技详情");
		setActionBar();
		setContentView(R.layout.group_kill_activity);
		
		id = getIntent().getStringExtra("id");
		
		initView();
		// Views are bound before the thread starts so that initData, run later from the handler,
		// can fill them.
		startThread();
	}
	
	private void initView() {
		group_kill_name = (TextView)findViewById(R.id.group_kill_name);
		group_kill_grid = (GameGridView)findViewById(R.id.group_kill_grid);
		group_kill_layout = (LinearLayout)findViewById(R.id.group_kill_layout);
	}
	
	private void initData() {
		// no matching combination was found
		if (position < 0) {
			return;
		}
		// Card ids in display order: slot 1, then 6, then 2 to 5. Slots holding "0" are skipped,
		// so ids 10, 0, 0, 0, 0, 20 in slots 1 to 6 show 10 then 20.
		List<String> listStr = new ArrayList<String>();
		if(!comSkill.getData().get(position).getCard_id_1().equals("0")) {
			listStr.add(comSkill.getData().get(position).getCard_id_1());
		}
		if(!comSkill.getData().get(position).getCard_id_6().equals("0")) {
			listStr.add(comSkill.getData().get(position).getCard_id_6());
		}
		if(!comSkill.getData().get(position).getCard_id_2().equals("0")) {
			listStr.add(comSkill.getData().get(position).getCard_id_2());
		}
		if(!comSkill.getData().get(position).getCard_id_3().equals("0")) {
			listStr.add(comSkill.getData().get(position).getCard_id_3());
		}
		if(!comSkill.getData().get(position).getCard_id_4().equals("0")) {
			listStr.add(comSkill.getData().get(position).getCard_id_4());
		}
		if(!comSkill.getData().get(position).getCard_id_5().equals("0")) {
			listStr.add(comSkill.getData().get(position).getCard_id_5());
		}
		
		group_kill_name.setText(comSkill.getData().get(position).getName());
		
		GridViewAdapter adapter = new GridViewAdapter(GroupKillActivity.this,listStr);
		group_kill_grid.setAdapter(adapter);
		
		// Description lines are separated by '#'; each part becomes its own TextView, so "a#b"
		// adds two lines.
		String[] name = comSkill.getData().get(position).getDescs().split("#");
		for(int i=0;i<name.length;i++){
			TextView text = new TextView(this);
			text.setTextColor(getResources().getColor(R.color.t_3));
			text.setTextSize(16);
			text.setLineSpacing(8.4f, 1);
			text.setText(name[i]);
			group_kill_layout.addView(text);
		}
	}
	
	private void Readjson() {
		// Both tables are read and parsed on the worker thread. The card table is assigned before
		// the message is posted, so the adapter can use it once initData builds the grid.
		String jsonString = FileUtils.getTextFromLocal(GroupKillActivity.this,"guide/tblcombinationskill/total/total.json"); 
		comSkill = GameApiClient.parseJsonObject(jsonString,CombinationSkillBean.class);
		if(!id.equals("")) {
			// Linear search that stops at the first matching id, so with duplicate ids the
			// earliest entry wins.
			for(int i=0;i<comSkill.getData().size();i++){
				if(comSkill.getData().get(i).getId().equals(id)) {
					position = i;
					break;
				}
			}
		}
		
		String jsonCard_id = FileUtils.getTextFromLocal(GroupKillActivity.this,"guide/tblcards/total/total.json"); 
		cardsIDbean = GameApiClient.parseJsonObject(jsonCard_id,CardsIDBean.class);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; only what 1 triggers any work.
	 */
	public Handler mHandler=new Handler()	
	{
		 @Override  
		 public void handleMessage(Message msg) {  
			 switch (msg.what) {
			 case 1:
				 initData();
				 break;
			 default:
				 break;
			 }
			 super.handleMessage(msg);
		 }
	};
	
	public void startThread(){	  
		  Thread thread =new Thread(new Runnable(){
			  public void run(){
				  // The message is sent only after Readjson returns, so initData always sees the
				  // parsed data and the found index.
				  Message message = new Message();
				  Readjson();
				  
				  message.what = 1;
				  mHandler.sendMessage(message);
				}
		    });
		  thread.start();  
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityUtils.goBack(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 卡牌数据的适配器
	 */
	private class GridViewAdapter extends BaseAdapter {
		private LayoutInflater mInflaterGrid;
		private List<String> listStr;

		public GridViewAdapter(Context context,List<String> listStr) {
			this.listStr = listStr;
			this.mInflaterGrid = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listStr.size();
		}

		@Override
		public Object getItem(int position) {
			return listStr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflaterGrid.inflate(
					R.layout.key_card_cell, null);
			ImageView ivImageView = (ImageView) view.findViewById(R.id.iv);
			
			// Each cell scans the whole card table for its id and loads the image of the first
			// match; an id with no match, or a null table, leaves the image empty.
			if(cardsIDbean != null) {
				for(int j=0;j<cardsIDbean.getData().size();j++){
					if(listStr.get(position).equals(cardsIDbean.getData().get(j).getId())) {	
						ImageLoader.getInstance().displayImage(cardsIDbean.getData().get(j).getPic_url_ossdata(), ivImageView,
								GlobalDefine.gloablImageWhiteOption);
						break;
					}
				}	
			}
			return view;

		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logs the analytics event each time the screen resumes, not only when it is created.
		MobclickAgent.onEvent(this, "CardGroupRaiders_GroupKillDetails");
	}

}
