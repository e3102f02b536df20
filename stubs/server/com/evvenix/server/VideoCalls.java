package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The subject (album) and video calls of GameApiClient ("api" form field), computed from
 * data/video_subjects.json: tabs with an alias; a tab whose is_parent is "1" holds collections ("children"),
 * the others hold videos; each collection holds videos. A subject's items are its videos and, for a
 * news catalog id (data/news.json catalog_id), that catalog's articles.
 * <ul>
 * <li>supersubject.getheaderbyalias params[alias]: the tabs of that alias.</li>
 * <li>supersubject.getsub params[parentId]: the collections of a tab, exinfo {pic, desc, update_time}.</li>
 * <li>supersubject.info params[subId]: one tab or collection with its exinfo.</li>
 * <li>supersubject.list params[subId], params[lastId]: the subject's items, newest first, the page
 * after the item lastId ("0": the first page).</li>
 * <li>supersubject.search params[alias], params[keyword], params[lastId]: the videos of that alias
 * whose title holds the keyword (any case), paged the same way.</li>
 * <li>video.hotsearch: the keyword most videos carry (ties: the more liked).</li>
 * </ul>
 * Answers are {"code":"200","msg":"","data":...}; lists add list_size, the page size, so a page
 * shorter than it is the last.
 */
public class VideoCalls {

    static final int PAGE = 6;

