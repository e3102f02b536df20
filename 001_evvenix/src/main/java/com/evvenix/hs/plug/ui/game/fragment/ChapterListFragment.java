/*
 * Lists the chapters of one dungeon passed in the fragment arguments. onViewCreated reads the
 * dungeon, finds the list view, builds a ChapterListAdapter for that dungeon and fills it from
 * DungeonParser. The steps run in that order because each one uses what the previous one set.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvenix.hs.plug.DungeonParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.ChapterListAdapter;
import com.evvenix.hs.plug.bean.ChapterBean;
import com.evvenix.hs.plug.bean.DungeonBean;
import com.evvenix.ui.BaseFragment;

public class ChapterListFragment extends BaseFragment {
	public static final String KEY_DUNGEON_INFO = "KEY_DUNGEON_ID";
	private DungeonBean.Dungeon dungeon;
	private ListView lvChapterList;
	private ChapterListAdapter chapterListAdapter;
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_dungeon_info, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			dungeon = (DungeonBean.Dungeon) bundle.getSerializable(ChapterListFragment.KEY_DUNGEON_INFO);
		}
		findView();
		initList();
		getChapterData();
	}


	private void findView() {
		lvChapterList = (ListView) rootView.findViewById(R.id.chapter_list);
	}

	private void initList() {
		chapterListAdapter = new ChapterListAdapter(getActivity(), dungeon);
		lvChapterList.setAdapter(chapterListAdapter);
	}

	/**
	 * Looks up the chapters by the dungeon id and gives their data to the adapter, so it must run
	 * after initList has created that adapter.
	 */
	private void getChapterData() {
		ChapterBean chapterBean = DungeonParser.getChapterById(dungeon.getId());
		chapterListAdapter.setData(chapterBean.getData());
	}

	/**
	 * Maps a dungeon name to its chapter background drawable. 黑石山 and 纳克萨玛斯 get their own images,
	 * while 探险者协会, any other name and null all fall back to the tszxh background.
	 */
	public static int getResidChapterName(String name){
		int residvalue = R.drawable.dungeon_chapter_bg_tszxh;
		if("探险者协会".equals(name)){
			residvalue = R.drawable.dungeon_chapter_bg_tszxh;
		}else if("黑石山".equals(name)){
			residvalue = R.drawable.dungeon_chapter_bg_hss;
		}else if("纳克萨玛斯".equals(name)){
			residvalue = R.drawable.dungeon_chapter_bg_nksms;
		}
		return residvalue;
	}
}
