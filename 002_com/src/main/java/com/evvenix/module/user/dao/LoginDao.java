/*
 * Sends sign-in requests through GameApiClient and reports each one to the listener inherited from
 * BaseDao, with the caller's requestId, as start, success or error. The tag built once per
 * instance lets onDestory cancel only this dao's requests; call it when the owning page goes away.
 */
package com.evvenix.module.user.dao;

import android.content.Context;

import com.evvenix.base.OpenSdkBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the sign-in pages. Each request carries this dao's own tag, so onDestory drops the
 * answers still on their way.
 */
public class LoginDao extends BaseDao {

	private final String tag;

	public LoginDao(Context context) {
		// Identity hash plus the page's class name, e.g. "LoginDao@1234@LoginActivity", so daos of
		// different pages, or two on one page, get distinct tags in practice.
		tag = "LoginDao@" + System.identityHashCode(this) + "@" + context.getClass().getSimpleName();
	}

	/**
	 * Asks for the open id and token of the signed-in user for another app (api "user.openid",
	 * with params[appKey]); the answer reaches the listener as an OpenSdkBean under requestId.
	 */
	public void fetchOpenId(final int requestId, HashMap<String, String> params) {
		// Copied so the api name is not added to the caller's map.
		Map<String, String> request = new HashMap<String, String>(params);
		request.put("api", "user.openid");
		GameApiClient.post(request, tag, new Response.Listener<String>() {
			@Override
			public void onStart() {
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onStart(requestId);
				}
			}

			@Override
			public void onResponse(String response) {
				// The parsed bean goes to onSuccess as it is; no result code is checked here.
				OpenSdkBean bean = parseJsonObject(response, OpenSdkBean.class);
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onSuccess(requestId, bean);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onError(error, requestId);
				}
			}
		}, false);
	}

	/** Cancels this dao's requests and forgets the listener. */
	public void onDestory() {
		GameApiClient.cancelPost(tag);
		// Each callback checks the listener for null, so an answer arriving after this line
		// reaches nobody.
		mIRequestStatusListener = null;
	}
}
