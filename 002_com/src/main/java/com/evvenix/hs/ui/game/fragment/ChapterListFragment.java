/*
 * Shows the chapters of one dungeon in a ListView. onViewCreated first reads the dungeon from the
 * arguments, then finds the list in the inflated layout. It then gives the list a
 * ChapterListAdapter bound to that dungeon and fills it with the chapters that DungeonParser
 * returns for the dungeon id. These steps must run in that order because each one uses what the
 * previous one set. getResidChapterName is a static helper that maps a chapter name to a
 * background drawable.
 */
package com.evvenix.hs.ui.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvenix.hs.R;
import com.evvenix.hs.adapter.ChapterListAdapter;
import com.evvenix.hs.bean.ChapterBean;
import com.evvenix.hs.bean.DungeonBean;
import com.evvenix.hs.ui.game.Tool.DungeonParser;
import com.evvenix.ui.BaseFragment;

public class ChapterListFragment extends BaseFragment {

    /**
     * The key carries the whole serialized DungeonBean.Dungeon, not only its id.
     */
    public static final String KEY_DUNGEON_INFO = "KEY_DUNGEON_ID";

    /**
     * Inflated in onCreateView and searched by findView to locate the chapter list.
     */
    private View rootView;
    private DungeonBean.Dungeon dungeon;

    private ListView lvChapterList;

    private ChapterListAdapter chapterListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_dungeon_info, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            dungeon = (DungeonBean.Dungeon) bundle.getSerializable(KEY_DUNGEON_INFO);
        }

        findView();

        initList();

        getChapterData();
    }

    private void findView() {
        lvChapterList = (ListView) rootView.findViewById(R.id.chapter_list);
    }

    private void initList() {
        // The adapter is given the dungeon as well as the chapters, so dungeon must be read before
        // this call.
        chapterListAdapter = new ChapterListAdapter(getActivity(), dungeon);
        lvChapterList.setAdapter(chapterListAdapter);
    }

    private void getChapterData() {
        // Runs on the calling thread. A null result skips setData, so nothing is added to the
        // adapter by this call.
        ChapterBean data = DungeonParser.getChapterById(dungeon.getId());
        if (data != null) {
            chapterListAdapter.setData(data.getData());
        }
    }


    /**
     * Maps three known chapter names to their backgrounds. Any other name, including null, gets
     * dungeon_chapter_bg_tszxh, the same drawable used for 探险者协会.
     */
    public static int getResidChapterName(String chapterName) {
        int chapterBgRes = R.drawable.dungeon_chapter_bg_tszxh;
        if ("探险者协会".equals(chapterName)) {
            chapterBgRes = R.drawable.dungeon_chapter_bg_tszxh;
        } else if ("黑石山".equals(chapterName)) {
            chapterBgRes = R.drawable.dungeon_chapter_bg_hss;
        } else if ("纳克萨玛斯".equals(chapterName)) {
            chapterBgRes = R.drawable.dungeon_chapter_bg_nksms;
        }

        return chapterBgRes;
    }
}
