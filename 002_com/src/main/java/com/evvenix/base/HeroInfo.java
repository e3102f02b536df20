/*
 * Stores the chosen hero id in private shared preferences and answers everything else by looking
 * that id up in CardDataUtil's hero data on each call. No details are cached, so every getter
 * rereads the roles asset. The static getters read through BaseApplication.mContext, so it must be
 * set.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.model.RoleBaseModel.RoleBaseMasterModel;
import com.evvenix.ui.BaseApplication;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The hero (class) the user chose for the guide pages. The choice is kept in the "hero_info"
 * preferences; the hero's details come from the hero data of CardDataUtil. Until a hero is chosen
 * the getters answer null (getAccount "").
 */
public class HeroInfo {

	private static final String PREFS = "hero_info";
	private static final String KEY_ROLE_ID = "role_id";

	/**
	 * The context is not used; both loaders return the parsed hero list.
	 */
	public static ArrayList<RoleBaseMasterModel> loadRoles(Context context) {
		return CardDataUtil.getRoles();
	}

	public static ArrayList<RoleBaseMasterModel> loadRoleList(Context context) {
		return CardDataUtil.getRoles();
	}

	public static void setCurrentRole(Context context, String roleId) {
		// commit() writes synchronously, so the choice is stored before the call returns.
		prefs(context).edit().putString(KEY_ROLE_ID, roleId).commit();
	}

	/**
	 * The chosen hero's id, "" when none is chosen; a change tells the guide to rebuild.
	 */
	public static String getAccount() {
		String roleId = getRoleId();
		return roleId == null ? "" : roleId;
	}

	public static String getRoleId() {
		return prefs(BaseApplication.mContext).getString(KEY_ROLE_ID, null);
	}

	public static String getHeroId() {
		return getRoleId();
	}

	public static String getRoleName() {
		RoleBaseMasterModel role = CardDataUtil.getRoleModel(getRoleId());
		// The name returned is the model's pro value, not the record's name field that getName
		// reads.
		return role == null ? null : role.getPro();
	}

	public static String getRolePic() {
		RoleBaseMasterModel role = CardDataUtil.getRoleModel(getRoleId());
		return role == null ? null : role.getPic();
	}

	public static String getRoleRace() {
		return field("race");
	}

	public static String getName() {
		return field("name");
	}

	public static String getIdentity() {
		return field("identity");
	}

	public static String getFaction() {
		return field("faction");
	}

	public static String getRace() {
		return field("race");
	}

	public static String getSkill() {
		return field("skill");
	}

	public static String getSkillIcon() {
		return field("skill_icon");
	}

	private static String field(String name) {
		String roleId = getRoleId();
		if (roleId == null) {
			return null;
		}
		JSONObject role = CardDataUtil.getRoleRecord(roleId);
		// optString with a null fallback gives null for a missing field, not "".
		return role == null ? null : role.optString(name, null);
	}

	private static SharedPreferences prefs(Context context) {
		// Preferences are always opened through the application context, whichever context is
		// passed in.
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
