package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites of the game api (GameApiClient: CollectDao, Posthttp): itemfav.list / add / delete.
 * <p>
 * The user is the "uid" every GameApiClient call carries (a signed-out app sends "0"), or else the
 * call's params[userid]; a call without a user answers code "701". Favourites are kept per user and
 * item type in {@code server.state} under "favourites", oldest first.
 * <p>
 * Answers: list {"code":"200","msg":"","data":[{"target_id":..,"item_type":..}]} (ForCollectBean,
 * CollectionBean); add and delete {"code":"200","msg":""} (CollectHandleBean). Adding a favourite
 * the user has, or deleting one the user hasn't, answers code "400".
 */
public class FavCalls {

    public static void register(final StandInServer s) {
        s.game("itemfav.list", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                String user = user(r);
                if (user == null) {
                    return FavCalls.answer("701", "请先登录").toJSONString();
                }
                JSONArray data = new JSONArray();
                for (String id : favourites(s, user, r.get("params[itemType]"))) {
                    data.add(new JSONObject().fluentPut("target_id", id).fluentPut("item_type", r.get("params[itemType]")));
                }
                return FavCalls.answer("200", "").fluentPut("data", data).toJSONString();
            }
        });
        s.game("itemfav.add", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                String user = user(r);
                String id = r.get("params[itemId]");
                if (user == null) {
                    return FavCalls.answer("701", "请先登录").toJSONString();
                }
                List<String> list = favourites(s, user, r.get("params[itemType]"));
                if (id.isEmpty() || list.contains(id)) {
                    return FavCalls.answer("400", "已收藏").toJSONString();
                }
                list.add(id);
                return FavCalls.answer("200", "").toJSONString();
            }
        });
        s.game("itemfav.delete", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                String user = user(r);
                if (user == null) {
                    return FavCalls.answer("701", "请先登录").toJSONString();
                }
                if (!favourites(s, user, r.get("params[itemType]")).remove(r.get("params[itemId]"))) {
                    return FavCalls.answer("400", "未收藏").toJSONString();
                }
                return FavCalls.answer("200", "").toJSONString();
            }
        });
    }

    /** The calling user: "uid" unless signed out ("0" or empty), else params[userid]; null for none. */
    static String user(StandInServer.Request r) {
        String uid = r.get("uid");
        if (uid.isEmpty() || "0".equals(uid)) {
            uid = r.get("params[userid]");
        }
        return uid.isEmpty() || "0".equals(uid) ? null : uid;
    }

    /** The user's favourite ids of one item type, kept in the server's state. */
    @SuppressWarnings("unchecked")
    public static synchronized List<String> favourites(StandInServer s, String user, String itemType) {
        Map<String, List<String>> all = (Map<String, List<String>>) s.state.computeIfAbsent("favourites",
                k -> new LinkedHashMap<String, List<String>>());
        return all.computeIfAbsent(user + "/" + itemType, k -> new ArrayList<String>());
    }

    private static JSONObject answer(String code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }
}