    public static void register(final StandInServer s) {
        s.game("supersubject.getheaderbyalias", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                JSONArray tabs = new JSONArray();
                for (Object o : s.data("video_subjects.json")) {
                    JSONObject tag = (JSONObject) o;
                    if (tag.getString("alias").equals(r.get("params[alias]"))) {
                        tabs.add(new JSONObject().fluentPut("id", tag.getString("id"))
                                .fluentPut("name", tag.getString("name"))
                                .fluentPut("is_parent", tag.getString("is_parent")));
                    }
                }
                return ok(tabs).toJSONString();
            }
        });
        s.game("supersubject.getsub", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                JSONArray subs = new JSONArray();
                JSONObject parent = subjects(s).get(r.get("params[parentId]"));
                if (parent != null && parent.getJSONArray("children") != null) {
                    for (Object o : parent.getJSONArray("children")) {
                        subs.add(subject((JSONObject) o));
                    }
                }
                return ok(subs).toJSONString();
            }
        });
        s.game("supersubject.info", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                JSONObject tag = subjects(s).get(r.get("params[subId]"));
                return ok(tag == null ? null : subject(tag)).toJSONString();
            }
        });
        s.game("supersubject.list", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                String subId = r.get("params[subId]");
                List<JSONObject> items = new ArrayList<JSONObject>();
                JSONObject tag = subjects(s).get(subId);
                if (tag != null) {
                    items.addAll(videos(tag));
                }
                for (Object o : s.data("news.json")) {
                    JSONObject news = (JSONObject) o;
                    if (subId.equals(news.getString("catalog_id"))) {
                        items.add(article(news));
                    }
                }
                return page(items, r.get("params[lastId]")).toJSONString();
            }
        });
        s.game("supersubject.search", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                String keyword = r.get("params[keyword]").toLowerCase();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (Object o : s.data("video_subjects.json")) {
                    JSONObject tab = (JSONObject) o;
                    if (keyword.isEmpty() || !tab.getString("alias").equals(r.get("params[alias]"))) {
                        continue;
                    }
                    for (JSONObject video : videos(tab)) {
                        if (video.getString("title").toLowerCase().contains(keyword)
                                || video.getString("title_long").toLowerCase().contains(keyword)) {
                            found.add(video);
                        }
                    }
                }
                return page(found, r.get("params[lastId]")).toJSONString();
            }
        });
        s.game("video.hotsearch", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
                for (Object o : s.data("video_subjects.json")) {
                    for (JSONObject video : videos((JSONObject) o)) {
                        int[] c = counts.get(video.getString("keyword"));
                        if (c == null) {
                            counts.put(video.getString("keyword"), c = new int[2]);
                        }
                        c[0]++;
                        c[1] += video.getIntValue("good_count");
                    }
                }
                String hot = null;
                for (Map.Entry<String, int[]> e : counts.entrySet()) {
                    int[] best = hot == null ? null : counts.get(hot);
                    if (best == null || e.getValue()[0] > best[0] || (e.getValue()[0] == best[0] && e.getValue()[1] > best[1])) {
                        hot = e.getKey();
                    }
                }
                return ok(hot).toJSONString();
            }
        });
    }

    /** The game api's answer of the data (also DeckCalls' and AdvertCalls'). */
    static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", "200").fluentPut("msg", "").fluentPut("data", data);
    }

    /** Every tab and collection by id. */
    static Map<String, JSONObject> subjects(StandInServer s) {
        Map<String, JSONObject> all = new LinkedHashMap<String, JSONObject>();
        for (Object o : s.data("video_subjects.json")) {
            JSONObject tab = (JSONObject) o;
            all.put(tab.getString("id"), tab);
            if (tab.getJSONArray("children") != null) {
                for (Object c : tab.getJSONArray("children")) {
                    all.put(((JSONObject) c).getString("id"), (JSONObject) c);
                }
            }
        }
        return all;
    }

    /** A tab or collection as the app reads it: id, name, exinfo {pic, desc, update_time}. */
    static JSONObject subject(JSONObject tag) {
        long updated = 0;
        for (JSONObject video : videos(tag)) {
            updated = Math.max(updated, video.getLongValue("create_time"));
        }
        JSONObject exinfo = new JSONObject().fluentPut("pic", tag.getString("pic"))
                .fluentPut("desc", tag.getString("desc")).fluentPut("update_time", String.valueOf(updated));
        return new JSONObject().fluentPut("id", tag.getString("id")).fluentPut("name", tag.getString("name"))
                .fluentPut("exinfo", exinfo);
    }

    /** The videos of a tab or collection, those of its collections included, as list items. */
    static List<JSONObject> videos(JSONObject tag) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (tag.getJSONArray("videos") != null) {
            for (Object o : tag.getJSONArray("videos")) {
                JSONObject v = (JSONObject) o;
                JSONObject item = new JSONObject(new LinkedHashMap<String, Object>(v));
                item.remove("image_url");
                item.put("create_time", v.getString("create_time"));
                item.put("publish_time", v.getString("publish_time"));
                JSONArray covers = new JSONArray();
                if (!"0".equals(v.getString("has_video"))) {
                    covers.add(new JSONObject().fluentPut("image_url", v.getString("image_url")));
                }
                item.put("videos", covers);
                list.add(item);
            }
        }
        if (tag.getJSONArray("children") != null) {
            for (Object c : tag.getJSONArray("children")) {
                list.addAll(videos((JSONObject) c));
            }
        }
        return list;
    }

    /** A news article of data/news.json as a subject item (type "2", no video). */
    static JSONObject article(JSONObject news) {
        String time = news.getString("time");
        return new JSONObject().fluentPut("id", news.getString("id")).fluentPut("title", news.getString("title"))
                .fluentPut("title_long", "").fluentPut("type", "2").fluentPut("comment_count", "0")
                .fluentPut("good_count", "0").fluentPut("has_video", "0").fluentPut("create_time", time)
                .fluentPut("publish_time", time).fluentPut("videos", new JSONArray());
    }

    /** Newest first, the page after the item lastId; an unknown lastId gives an empty page. */
    static JSONObject page(List<JSONObject> items, String lastId) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time"));
                return c != 0 ? c : b.getString("id").compareTo(a.getString("id"));
            }
        });
        int from = items.size();
        if (lastId.isEmpty() || "0".equals(lastId)) {
            from = 0;
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getString("id").equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        JSONArray page = new JSONArray();
        page.addAll(items.subList(from, Math.min(items.size(), from + PAGE)));
        return ok(page).fluentPut("list_size", PAGE);
    }
}
