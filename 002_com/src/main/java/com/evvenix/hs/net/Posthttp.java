/*
 * Wraps several card and topic API calls, each posting the caller's parameter map through
 * GameApiClient with a fixed api value and a request tag. Each reply is parsed from JSON into a
 * bean, and start, success or error is reported to the listener inherited from PostBaseDao. Every
 * callback checks that listener for null, because onDestroy cancels requests by tag and then
 * clears it, so replies arriving afterwards are dropped. The requestCode passed in is echoed back
 * in every listener call, so one listener can tell concurrent requests apart.
 */
package com.evvenix.hs.net;

import com.evvenix.hs.bean.CardLibraryAllBean;
import com.evvenix.hs.bean.Cards_groundBean;
import com.evvenix.hs.bean.CollectionBean;
import com.evvenix.hs.dao.PostBaseDao;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

public class Posthttp extends PostBaseDao {
	

	/**
	 * Request tag for the vote list; the card library and intelligent matching calls post under it
	 * too, so cancelling this tag cancels all three.
	 */
	public static final String GETCARDSGROUPLIST = "Posthttp" + "_" + "GETCARDSGROUPLIST"; // 炉石传说投票列表
	public static final String POSTCARDSGROUPINFO = "Posthttp" + "_" + "POSTCARDSGROUPINFO"; // 发送投票信息
	public static final String GETGAMETOPICLIST = "Posthttp" + "_" + "GETGAMETOPICLIST"; //获取话题
	public static final String POSTITEMFAVINFO = "Posthttp" + "_" + "POSTITEMFAVINFO"; //获取收藏列表

	/**
	 * Returns the same base address whatever isCache is.
	 */
	public String initPath(boolean isCache) {
		return "http://m.portal.example/lscs/card/";
	}

