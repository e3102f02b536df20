/*
 * Loads game guide data from JSON files stored locally under guide/ and parses them into bean
 * objects with GameApiClient.parseJsonObject. The dungeon, chapter, boss-skill, role and source
 * lookups read their file again on each call. The chapter-boss table is the exception:
 * getChapterBoss parses it once and keeps it in a static field, which getChapterBossById then
 * scans.
 */
package com.evvenix.hs.plug;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.BaseGameParser;
import com.evvenix.base.AppEngine;
import com.evvenix.hs.plug.bean.ChapterBean;
import com.evvenix.hs.plug.bean.ChapterBossBean;
import com.evvenix.hs.plug.bean.ChapterBossSkillBean;
import com.evvenix.hs.plug.bean.DungeonBean;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;

public class DungeonParser extends BaseGameParser {
	/**
	 * Taken from AppEngine when the class is initialized, so the application must already be set
	 * before the first lookup.
	 */
	protected static Context mContext = AppEngine.getInstance().getApp();
	/**
	 * Parsed once by getChapterBoss and reused afterwards; resetAll does not clear it.
	 */
	private static ChapterBossBean chapterBossBeans;
	
	public static DungeonBean getDungeonData() {
		String jsonStr = FileUtils.getTextFromLocal(mContext, "guide/tbldungeon/total/total.json");
		DungeonBean bean = (DungeonBean) GameApiClient.parseJsonObject(jsonStr, DungeonBean.class);
		return bean;
	}

	/**
	 * The file name comes straight from the id, so dungeon 3 reads
	 * guide/tblchapter/group/groupby_dungeon_id/3.json.
	 */
	public static ChapterBean getChapterById(int dungeonId) {
		String fileName = dungeonId + ".json";
		String jsonStr = FileUtils.getTextFromLocal(mContext, "guide/tblchapter/group/groupby_dungeon_id/" + fileName);
		ChapterBean bean = (ChapterBean) GameApiClient.parseJsonObject(jsonStr, ChapterBean.class);
		return bean;
	}

	/**
	 * Loads the table if needed, then scans it in order and returns the first boss whose id
	 * matches, or null when none does.
	 */
	public static ChapterBossBean.ChapterBoss getChapterBossById(int id) {
		getChapterBoss();
		for(ChapterBossBean.ChapterBoss b : chapterBossBeans.getData()) {
			if(id == b.getId())
				return b;
		}
		return null;
	}

	public static ChapterBossBean getChapterBoss() {
		if (chapterBossBeans == null) {
			String jsonStr = FileUtils.getTextFromLocal(mContext, "guide/tblchapterboss/total/total.json");
			chapterBossBeans = (ChapterBossBean) GameApiClient.parseJsonObject(jsonStr, ChapterBossBean.class);
		}
		return chapterBossBeans;
	}

	/**
	 * Like getChapterById, this picks a per-boss file, for example boss 12 reads 12.json in
	 * groupby_boss_id.
	 */
	public static ChapterBossSkillBean getChapterBossSkillByBossId(int bossId) {
		String fileName = bossId + ".json";
		String jsonStr = FileUtils.getTextFromLocal(mContext, "guide/tblbossskill/group/groupby_boss_id/" + fileName);
		ChapterBossSkillBean chapterBossSkillBean = (ChapterBossSkillBean) GameApiClient.parseJsonObject(jsonStr, ChapterBossSkillBean.class);
		return chapterBossSkillBean;
	}

	/**
	 * 获得英雄列表对象
	 */
	public static OccupationBean getCardRoles() {
		// Any exception from reading or parsing is swallowed, leaving null as the result.
		OccupationBean occupationBean = null;
		try {
			String jsonString = FileUtils.getTextFromLocal(mContext, "guide/tblrole/total/total.json");
			occupationBean = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
		}catch (Exception e) {}
		return occupationBean;
	}
	/**
	 * Parses the source table as an OccupationBean and returns the id of the first entry whose
	 * name equals resourceName. It returns "-1" when the name is null or empty, when no entry
	 * matches, or when parsing throws.
	 */
	public static String getResourceIdByResourceName(String resourceName)
	{
		String resId = "-1";
		if (!TextUtils.isEmpty(resourceName))
		{
			OccupationBean o = new OccupationBean();
			String jsonString = FileUtils.getTextFromLocal(mContext, "guide/tblsource/total/total.json");
			try
			{
				o = (OccupationBean) GameApiClient.parseJsonObject(jsonString, OccupationBean.class);
				for (OccupationBean.Occupation c : o.getData())
				{
					if (resourceName.equals(c.getName()))
					{
						resId = c.getId();
						break;
					}
				}
			} catch (Exception e)
			{
			}
		}
		return resId;
	}

	@Override
	public void resetAll() {
		
	}

}
