package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The article pages the app's WebViews load from the back end's address (InitHelper.SERVER_URL), as plain HTML
 * made from the data folder, and the articles behind the topic ids the game pages open:
 * <ul>
 * <li>GET /api/mobiles/item/&lt;id&gt; (InfoDetailActivity, the news detail pages): the article's title, time,
 * text and pictures.</li>
 * <li>GET /api/mobiles/vlist/&lt;id&gt; (AlbumIntroActivity): an album of data/videos.json, its name, text and
 * videos, newest first.</li>
 * </ul>
 * An article is an item of data/news.json, or the topic of a deck of data/decks.json (its author and cards) or of
 * a video of data/video_subjects.json; {@link #article} gives each in news.json's form, so the news calls answer
 * all three. An unknown id answers 404.
 */
public class ArticleCalls {

    public static void register(final StandInServer s) {
        s.page("/mobiles/item/", r -> {
            JSONObject item = article(s, r.get("id"));
            if (item == null) {
                return null;
            }
            JSONObject brief = NewsCalls.brief(s, item);
            StringBuilder body = new StringBuilder("<h1>" + item.getString("title") + "</h1>\n<p class=\"time\">"
                    + brief.getString("published") + "</p>\n" + item.getString("content") + "\n");
            JSONArray images = item.getJSONArray("images");
            for (int i = 0; images != null && i < images.size(); i++) {
                body.append("<img src=\"").append(s.fileUrl("/news.png", "name=" + images.getString(i))).append("\">\n");
            }
            return html(item.getString("title"), body.toString());
        });
        s.page("/mobiles/vlist/", r -> {
            for (Object o : s.data("videos.json")) {
                for (Object a : ((JSONObject) o).getJSONArray("albums")) {
                    JSONObject album = (JSONObject) a;
                    if (album.getString("id").equals(r.get("id"))) {
                        List<Object> videos = new ArrayList<Object>(album.getJSONArray("videos"));
                        videos.sort((x, y) -> Long.compare(((JSONObject) y).getLongValue("published"),
                                ((JSONObject) x).getLongValue("published")));
                        StringBuilder body = new StringBuilder("<h1>" + album.getString("name") + "</h1>\n<p>"
                                + album.getString("desc") + "</p>\n<ul>\n");
                        for (Object v : videos) {
                            JSONObject video = (JSONObject) v;
                            body.append("<li><b>").append(video.getString("title")).append("</b> ")
                                    .append(video.getString("desc")).append("</li>\n");
                        }
                        return html(album.getString("name"), body.append("</ul>").toString());
                    }
                }
            }
            return null;
        });
    }

    /** The article of the id as data/news.json holds it (id, title, summary, content, time, images), null if none. */
    static JSONObject article(StandInServer s, String id) {
        JSONObject item = s.byId("news.json").get(id);
        if (item != null) {
            return item;
        }
        JSONObject deck = s.byId("decks.json").get(id);
        if (deck != null) {
            Map<String, JSONObject> cards = s.byId("cards.json");
            StringBuilder list = new StringBuilder("<ul>\n");
            for (Object o : deck.getJSONArray("cards")) {
                JSONObject card = (JSONObject) o;
                list.append("<li>").append(card.getString("count")).append(" × ")
                        .append(cards.get(card.getString("id")).getString("name")).append("</li>\n");
            }
            String summary = deck.getString("author") + "的卡组";
            return topic(id, deck.getString("title"), summary, "<p>" + summary + "</p>\n" + list + "</ul>",
                    deck.getLongValue("created"));
        }
        for (JSONObject tag : VideoCalls.subjects(s).values()) {
            JSONArray videos = tag.getJSONArray("videos");
            for (int i = 0; videos != null && i < videos.size(); i++) {
                JSONObject video = videos.getJSONObject(i);
                if (video.getString("id").equals(id)) {
                    String title = video.getString("title_long").isEmpty() ? video.getString("title") : video.getString("title_long");
                    return topic(id, video.getString("title"), title, "<p>" + title + "</p>", video.getLongValue("publish_time"));
                }
            }
        }
        return null;
    }

    private static JSONObject topic(String id, String title, String summary, String content, long time) {
        return new JSONObject().fluentPut("id", id).fluentPut("title", title).fluentPut("summary", summary)
                .fluentPut("content", content).fluentPut("time", time).fluentPut("images", new JSONArray());
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n" + body
                + "\n</body></html>\n";
    }
}
