/*
 * Builds one list row per chapter of a single dungeon. Each row shows the chapter name over a
 * background chosen from the dungeon's name, a horizontal strip of that chapter's bosses, and a
 * bonus image that opens a full-width bonus dialog. The adapter keeps its own chapter list:
 * setData replaces it, addData appends to it, and both refresh the list view. getView rebuilds the
 * boss strip from the chapter's comma-separated boss id string on every bind.
 */
package com.evvenix.hs.plug.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.plug.DungeonParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.ChapterBean;
import com.evvenix.hs.plug.bean.ChapterBossBean;
import com.evvenix.hs.plug.bean.DungeonBean;
import com.evvenix.hs.plug.ui.game.dialog.BossBonusCardsDlg;
import com.evvenix.hs.plug.ui.game.fragment.ChapterListFragment;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter's own list: callers' lists are copied into it, so later changes to a passed list
	 * do not show until setData or addData runs again.
	 */
	private List<ChapterBean.Chapter> chapters = new ArrayList<ChapterBean.Chapter>();
	/**
	 * Only its name is read, to pick one background resource that every row shares.
	 */
	private DungeonBean.Dungeon dungeon;
	
	
	

	public ChapterListAdapter(Context context,DungeonBean.Dungeon dungeon) {
		super();
		this.context = context;
		this.dungeon = dungeon;
	}

	public void setData(List<ChapterBean.Chapter> chapters){
		this.chapters.clear();
		this.chapters.addAll(chapters);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends without checking for duplicates, so a chapter passed twice appears in two rows.
	 */
	public void addData(List<ChapterBean.Chapter> chapters){
		this.chapters.addAll(chapters);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int arg0) {
		return chapters.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids change whenever the list is replaced or reordered.
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating without a parent drops the layout params declared on the item's root
			// element.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			holder.chapterName = (TextView) convertView.findViewById(R.id.chapter_name);
			holder.imgBonus = (ImageView) convertView.findViewById(R.id.img_bonus);
			holder.bossRecyclerView = (RecyclerView) convertView.findViewById(R.id.boss_recycler_view);
			// The horizontal layout manager is attached once, when the row is created, and
			// survives reuse. Only the boss adapter is replaced on each bind.
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.bossRecyclerView.setLayoutManager(linearLayoutManager);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ChapterBean.Chapter chapter = chapters.get(arg0);
		holder.rootLayout.setBackgroundResource(ChapterListFragment.getResidChapterName(dungeon.getName()));
		holder.chapterName.setText(chapter.getName());
		//设置boss信息
		List<ChapterBossBean.ChapterBoss> chapterBossBeans = new ArrayList<ChapterBossBean.ChapterBoss>(); 
		String bossIds = chapter.getBosses();
		// For example, "3,7,x" gives 3 and 7, while "x" fails to parse and is skipped by the
		// catch. An empty string yields no bosses, and ids with no matching boss are dropped.
		String[] ids = bossIds.split(",");
		for(String s : ids){
			try {
				ChapterBossBean.ChapterBoss chapterBoss = DungeonParser.getChapterBossById(Integer.parseInt(s));
				if(chapterBoss!=null){
					chapterBossBeans.add(chapterBoss);
				}
			} catch (Exception e) {
				continue;
			}
		}
		// A fresh boss adapter is created per bind, so a reused row never keeps the previous
		// chapter's bosses.
		ChapterBossRvAdapter chapterBossRvAdapter = new ChapterBossRvAdapter(context, chapterBossBeans);
		holder.bossRecyclerView.setAdapter(chapterBossRvAdapter);
		//章节奖励
		final ViewHolder holder1 = holder;
		holder.imgBonus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				holder1.imgBonus.setImageResource(R.drawable.chapter_box_open);
				BossBonusCardsDlg bossBonusCardsDlg = new BossBonusCardsDlg(context,chapter.getBox_bonus());
				// The dialog's window width is set to the current activity's display width,
				// through a get-modify-set of its attributes, before it is shown.
				WindowManager windowManager = BaseActivity.getCurrentActivity().getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = bossBonusCardsDlg.getWindow().getAttributes();
				lp.width = display.getWidth();
				bossBonusCardsDlg.getWindow().setAttributes(lp);
				bossBonusCardsDlg.show();
			}
		});
		
		return convertView;
	}
	
	 protected class ViewHolder {
		 public LinearLayout rootLayout;
		 public TextView chapterName;
		 public ImageView imgBonus;
		 public RecyclerView bossRecyclerView;
	 }
}
