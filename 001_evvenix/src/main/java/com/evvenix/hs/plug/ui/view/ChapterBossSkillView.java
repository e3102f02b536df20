/*
 * Shows one boss skill as a row with an icon, name, cost, and normal and hero descriptions. The
 * constructor inflates chapter_boss_skill_view into this view and caches the child views.
 * showSkillInfoById then copies a ChapterBossSkill's fields into them, so the row can be filled at
 * any time after it is built.
 */
package com.evvenix.hs.plug.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.bean.ChapterBossSkillBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChapterBossSkillView extends LinearLayout{
	private LinearLayout rootView;
	private ImageView img_boss_skill;
	private TextView tv_boss_skill_normal_desc;
	private TextView tv_boss_skill_name;
	private TextView tv_boss_skill_cost;
	private TextView tv_boss_skill_hero_desc;
	
	public ChapterBossSkillView(Context context) {
		super(context);
		rootView = (LinearLayout) LinearLayout.inflate(context, R.layout.chapter_boss_skill_view, this);
		findView();
	}
	
	private void findView() {
		img_boss_skill = (ImageView) findViewById(R.id.img_boss_skill);
		tv_boss_skill_normal_desc = (TextView) findViewById(R.id.tv_boss_skill_normal_desc);
		tv_boss_skill_name = (TextView) findViewById(R.id.tv_boss_skill_name);
		tv_boss_skill_cost = (TextView) findViewById(R.id.tv_boss_skill_cost);
		tv_boss_skill_hero_desc  = (TextView) findViewById(R.id.tv_boss_skill_hero_desc);
	}
	
	/**
	 * A null skill leaves the row as inflated.
	 */
	public void showSkillInfoById(ChapterBossSkillBean.ChapterBossSkill chapterBossSkill){
		if(chapterBossSkill!=null){
			// The icon loads asynchronously with roleImageOption, the same option the boss header
			// uses for its image.
			ImageLoader.getInstance().displayImage(chapterBossSkill.getImage_url_ossdata(), img_boss_skill, GlobalDefine.roleImageOption);
			tv_boss_skill_name.setText(chapterBossSkill.getName());
			tv_boss_skill_cost.setText(chapterBossSkill.getCost());
			
			// Literal backslash-n pairs in both descriptions become real line breaks before they
			// are displayed.
			String skill_normal_desc = chapterBossSkill.getSkill_normall_dec().replace("\\n", "\n");
			tv_boss_skill_normal_desc.setText(skill_normal_desc);
			String skill_hero_desc = chapterBossSkill.getSkill_hero_dec().replace("\\n", "\n");
			tv_boss_skill_hero_desc.setText(skill_hero_desc);
		}
	}
}
