/*
 * Loads the bundled game tables for dungeons, chapters, chapter bosses, boss skills, roles and
 * resources. Each method reads JSON text under "guide/" through FileUtils and parses it with
 * GameApiClient into a bean class. Whole tables come from a total/total.json file, while per-id
 * data come from a group folder holding "<id>.json". Only the chapter boss table is kept in a
 * static field after its first load; every other call reads and parses its file again. Every read
 * uses the application context taken from AppEngine when the class loads.
 */
package com.evvenix.hs.ui.game.Tool;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.BaseGameParser;
import com.evvenix.base.AppEngine;
import com.evvenix.hs.bean.ChapterBean;
import com.evvenix.hs.bean.ChapterBossBean;
import com.evvenix.hs.bean.ChapterBossSkillBean;
import com.evvenix.hs.bean.DungeonBean;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;

import java.util.Iterator;

public class DungeonParser extends BaseGameParser {

	protected static Context mContext = AppEngine.getInstance().getApp();

	private static ChapterBossBean chapterBossBeans;

	/**
	 * get dungeon data
	 * 
	 * @return dungeonBeans
	 */
    public static DungeonBean getDungeonData() {
        String json = FileUtils.getTextFromLocal(mContext, "guide/tbldungeon/total/total.json");
        return GameApiClient.parseJsonObject(json, DungeonBean.class);
    }

	/**
	 * invoke this method to get chapter data of a dungeon
	 * 
	 * @param dungeon_id
	 * @return
	 */
	public static ChapterBean getChapterById(int dungeon_id) {
        // For example, dungeon_id 3 reads guide/tblchapter/group/groupby_dungeon_id/3.json.
        String fileName = dungeon_id + ".json";
        String json = FileUtils.getTextFromLocal(mContext, "guide/tblchapter/group/groupby_dungeon_id/" + fileName);
        return GameApiClient.parseJsonObject(json, ChapterBean.class);
    }

	/**
	 * Get data through the corresponding ID
	 * 
	 * @param id
	 * @return
	 */
	public static ChapterBossBean.ChapterBoss getChapterBossById(int id) {
		// Fills the cache on first use, then scans it in order. It returns the first boss whose id
		// matches, or null if none does.
		DungeonParser.getChapterBoss();
		Iterator<ChapterBossBean.ChapterBoss> iterator = DungeonParser.chapterBossBeans.getData().iterator();
		while (iterator.hasNext()) {
			ChapterBossBean.ChapterBoss bean = iterator.next();
			if (id == bean.getId()) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * invoke this method to get chapter boss data
	 * 
	 * @return
	 */
	public static ChapterBossBean getChapterBoss() {
		// If the parse gives null the field stays null, so the next call reads the file again.
		if (DungeonParser.chapterBossBeans == null) {
			String json = FileUtils.getTextFromLocal(mContext, "guide/tblchapterboss/total/total.json");
			DungeonParser.chapterBossBeans = GameApiClient.parseJsonObject(json, ChapterBossBean.class);
		}
		return DungeonParser.chapterBossBeans;
	}

	/**
	 * invoke this method to get boss skill data
	 * 
	 * @param bossId
	 * @return
	 */
    public static ChapterBossSkillBean getChapterBossSkillByBossId(int bossId) {
        String fileName = bossId + ".json";
        String json = FileUtils.getTextFromLocal(mContext, "guide/tblbossskill/group/groupby_boss_id/" + fileName);
        return GameApiClient.parseJsonObject(json, ChapterBossSkillBean.class);
    }

	/**
	 * get card roles
	 * 
	 * @return
	 */
	public static OccupationBean getCardRoles() {
		// Stays null when reading or parsing throws.
		OccupationBean occupation = null;
		try {
            String json = FileUtils.getTextFromLocal(mContext, "guide/tblrole/total/total.json");
            occupation = GameApiClient.parseJsonObject(json, OccupationBean.class);
		} catch (Exception e) {
		}
		return occupation;
	}

	/**
	 * 根据资源名称，查找资源id
	 * 
	 */
	public static String getResourceIdByResourceName(String resourceName) {
        // A null or empty name, no match, or any exception gives "-1". Otherwise the result is the
        // id of the first entry whose name equals resourceName exactly. The resource table is
        // parsed into OccupationBean again on every call.
        if(TextUtils.isEmpty(resourceName)){
            return "-1";
        }
		OccupationBean bean =  new OccupationBean();
        String json = FileUtils.getTextFromLocal(mContext, "guide/tblsource/total/total.json");
		try {
            bean = GameApiClient.parseJsonObject(json, OccupationBean.class);
			Iterator<OccupationBean.Occupation> iterator = bean.getData().iterator();
			while (iterator.hasNext()) {
				OccupationBean.Occupation data = iterator.next();
				if (resourceName.equals(data.getName())) {
					return data.getId();
				}
			}
		} catch (Exception e) {
			return "-1";
		}
		return "-1";
	}

	/**
	 * Has nothing to reset, and the cached chapter boss table stays loaded.
	 */
	@Override
	public void resetAll() {
	}
}
