/*
 * Lists the chapters of one dungeon, each as a card with the chapter name, a background picked
 * from the dungeon name, a horizontal RecyclerView of its bosses and a bonus chest button. setData
 * replaces the adapter's own list and addData appends to it, and both refresh the view. On each
 * bind, getView turns the chapter's comma-separated boss ids into ChapterBoss objects through
 * DungeonParser and hands them to a new ChapterBossRvAdapter. Tapping the chest opens a full-width
 * BossBonusCardsDlg when the chapter has bonus data.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.ChapterBean;
import com.evvenix.hs.bean.ChapterBossBean;
import com.evvenix.hs.bean.DungeonBean;
import com.evvenix.hs.ui.game.Tool.DungeonParser;
import com.evvenix.hs.ui.game.dialog.BossBonusCardsDlg;
import com.evvenix.hs.ui.game.fragment.ChapterListFragment;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {

	private Context context;
	private List<ChapterBean.Chapter> chapters = new ArrayList<ChapterBean.Chapter>();
	/**
	 * Dungeon whose name picks the background for every chapter cell; getView reads it on each
	 * bind, so it must not be null.
	 */
	private DungeonBean.Dungeon dungeon;

	public ChapterListAdapter(Context context, DungeonBean.Dungeon dungeon) {
		this.context = context;
		this.dungeon = dungeon;
	}

	public void setData(List<ChapterBean.Chapter> chapters) {
		this.chapters.clear();
		this.chapters.addAll(chapters);
		notifyDataSetChanged();
	}

	public void addData(List<ChapterBean.Chapter> chapters) {
		this.chapters.addAll(chapters);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int i) {
		return chapters.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final ChapterListAdapter.ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_chapter,
					null);
			holder = new ChapterListAdapter.ViewHolder();
			view.setTag(holder);
			holder.rootLayout = (LinearLayout) view
					.findViewById(R.id.root_layout);
			holder.chapterName = (TextView) view
					.findViewById(R.id.chapter_name);
			holder.imgBonus = (ImageView) view.findViewById(R.id.img_bonus);
			holder.bossRecyclerView = (RecyclerView) view
					.findViewById(R.id.boss_recycler_view);
			// The layout manager is attached once, when the cell is created, and makes the boss
			// row scroll horizontally; recycled cells keep it and only receive a new adapter.
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
			holder.bossRecyclerView.setLayoutManager(layoutManager);
		} else {
			holder = (ChapterListAdapter.ViewHolder) view.getTag();
		}
		final ChapterBean.Chapter chapter = chapters.get(i);

		holder.rootLayout
				.setBackgroundResource(ChapterListFragment
						.getResidChapterName(dungeon.getName()));
		holder.chapterName.setText(chapter.getName());
		List<ChapterBossBean.ChapterBoss> chapterBosses = new ArrayList<ChapterBossBean.ChapterBoss>();
		// Each id is parsed and looked up separately, and an id that fails to parse or matches no
		// boss is skipped. For example, "3,7,x" yields only the bosses for 3 and 7. An empty
		// string yields no bosses, because split returns one empty token that fails to parse.
		String[] bossesId = chapter.getBosses().split(",");
		for (String id : bossesId) {
			try {
				ChapterBossBean.ChapterBoss chapterBoss = DungeonParser
						.getChapterBossById(Integer.parseInt(id));
				if (chapterBoss != null) {
					chapterBosses.add(chapterBoss);
				}
			} catch (Exception e) {

			}
		}
		ChapterBossRvAdapter bossRvAdapter = new ChapterBossRvAdapter(context,
				chapterBosses);
		holder.bossRecyclerView.setAdapter(bossRvAdapter);
		holder.imgBonus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing happens when the chapter has no bonus data; otherwise the chest image
				// switches to its open state before the dialog appears.
				if (!TextUtils.isEmpty(chapter.getBox_bonus())) {
					holder.imgBonus
							.setImageResource(R.drawable.chapter_box_open);
					BossBonusCardsDlg dialog = new BossBonusCardsDlg(context,
							chapter.getBox_bonus());
					Display dis = BaseActivity.getCurrentActivity()
							.getWindowManager().getDefaultDisplay();
					// The dialog window is widened to the current activity's display width before
					// show is called.
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					params.width = dis.getWidth();
					dialog.getWindow().setAttributes(params);
					dialog.show();
				}
			}
		});
		return view;
	}

	protected class ViewHolder {
		public LinearLayout rootLayout;
		public TextView chapterName;
		public ImageView imgBonus;
		public RecyclerView bossRecyclerView;
	}
}
