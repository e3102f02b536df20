/*
 * Binds one ChapterBossBean.ChapterBoss to a header that holds a quotation, the boss image, normal
 * and hero life text, chapter point text and a list of skill rows. The constructor inflates the
 * layout and caches its child views; only after that can showBossInfo run. showBossInfo fills the
 * text fields, loads the image asynchronously through the ImageLoader singleton, and calls
 * addSkillView. addSkillView looks up the boss's skills through DungeonParser by id and adds one
 * ChapterBossSkillView per skill to ll_boss_skill_layout.
 */
package com.evvenix.hs.plug.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.ui.game.Tool.DungeonParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.bean.ChapterBossBean;
import com.evvenix.hs.bean.ChapterBossSkillBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChapterBossInfoHeaderView extends LinearLayout{

	private LinearLayout rootView;
	private TextView tv_quotation;
	private ImageView iv_boss_image;
	private TextView tv_normal_life;
	private TextView tv_hero_life;
	private LinearLayout ll_boss_skill_layout;
	private TextView tv_chapter_point_normal;
	private TextView tv_chapter_point_hero;
	
	private Context context;
	
	public ChapterBossInfoHeaderView(Context context) {
		super(context);
		this.context = context;
		// Inflating with this view as the root puts the layout's children directly under this
		// view, so findView can reach them.
		rootView = (LinearLayout) LinearLayout.inflate(context, R.layout.chapter_boss_info_header_layout, this);
		findView();
	}
	
	private void findView() {
		tv_quotation = (TextView) findViewById(R.id.tv_quotation);
		iv_boss_image = (ImageView) findViewById(R.id.iv_boss_image);
		tv_normal_life = (TextView) findViewById(R.id.tv_normal_life);
		tv_hero_life = (TextView) findViewById(R.id.tv_hero_life);
		ll_boss_skill_layout  = (LinearLayout) findViewById(R.id.ll_boss_skill_layout);
		tv_chapter_point_normal = (TextView) findViewById(R.id.tv_chapter_point_normal);
		tv_chapter_point_hero = (TextView) findViewById(R.id.tv_chapter_point_hero);
	}
	
	/**
	 * A null boss leaves every field as it was inflated.
	 */
	public void showBossInfo(ChapterBossBean.ChapterBoss chapterBoss){
		if(chapterBoss!=null){
			// Turns each literal backslash-n pair from the data into a real line break; for
			// example, the text a\nb with a literal backslash shows as two lines, a and b.
			String guotation = chapterBoss.getQuotation().replace("\\n", "\n");
			tv_quotation.setText(guotation);
			
			ImageLoader.getInstance().displayImage(chapterBoss.getImage_url_ossdata(), iv_boss_image,GlobalDefine.roleImageOption);
			
			String normal_life = chapterBoss.getNormal_life().replace("\\n", "\n");
			tv_normal_life.setText(normal_life);
			String hero_life = chapterBoss.getHero_life().replace("\\n", "\n");
			tv_hero_life.setText(hero_life);
			
			addSkillView(chapterBoss.getId());
			
			// The same variable is reused for the hero point text, with the same line-break
			// conversion.
			String chapter_point = chapterBoss.getChapter_normal_point().replace("\\n", "\n");
			tv_chapter_point_normal.setText(chapter_point);
			chapter_point = chapterBoss.getChapter_hero_point().replace("\\n", "\n");
			tv_chapter_point_hero.setText(chapter_point);
		}
	}
	
	/**
	 * Nothing is added when the lookup returns null or its data list is null, and an empty list
	 * adds nothing either. Otherwise rows are added in list order, so three skills become three
	 * children in that order.
	 */
	private void addSkillView(int bossId){
		ChapterBossSkillBean chapterBossSkillBean = DungeonParser.getChapterBossSkillByBossId(bossId);
		if(chapterBossSkillBean!=null&&chapterBossSkillBean.getData()!=null){
			for(int i= 0; i<chapterBossSkillBean.getData().size();i++){
				// Each row is a new view built from the stored context.
				ChapterBossSkillView chapterBossSkillView = new ChapterBossSkillView(context);
				chapterBossSkillView.showSkillInfoById(chapterBossSkillBean.getData().get(i));
				ll_boss_skill_layout.addView(chapterBossSkillView);
			}
		}
	}
}
