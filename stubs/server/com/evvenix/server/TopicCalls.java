package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The class guide calls of GameApiClient (Posthttp.getGameTopicList, SearchDao.getSearchList1), computed from
 * data/topics.json (a guide's class and tags) and the articles of data/news.json it names:
 * <ul>
 * <li>topic.playlistwithimage params[id] (class id), params[lastSort]: the guides of that class.</li>
 * <li>topic.searchbytag params[id] (class id, "0" any class), params[keyword], params[lastSort]: the guides one
 * of whose tags holds the keyword.</li>
 * </ul>
 * Each answers a TopicListBean {"code":"200","msg":"","list_size":n,"data":[topics]}, a topic holding id, title,
 * content (the summary), type "2" (an article), media_type "1", sticky_type "0", cover_image_url (the first
 * image), publish_time, comment_count and my_sort (the publish time). Newest first; params[lastSort] "0" asks
 * for the first page, any other value for the topics whose my_sort is below it; a page holds at most
 * {@link #PAGE} topics and list_size says that page size, so a shorter page is the last one. In a class's
 * list (not in search results), after every {@link #ADVERT_EVERY} topics of a page comes the next own advert of data/adverts.json (as AdvertCalls reads
 * them) as a type "4" row (id, title, cover_image_url its picture, my_sort that of the topic before it).
 * (supersubject.list, the album of a news catalog, is answered by VideoCalls.)
 */
public class TopicCalls {

    /** Topics a page holds. */
    public static final int PAGE = 10;

    /** An own advert row follows every this many topics of a page. */
    public static final int ADVERT_EVERY = 2;

    public static void register(final StandInServer s) {
        s.game("topic.playlistwithimage", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject guide : guides(s)) {
                    if (guide.getString("role_id").equals(r.get("params[id]"))) {
                        found.add(guide);
                    }
                }
                return page(s, found, r.get("params[lastSort]"), true);
            }
        });
        s.game("topic.searchbytag", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                String keyword = r.get("params[keyword]").trim();
                String role = r.get("params[id]");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject guide : guides(s)) {
                    if (keyword.isEmpty() || !("0".equals(role) || guide.getString("role_id").equals(role))) {
                        continue;
                    }
                    for (Object tag : guide.getJSONArray("tags")) {
                        if (tag.toString().contains(keyword)) {
                            found.add(guide);
                            break;
                        }
                    }
                }
                return page(s, found, r.get("params[lastSort]"), false);
            }
        });
    }

    static List<JSONObject> guides(StandInServer s) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : s.data("topics.json")) {
            list.add((JSONObject) o);
        }
        return list;
    }

    /** The guides as topics, newest first, the page below lastSort. */
    static String page(StandInServer s, List<JSONObject> guides, String lastSort, boolean withAdverts) {
        Map<String, JSONObject> news = s.byId("news.json");
        List<JSONObject> topics = new ArrayList<JSONObject>();
        for (JSONObject guide : guides) {
            JSONObject article = news.get(guide.getString("news_id"));
            if (article != null) {
                topics.add(topic(article));
            }
        }
        Collections.sort(topics, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("my_sort"), a.getLongValue("my_sort"));
            }
        });
        long below = 0;
        try {
            below = Long.parseLong(lastSort.trim());
        } catch (NumberFormatException e) {
            below = 0;
        }
        JSONArray data = new JSONArray();
        int shown = 0;
        int ads = 0;
        JSONArray adverts = s.data("adverts.json");
        for (JSONObject topic : topics) {
            if (shown < PAGE && (below == 0 || topic.getLongValue("my_sort") < below)) {
                data.add(topic);
                shown++;
                if (withAdverts && shown % ADVERT_EVERY == 0 && !adverts.isEmpty()) {
                    data.add(advert(s, (JSONObject) adverts.get(ads++ % adverts.size()), topic));
                }
            }
        }
        return new JSONObject().fluentPut("code", "200").fluentPut("msg", "").fluentPut("list_size", PAGE)
                .fluentPut("data", data).toJSONString();
    }

    /** An own advert of data/adverts.json as a type "4" row, sorted with the topic before it. */
    static JSONObject advert(StandInServer s, JSONObject advert, JSONObject before) {
        return new JSONObject().fluentPut("id", advert.getString("id")).fluentPut("title", advert.getString("title"))
                .fluentPut("type", "4").fluentPut("media_type", "1").fluentPut("sticky_type", "0")
                .fluentPut("cover_image_url", s.fileUrl("/advert.png", "id=" + advert.getString("id")))
                .fluentPut("my_sort", before.getString("my_sort"));
    }

    static JSONObject topic(JSONObject article) {
        JSONArray images = article.getJSONArray("images");
        String time = article.getString("time");
        return new JSONObject().fluentPut("id", article.getString("id")).fluentPut("title", article.getString("title"))
                .fluentPut("content", article.getString("summary")).fluentPut("type", "2").fluentPut("media_type", "1")
                .fluentPut("sticky_type", "0")
                .fluentPut("cover_image_url", images == null || images.isEmpty() ? "" : images.getString(0))
                .fluentPut("publish_time", time).fluentPut("recommend_time", time).fluentPut("comment_count", "0")
                .fluentPut("good_count", "0").fluentPut("bet_status", "0").fluentPut("my_sort", time);
    }
}
