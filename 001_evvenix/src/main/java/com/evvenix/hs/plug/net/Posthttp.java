/*
 * Sends card-app API calls through GameApiClient.post, each method writing its own "api" value
 * into the caller's parameter map and reporting back through the inherited
 * mIRequestStatusListener. Every request method follows the same path: the listener's onStart hook
 * fires when the request starts, a response string is parsed with parseJsonObject into the bean
 * type for that call and handed to onSuccess, and a VolleyError goes to onError, each tagged with
 * the caller's requestCode. Without a listener set, through setListener or the public field, the
 * callbacks do nothing. onDestroy cancels by tag and clears the listener, after which replies
 * still in flight are dropped.
 */
package com.evvenix.hs.plug.net;

import com.evvenix.hs.plug.bean.CardLibraryAllBean;
import com.evvenix.hs.plug.bean.Cards_groundBean;
import com.evvenix.hs.plug.bean.CollectionBean;
import com.evvenix.plug.base.bean.TopicListBean;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

public class Posthttp extends PostBaseDao {
    /**
     * Tags passed to GameApiClient.post; onDestroy hands the same value to cancelPost.
     * GETCARDSGROUPLIST is used by three request methods, so cancelling it reaches all three.
     */
    public static final String GETCARDSGROUPLIST = "Posthttp_GETCARDSGROUPLIST"; // 卡组广场
    public static final String POSTCARDSGROUPINFO = "Posthttp_POSTCARDSGROUPINFO";//创建卡组
    public static final String POSTITEMFAVINFO = "Posthttp_POSTITEMFAVINFO";//收藏卡组
    public static final String GETGAMETOPICLIST = "Posthttp_GETGAMETOPICLIST";

    /**
     * 取得初始协议请求的url路径
     */
    public String initPath(boolean is_pp) {
        // The same base URL is returned whether is_pp is true or false.
        return "http://m.cardapp.example/lscs/card/";
    }