	//获取炉石传说投票列表
	public void getCardsGroupList(HashMap<String, String> map, final int requestCode, boolean shouldCache) {
		// The caller's map is changed in place and the api entry picks the server method, so
		// reusing one map for another call overwrites it.
		map.put("api", "topic.cardsgrouptopiclist");
		String url = map.get("api");
		GameApiClient.post(map, GETCARDSGROUPLIST, new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonStr) {
				// A parse or cast failure is caught and only logged, so the listener then gets
				// neither onSuccess nor onError for this request.
				try {
					TopicListBean cardsgroundBean = (TopicListBean) Posthttp.parseJsonObject(jsonStr, TopicListBean.class);
					if (mIRequestStatusListener != null) {
						mIRequestStatusListener.onSuccess(requestCode, cardsgroundBean);
					}
				} catch (Exception e) {
					LogTool.e("wtu_123", "网络请求异常=====" + e.toString());
				}
			}

			@Override
			public void onStart() {
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onStart(requestCode);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors reach the listener as the raw VolleyError together with the same
				// requestCode.
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onError(error, requestCode);
				}
			}
		}, shouldCache, new String[]{});
	}

	//获取炉石卡组列表
	public void getCardLibraryList(HashMap<String, String> map, final int requestCode, boolean shouldCache) {
		map.put("api", "cardgroup.list");
		String url = map.get("api");
		// Posts under the vote-list tag rather than a tag of its own.
		GameApiClient.post(map, GETCARDSGROUPLIST, new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonStr) {
				try {
					CardLibraryAllBean cardsgroundBean = (CardLibraryAllBean) Posthttp.parseJsonObject(jsonStr, CardLibraryAllBean.class);
					if (mIRequestStatusListener != null) {
						mIRequestStatusListener.onSuccess(requestCode, cardsgroundBean);
					}
				} catch (Exception e) {
					LogTool.e("wtu_123", "网络请求异常=====" + e.toString());
				}
			}

			@Override
			public void onStart() {
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onStart(requestCode);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onError(error, requestCode);
				}
			}
		}, shouldCache, new String[]{});
	}
	//获取智能匹配的炉石卡组列表
	public void getIntelligentCardLibraryList(HashMap<String, String> map, final int requestCode, boolean shouldCache) {
		// Same request shape and reply bean as getCardLibraryList; only the api value differs.
		map.put("api", "cardgroup.matching");
		String url = map.get("api");
		GameApiClient.post(map, GETCARDSGROUPLIST, new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonStr) {
				try {
					CardLibraryAllBean cardsgroundBean = (CardLibraryAllBean) Posthttp.parseJsonObject(jsonStr, CardLibraryAllBean.class);
					if (mIRequestStatusListener != null) {
						mIRequestStatusListener.onSuccess(requestCode, cardsgroundBean);
					}
				} catch (Exception e) {
					LogTool.e("wtu_123", "网络请求异常=====" + e.toString());
				}
			}

			@Override
			public void onStart() {
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onStart(requestCode);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onError(error, requestCode);
				}
			}
		}, shouldCache, new String[]{});
	}
	
	
	//发送某个投票信息到服务器
		public void PostCardsGroupInfo(HashMap<String, String> map,final int requestCode, boolean shouldCache) {
			map.put("api", "topic.createcardgroup");
			String url = map.get("api");
			GameApiClient.post(map, POSTCARDSGROUPINFO, new Response.Listener<String>() {
				@Override
				public void onResponse(String jsonStr) {
					try {
						Cards_groundBean cards_groundBean = (Cards_groundBean) Posthttp.parseJsonObject(jsonStr, Cards_groundBean.class);
						// Logged inside the try before the listener is notified, so anything
						// thrown here also suppresses onSuccess.
						LogTool.i("wtu_123", cards_groundBean.getData());
						if (mIRequestStatusListener != null) {
							mIRequestStatusListener.onSuccess(requestCode, cards_groundBean);
						}
					} catch (Exception e) {
						LogTool.e("wtu_123", "网络请求异常=====" + e.toString());
					}
				}

				@Override
				public void onStart() {
					if (mIRequestStatusListener != null) {
						mIRequestStatusListener.onStart(requestCode);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (mIRequestStatusListener != null) {
						mIRequestStatusListener.onError(error, requestCode);
					}
				}
			}, shouldCache, new String[]{});
		}
		
		/**
		 * Requests the favourites list under the POSTITEMFAVINFO tag and reports a CollectionBean.
		 */
		public void PostitemfavInfo(HashMap<String, String> map,final int requestCode, boolean shouldCache) {
			map.put("api", "itemfav.list");
			GameApiClient.post(map, POSTITEMFAVINFO, new Response.Listener<String>() {
				@Override
				public void onResponse(String jsonStr) {
					try {
						CollectionBean collectionBean = (CollectionBean) Posthttp.parseJsonObject(jsonStr, CollectionBean.class);
						if (mIRequestStatusListener != null) {
							mIRequestStatusListener.onSuccess(requestCode, collectionBean);
						}
					} catch (Exception e) {
						LogTool.e("wtu_123", "网络请求异常=====" + e.toString());
					}
				}

				@Override
				public void onStart() {
					if (mIRequestStatusListener != null) {
						mIRequestStatusListener.onStart(requestCode);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (mIRequestStatusListener != null) {
						mIRequestStatusListener.onError(error, requestCode);
					}
				}
			}, shouldCache, new String[]{});
		}

	/**
	 * Cancels the pending posts filed under tag, then drops the listener so any callback still
	 * delivered finds it null and does nothing; no results are reported until the listener field
	 * is assigned again.
	 */
	public void onDestroy(String tag) {

		GameApiClient.cancelPost(tag);
		mIRequestStatusListener = null;
	}


	/**
	 * 从服务器获取游戏话题
	 */
	public void getGameTopicList(HashMap<String,String> params,final int requestCode,boolean shouldCache) {
		params.put("api", "topic.playlistwithimage");
		// Among these calls only this one uses GETGAMETOPICLIST, so onDestroy with that tag
		// cancels just this request.
		GameApiClient.post(params, GETGAMETOPICLIST, new Response.Listener<String>() {
			@Override
			public void onResponse(String str) {
				TopicListBean topicListBean = (TopicListBean) parseJsonObject(str, TopicListBean.class);
				if(mIRequestStatusListener != null){
					mIRequestStatusListener.onSuccess(requestCode,topicListBean);
				}
			}

			@Override
			public void onStart() {
				if(mIRequestStatusListener != null){
					mIRequestStatusListener.onStart(requestCode);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if(mIRequestStatusListener != null){
					mIRequestStatusListener.onError(volleyError,requestCode);
				}
			}
		}, shouldCache,new String[]{});
	}
}
