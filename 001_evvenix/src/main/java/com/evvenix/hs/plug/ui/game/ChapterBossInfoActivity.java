/*
 * Shows one chapter boss. onCreate reads the boss id from the launching Intent, looks it up with
 * DungeonParser, and puts the boss's name in the title. On first creation only, it adds a
 * ChapterBossInfoFragment whose arguments carry the boss object and its bonus-card string. The
 * back row finishes the activity.
 */
package com.evvenix.hs.plug.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.plug.DungeonParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.ChapterBossBean;
import com.evvenix.hs.plug.ui.game.fragment.ChapterBossInfoFragment;
import com.evvenix.ui.BaseActivity;

/**
 * 副本详细页面
 *
 */
public class ChapterBossInfoActivity extends BaseActivity {
	/**
	 * Intent extra key for the boss id. If the extra is missing, getIntExtra returns -1, and that
	 * -1 is passed to getChapterBossById.
	 */
	public static final String KEY_BOSS_ID="KEY_BOSS_ID";
	private LinearLayout back;
	private TextView title;
	private ChapterBossBean.ChapterBoss chapterBossInfo;

	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		hiddenAcitonBar();
		setContentView(R.layout.activity_chapter_boss_info);
		// Must run before initView and initFragment, because both of them use chapterBossInfo.
		getChapterBossInfo();
		findView();
		initView();
		// The bundle is null only on first creation. After a recreation the FragmentManager
		// restores the fragment, so adding it again would put a second copy on top.
		if(bundle==null){
			initFragment();
		}
	}

	private void initView(){
		title.setText(chapterBossInfo.getName());
	}

	private void getChapterBossInfo(){
		Intent intent=getIntent();
		if(intent!=null){
			int bossId=intent.getIntExtra(KEY_BOSS_ID,-1);
			chapterBossInfo= DungeonParser.getChapterBossById(bossId);
		}
	}

	private void findView(){
		back=(LinearLayout)findViewById(R.id.back);
		title=(TextView)findViewById(R.id.title);
		back.setOnClickListener(viewOnClickListener);
	}

	private void initFragment(){
		ChapterBossInfoFragment chapterBossInfoFragment=new ChapterBossInfoFragment();

		Bundle bundle=new Bundle();
		// The fragment receives the whole serializable boss under KEY_CHAPTER_BOSS_INFO and,
		// separately, its bonus-card string under KEY_CARDS_LIST.
		bundle.putSerializable("KEY_CHAPTER_BOSS_INFO",chapterBossInfo);
		bundle.putString("KEY_CARDS_LIST",chapterBossInfo.getBonus_cards());
		chapterBossInfoFragment.setArguments(bundle);

		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		ft.add(R.id.content_view,chapterBossInfoFragment,"");
		ft.show(chapterBossInfoFragment);
		ft.commitAllowingStateLoss();
	}

   private View.OnClickListener viewOnClickListener=new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
		  switch (v.getId()){
			  case R.id.back:
				  finish();
				  break;
		  }
	  }
    };
}