    /**
     * 获取所有的卡组群组列表
     */
    public void getCardsGroupList(HashMap<String, String> params, final int
            requestCode, boolean is_pp) {
        // The caller's map is changed in place, so any other entries it already holds are sent
        // too; only the api entry is overwritten on each call.
        params.put("api", "topic.cardsgrouptopiclist");
        String key = params.get("api");
        // is_pp is not read here, only forwarded to GameApiClient.post.
        GameApiClient.post(params, GETCARDSGROUPLIST, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // parseJsonObject returns null on bad JSON instead of throwing, so onSuccess
                    // can receive a null bean; this catch covers other exceptions raised in the
                    // block, including ones from the listener.
                    TopicListBean topicListBean = (TopicListBean)
                            parseJsonObject(response, TopicListBean.class);
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, topicListBean);
                    }

                } catch (Exception e2) {
                    LogTool.e("wtu_123", "网络请求异常=====" + e2.toString());
                }
            }

            @Override
            public void onStart() {
                // Each callback checks the listener for null because onDestroy clears it while
                // requests may still be pending.
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError fromError) {
                // Errors skip parsing and reach onError with the same requestCode that onStart
                // reported.
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(fromError, requestCode);
                }
            }
        }, is_pp);
    }

    /**
     * 获取所有卡组的列表
     */
    public void getCardLibraryList(HashMap<String, String> params, final int
            requestCode, boolean is_pp) {
        // Same flow as getCardsGroupList but parsed into CardLibraryAllBean; it posts under the
        // GETCARDSGROUPLIST tag, so it is cancelled together with the topic list requests.
        params.put("api", "cardgroup.list");
        String key = params.get("api");
        GameApiClient.post(params, GETCARDSGROUPLIST, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    CardLibraryAllBean cardLibraryAllBean = (CardLibraryAllBean)
                            parseJsonObject(response, CardLibraryAllBean.class);
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, cardLibraryAllBean);
                    }

                } catch (Exception e2) {
                    LogTool.e("wtu_123", "网络请求异常=====" + e2.toString());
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
            public void onErrorResponse(VolleyError fromError) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(fromError, requestCode);
                }
            }
        }, is_pp);
    }


    /**
     * 获取智能筛选的卡组的列表
     */
    public void getIntelligentCardLibraryList(HashMap<String, String> params, final int
            requestCode, boolean is_pp) {
        // Differs from getCardLibraryList only in the api value, so both deliver a
        // CardLibraryAllBean and callers tell the replies apart by requestCode.
        params.put("api", "cardgroup.matching");
        String key = params.get("api");
        GameApiClient.post(params, GETCARDSGROUPLIST, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    CardLibraryAllBean cardLibraryAllBean = (CardLibraryAllBean)
                            parseJsonObject(response, CardLibraryAllBean.class);
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, cardLibraryAllBean);
                    }

                } catch (Exception e2) {
                    LogTool.e("wtu_123", "网络请求异常=====" + e2.toString());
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
            public void onErrorResponse(VolleyError fromError) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(fromError, requestCode);
                }
            }
        }, is_pp);
    }

    /**
     * 添加新的卡组
     */

    public void PostCardsGroupInfo(HashMap<String, String> params, final int
            requestCode, boolean is_pp) {

        params.put("api", "topic.createcardgroup");
        String key = params.get("api");
        GameApiClient.post(params, POSTCARDSGROUPINFO, new Response
                .Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Cards_groundBean topicListBean = (Cards_groundBean)
                            parseJsonObject(response, Cards_groundBean.class);
                    // If parsing gave null, getData throws here, the catch logs it, and neither
                    // onSuccess nor onError is called for this request.
                    LogTool.i("wtu_123", topicListBean.getData());
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onSuccess(requestCode, topicListBean);
                    }

                } catch (Exception e2) {
                    LogTool.e("wtu_123", "网络请求异常=====" + e2.toString());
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
            public void onErrorResponse(VolleyError fromError) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(fromError, requestCode);
                }
            }
        }, is_pp);
    }

    /**
     * 收藏信息请求
     *
     * @param params      参数体
     * @param requestCode 请求code
     */
    public void PostitemfavInfo(HashMap<String, String> params, final int requestCode, boolean
            is_pp) {
        params.put("api", "itemfav.list");
        // Uses its own POSTITEMFAVINFO tag, so it can be cancelled apart from the card group
        // requests.
        GameApiClient.post(params, POSTITEMFAVINFO, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            CollectionBean topicListBean = (CollectionBean)
                                    parseJsonObject(response, CollectionBean.class);
                            if (mIRequestStatusListener != null) {
                                mIRequestStatusListener.onSuccess(requestCode, topicListBean);
                            }

                        } catch (Exception e2) {
                            LogTool.e("wtu_123", "网络请求异常=====" + e2.toString());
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
                    public void onErrorResponse(VolleyError fromError) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(fromError, requestCode);
                        }
                    }
                }, is_pp);
    }

    /**
     * 根据Tag值去取消网络请求
     */
    public void onDestroy(String tag) {
        // Cancels only requests posted with this tag, but clears the listener for the whole
        // instance, so calls under other tags also stop reporting.
        GameApiClient.cancelPost(tag);
        mIRequestStatusListener = null;
    }

    public void getGameTopicList(HashMap<String, String> params, final int
            requestCode, boolean is_pp) {
        params.put("api", "topic.playlistwithimage");
        GameApiClient.post(params, GETGAMETOPICLIST, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With no surrounding try, an exception thrown by the listener's onSuccess leaves
                // onResponse uncaught; parse failures still arrive as a null bean.
                TopicListBean topicListBean = (TopicListBean)
                        parseJsonObject(response, TopicListBean.class);
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onSuccess(requestCode, topicListBean);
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
            public void onErrorResponse(VolleyError fromError) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(fromError, requestCode);
                }
            }
        }, is_pp);
    }


}
