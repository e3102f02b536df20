package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The news and guide calls of the old pages' ApiClient (GET or POST /api/&lt;path&gt;), computed from
 * data/news.json and data/catalogs.json. Items are listed newest first; an item answers as
 * {id, title, desc (its summary), published ("yyyy-MM-dd HH:mm"), pic_url (its first image), video_url}; an image
 * named in an item's images is a plain colour placeholder at GET /files/news.png?name=&lt;name&gt;.
 * <ul>
 * <li>/catalog/list cattype: the catalogs of that type (news, guide).</li>
 * <li>/news/list, /guide/list cattype, catid, subtype, page: the items of that type, of the catalog catid
 * (empty: every catalog) and, for guides, of the class subtype (role, empty: every class); PAGE a page,
 * pages from 1.</li>
 * <li>/info/list type, catid (class), subcatid (catalog, "0": every catalog), page: the same.</li>
 * <li>/ad/list cattype: the banners, the newest items of that type that have a picture, leading to
 * the item.</li>
 * <li>/info/detail itemid: the item (also a deck's or video's topic, as ArticleCalls gives it). /info/degree itemid, userid: its votes (good, bad), comment count
 * and what the user did to it. /info/action userid, itemid, action (good|bad|fav|defav): counts a vote
 * once a user, keeps the user's favourites (state "news.favs": user id -> item ids).</li>
 * <li>/info/hotcomment itemid: the text of the first comment kept for the item, "" without one.
 * /share/report itemid: counts the item's shares, answers the count.</li>
 * <li>/comment/add userid, token (a registered user's), itemid, content: keeps the comment (state
 * "news.comments": item id -> comments). /comment/list itemid, /user/comments userid: the comments of
 * the item or of the user, newest first, as {itemid, title (the item's), nickname, content, published}.
 * /user/favs userid: the user's favourite items, the last added first.</li>
 * <li>/search/info keyword, page: the items (any type) whose title or summary holds the keyword, any
 * case. /search/list type, roleid or instanceid (catalog), keyword, lastid: the same among one type,
 * the page after the item lastid (empty: the first).</li>
 * </ul>
 * Answers are {"code":"200","message":"","data":...}; a list answers [] when nothing is found.
 */
public class NewsCalls {

    static final int PAGE = 5;

    static final int BANNERS = 3;

    public static void register(final StandInServer s) {
        s.path("/catalog/list", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.data("catalogs.json")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("type").equals(r.get("cattype"))) {
                    list.add(new JSONObject().fluentPut("id", c.getString("id")).fluentPut("name", c.getString("name")));
                }
            }
            return ok(list);
        });
        s.file("/news.png", r -> {
            for (Object o : s.data("news.json")) {
                JSONArray images = ((JSONObject) o).getJSONArray("images");
                if (images != null && images.contains(r.get("name"))) {
                    return AccountCalls.png(Color.getHSBColor((Math.abs(r.get("name").hashCode()) % 97) / 97f, 0.5f, 0.7f), 640, 320);
                }
            }
            return null;
        });
        s.path("/news/list", r -> ok(page(s, items(s, r.get("cattype"), r.get("catid"), r.get("subtype"), ""),
                r.getInt("page", 1))));
        s.path("/guide/list", r -> ok(page(s, items(s, r.get("cattype"), r.get("catid"), r.get("subtype"), ""),
                r.getInt("page", 1))));
        s.path("/info/list", r -> ok(page(s, items(s, r.get("type"),
                r.get("subcatid").equals("0") ? "" : r.get("subcatid"), r.get("catid"), ""), r.getInt("page", 1))));
        s.path("/ad/list", r -> {
            JSONArray ads = new JSONArray();
            for (JSONObject item : items(s, r.get("cattype"), "", "", "")) {
                String pic = picture(s, item);
                if (ads.size() < BANNERS && pic.length() > 0) {
                    ads.add(new JSONObject().fluentPut("id", "ad" + item.getString("id"))
                            .fluentPut("pic_ad_url", pic)
                            .fluentPut("goto_target", "info")
                            .fluentPut("goto_param", new JSONObject().fluentPut("itemid", item.getString("id"))
                                    .fluentPut("cattype", item.getString("type"))
                                    .fluentPut("catid", item.getString("catalog_id"))));
                }
            }
            return ok(ads);
        });
        s.path("/info/detail", r -> {
            JSONObject item = find(s, r.get("itemid"));
            return item == null ? fail("404", "内容不存在") : ok(brief(s, item));
        });
        s.path("/info/degree", r -> {
            String id = r.get("itemid");
            if (find(s, id) == null) {
                return fail("404", "内容不存在");
            }
            Set<String> done = done(s, r.get("userid"), id);
            List<JSONObject> comments = NewsCalls.<List<JSONObject>>state(s, "news.comments").get(id);
            return ok(new JSONObject()
                    .fluentPut("good", "" + count(s, "news.good", id))
                    .fluentPut("bad", "" + count(s, "news.bad", id))
                    .fluentPut("comment", "" + (comments == null ? 0 : comments.size()))
                    .fluentPut("close_comment", "0")
                    .fluentPut("user_good", done.contains("good"))
                    .fluentPut("user_bad", done.contains("bad"))
                    .fluentPut("user_fav", favs(s, r.get("userid")).contains(id)));
        });
        s.path("/info/action", r -> {
            String user = r.get("userid");
            String id = r.get("itemid");
            String action = r.get("action");
            if (user.isEmpty()) {
                return fail("401", "请先登录");
            }
            if (find(s, id) == null) {
                return fail("404", "内容不存在");
            }
            synchronized (s.state) {
                Set<String> done = done(s, user, id);
                if (action.equals("good") || action.equals("bad")) {
                    if (done.contains("good") || done.contains("bad")) {
                        return fail("403", "已经评价过了");
                    }
                    done.add(action);
                    add(s, "news." + action, id);
                } else if (action.equals("fav")) {
                    if (!favs(s, user).contains(id)) {
                        favs(s, user).add(0, id);
                    }
                } else if (action.equals("defav")) {
                    favs(s, user).remove(id);
                } else {
                    return fail("400", "操作无效");
                }
            }
            return ok("");
        });
        s.path("/info/hotcomment", r -> {
            List<JSONObject> comments = NewsCalls.<List<JSONObject>>state(s, "news.comments").get(r.get("itemid"));
            return ok(comments == null || comments.isEmpty() ? "" : comments.get(0).getString("content"));
        });
        s.path("/comment/add", r -> {
            JSONObject user = AccountCalls.users(s).get(r.get("userid"));
            String id = r.get("itemid");
            String content = r.get("content").trim();
            if (user == null || !user.getString("token").equals(r.get("token"))) {
                return fail("703", "请重新登录");
            }
            if (find(s, id) == null) {
                return fail("404", "内容不存在");
            }
            if (content.isEmpty()) {
                return fail("400", "评论内容不能为空");
            }
            synchronized (s.state) {
                NewsCalls.<List<JSONObject>>state(s, "news.comments").computeIfAbsent(id, k -> new ArrayList<JSONObject>())
                        .add(new JSONObject().fluentPut("itemid", id).fluentPut("userid", user.getString("userid"))
                                .fluentPut("nickname", user.getString("username")).fluentPut("content", content)
                                .fluentPut("time", System.currentTimeMillis() / 1000)
                                .fluentPut("order", add(s, "news.commentorder", "")));
            }
            return ok("");
        });
        s.path("/comment/list", r -> ok(comments(s, "itemid", r.get("itemid"))));
        s.path("/user/comments", r -> ok(comments(s, "userid", r.get("userid"))));
        s.path("/user/favs", r -> {
            JSONArray list = new JSONArray();
            for (String id : favs(s, r.get("userid"))) {
                if (find(s, id) != null) {
                    list.add(brief(s, find(s, id)));
                }
            }
            return ok(list);
        });
        s.path("/share/report", r -> {
            if (find(s, r.get("itemid")) == null) {
                return fail("404", "内容不存在");
            }
            return ok("" + add(s, "news.shares", r.get("itemid")));
        });
        s.path("/search/info", r -> ok(page(s, items(s, "", "", "", r.get("keyword")), r.getInt("page", 1))));
        s.path("/search/list", r -> {
            List<JSONObject> found = items(s, r.get("type"), r.get("instanceid"), r.get("roleid"), r.get("keyword"));
            int from = 0;
            for (int i = 0; i < found.size(); i++) {
                if (found.get(i).getString("id").equals(r.get("lastid"))) {
                    from = i + 1;
                }
            }
            JSONArray list = new JSONArray();
            for (int i = from; i < found.size() && i < from + PAGE; i++) {
                list.add(brief(s, found.get(i)));
            }
            return ok(list);
        });
    }

    /**
     * The items of the type (empty: any), the catalog (empty: any), the class (empty: any) whose title
     * or summary holds the keyword (empty: any), newest first.
     */
    static List<JSONObject> items(StandInServer s, String type, String catalog, String role, String keyword) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (Object o : s.data("news.json")) {
            JSONObject item = (JSONObject) o;
            String text = (item.getString("title") + "\n" + item.getString("summary")).toLowerCase(Locale.ROOT);
            if ((type.isEmpty() || type.equals(item.getString("type")))
                    && (catalog.isEmpty() || catalog.equals(item.getString("catalog_id")))
                    && (role.isEmpty() || role.equals(item.getString("role")))
                    && text.contains(k)) {
                list.add(item);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("time"), a.getLongValue("time"));
            }
        });
        return list;
    }

    /** Page number (from 1) of the list, as list items. */
    static JSONArray page(StandInServer s, List<JSONObject> items, int page) {
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * PAGE; i < items.size() && list.size() < PAGE; i++) {
            list.add(brief(s, items.get(i)));
        }
        return list;
    }

    static JSONObject brief(StandInServer s, JSONObject item) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return new JSONObject().fluentPut("id", item.getString("id"))
                .fluentPut("title", item.getString("title"))
                .fluentPut("desc", item.getString("summary"))
                .fluentPut("published", format.format(new Date(item.getLongValue("time") * 1000)))
                .fluentPut("pic_url", picture(s, item))
                .fluentPut("video_url", item.getString("video") == null ? "" : item.getString("video"));
    }

    /** The address of the item's first image, "" without one. */
    static String picture(StandInServer s, JSONObject item) {
        JSONArray images = item.getJSONArray("images");
        return images == null || images.isEmpty() ? "" : s.fileUrl("/news.png", "name=" + images.getString(0));
    }

    /** The comments whose field (itemid or userid) is the value, newest first. */
    static JSONArray comments(StandInServer s, String field, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (s.state) {
            for (List<JSONObject> list : NewsCalls.<List<JSONObject>>state(s, "news.comments").values()) {
                for (JSONObject c : list) {
                    if (value.equals(c.getString(field))) {
                        found.add(c);
                    }
                }
            }
        }
        found.sort((a, b) -> Integer.compare(b.getIntValue("order"), a.getIntValue("order")));
        JSONArray answer = new JSONArray();
        for (JSONObject c : found) {
            answer.add(new JSONObject().fluentPut("itemid", c.getString("itemid"))
                    .fluentPut("title", find(s, c.getString("itemid")).getString("title"))
                    .fluentPut("nickname", c.getString("nickname"))
                    .fluentPut("content", c.getString("content"))
                    .fluentPut("published", AccountCalls.time(c.getLongValue("time"))));
        }
        return answer;
    }

    /** The item, or the deck or video topic of the id (ArticleCalls.article). */
    static JSONObject find(StandInServer s, String id) {
        return ArticleCalls.article(s, id);
    }

    /** A map kept in server.state under the name. */
    @SuppressWarnings("unchecked")
    static <V> Map<String, V> state(StandInServer s, String name) {
        synchronized (s.state) {
            return (Map<String, V>) s.state.computeIfAbsent(name, k -> new HashMap<String, V>());
        }
    }

    static int count(StandInServer s, String name, String id) {
        Integer n = NewsCalls.<Integer>state(s, name).get(id);
        return n == null ? 0 : n;
    }

    static int add(StandInServer s, String name, String id) {
        synchronized (s.state) {
            int n = count(s, name, id) + 1;
            NewsCalls.<Integer>state(s, name).put(id, n);
            return n;
        }
    }

    /** The votes the user gave the item (state "news.done": user id + " " + item id -> actions). */
    static Set<String> done(StandInServer s, String user, String id) {
        synchronized (s.state) {
            Map<String, Set<String>> done = state(s, "news.done");
            Set<String> set = done.get(user + " " + id);
            if (set == null) {
                set = new HashSet<String>();
                if (!user.isEmpty()) {
                    done.put(user + " " + id, set);
                }
            }
            return set;
        }
    }

    static List<String> favs(StandInServer s, String user) {
        synchronized (s.state) {
            Map<String, List<String>> favs = state(s, "news.favs");
            List<String> list = favs.get(user);
            if (list == null) {
                list = new ArrayList<String>();
                if (!user.isEmpty()) {
                    favs.put(user, list);
                }
            }
            return list;
        }
    }

    /** ApiClient's answer of the data (also AccountCalls'). */
    static String ok(Object data) {
        return new JSONObject().fluentPut("code", "200").fluentPut("message", "").fluentPut("data", data).toJSONString();
    }

    static String fail(String code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).toJSONString();
    }
}
