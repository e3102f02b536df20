/*
 * Holds the topic module's requests: updateLabelsList posts one through GameApiClient and, on a
 * non-empty answer, stores the raw text in private preferences keyed by alias, replacing any
 * earlier copy for that alias.
 */
package com.evvenix.module.sns.topic;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.ui.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the topic module.
 */
public class TopicDao extends BaseDao {

	public static final String TAG_LABELS = "topic.labellist";
	public static final String PREFS = "topic_labels";

	/**
	 * Fetches the label list (api "topic.labellist", with the caller's params such as
	 * params[alias]) and keeps the answer in the "topic_labels" preferences under the alias, so
	 * pages can show the labels offline. A failed request keeps the earlier copy.
	 */
	public void updateLabelsList(HashMap<String, String> params) {
		// A copy, so adding the api name never alters the caller's map.
		final Map<String, String> request = new HashMap<String, String>(params);
		request.put("api", "topic.labellist");
		// Calls that omit the alias all share one stored entry.
		final String alias = params.get("params[alias]") == null ? "" : params.get("params[alias]");
		GameApiClient.post(request, TAG_LABELS, new Response.Listener<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onResponse(String response) {
				Context context = BaseApplication.mContext;
				// Nothing is written when the application context is not set or the answer is
				// empty, so the stored copy stays as it was.
				if (context != null && response != null && response.length() > 0) {
					SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
					prefs.edit().putString(alias, response).apply();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, false);
	}
}
