package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lscs card pages' calls (POST /api/lscs/, form field "api", LSCSNetService's form), computed from
 * cards.json, decks.json, deck_rates.json and lscs.json (the names of roles, families, rarities, types,
 * races, effects, sets and rank ranges, the derived cards and the comments the server starts with):
 * <ul>
 * <li>lscscard.list: every card as the card list reads it. A card's muti_card_type_ids holds its type, its
 * race and the effects its text names, so the type, race and effect filters all match against it.</li>
 * <li>lscscard.filter apiVersion v3: the seven filter groups in the order the card list keeps them (family,
 * cost, rarity, type, source, race, effect), each led by "全部" (value -1); a family option is "1-role" (a
 * class, 0 neutral) or "2-family". apiVersion v2: the same options by name (AllFilterBean).</li>
 * <li>lscscard.info params[id] (ids joined by ",", one card each, repeats kept), params[rank_range]: the
 * cards in full, with their derived cards, the decks holding them (recommend_decks, best win rate first)
 * and their popularity and win rate over those decks' dates.</li>
 * <li>lscs.filters: the filters of the card detail page (cardinfo: mode, rank range) and of the deck library
 * (cardsgrouplist, decklist, tierlist, rolesrank, see LscsMetaCalls).</li>
 * <li>lscs.comment.hotlist params[id], params[list_size]: the item's comments, most liked first, and
 * their total. lscs.comment.list params[id], params[last_id]: the item's comments, newest first, PAGE a
 * page after last_id. news.comment params[topic_id], params[content]: keeps a comment.
 * lscs.goodadd params[target_id]: likes a comment once. Comments are kept in state "lscs.comments".</li>
 * <li>cardgroup.list params[roleId] (0: every class),
 * params[groupMode] (0 standard, 1 wild), params[expendType] (0: any; n: decks whose average cost, rounded
 * down, is n - 1, the last meaning 7 or more), params[lastId]: the decks, newest first, PAGE a page after
 * lastId. cardgroup.search params[title], params[lastId]: the decks whose title holds the word, paged alike.</li>
 * <li>topic.raiderlist params[id] (class, 0: every class), params[keyword], params[lastSort] (the last id
 * shown, 0: the first page), params[type] (page size): the class guides of topics.json whose title or tags
 * hold the word, newest first; list_size is the page size.</li>
 * </ul>
 */
public class LscsCalls {

    static final int PAGE = 10;

    public static void register(final StandInServer s) {
        registerLibrary(s);
        registerNewsDetail(s);
        registerCommentPages(s);
        s.lscs("lscscard.list", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.data("cards.json")) {
                list.add(card(s, (JSONObject) o));
            }
            return ok(list, list.size());
        });

        s.lscs("lscscard.filter", r -> {
            if ("v2".equals(r.get("apiVersion"))) {
                JSONObject all = new JSONObject();
                all.put("family", values(familyOptions(s)));
                all.put("cost", values(costOptions()));
                all.put("rarity", values(options(s, "rarity")));
                all.put("from", values(options(s, "source")));
                JSONArray type = new JSONArray();
                type.add(new JSONObject().fluentPut("name", "类型").fluentPut("values", values(options(s, "type"))));
                type.add(new JSONObject().fluentPut("name", "种族").fluentPut("values", values(options(s, "race"))));
                type.add(new JSONObject().fluentPut("name", "效果").fluentPut("values", values(options(s, "effect"))));
                all.put("type", type);
                return ok(all, 0);
            }
            JSONArray groups = new JSONArray();
            groups.add(group("职业", familyOptions(s)));
            groups.add(group("费用", costOptions()));
            groups.add(group("稀有度", options(s, "rarity")));
            groups.add(group("类型", options(s, "type")));
            groups.add(group("出处", options(s, "source")));
            groups.add(group("种族", options(s, "race")));
            groups.add(group("效果", options(s, "effect")));
            return ok(groups, groups.size());
        });

        s.lscs("lscscard.info", r -> {
            Map<String, JSONObject> cards = s.byId("cards.json");
            JSONArray list = new JSONArray();
            for (String id : r.get("params[id]").split(",")) {
                JSONObject c = cards.get(id.trim());
                if (c != null) {
                    list.add(detail(s, c));
                }
            }
            return ok(list, list.size());
        });

        s.lscs("lscs.filters", r -> {
            List<JSONObject> modes = new ArrayList<JSONObject>();
            modes.add(new JSONObject().fluentPut("name", "标准").fluentPut("value", "standard"));
            modes.add(new JSONObject().fluentPut("name", "狂野").fluentPut("value", "wild"));
            List<JSONObject> ranks = new ArrayList<JSONObject>();
            for (JSONObject rank : table(s, "rank")) {
                ranks.add(new JSONObject().fluentPut("name", rank.getString("name")).fluentPut("value", rank.getString("value")));
            }
            JSONArray groups = new JSONArray();
            groups.add(new JSONObject().fluentPut("name", "模式").fluentPut("values", modes));
            groups.add(new JSONObject().fluentPut("name", "分段").fluentPut("values", ranks));
            JSONObject data = new JSONObject();
            data.put("cardinfo", new JSONObject().fluentPut("name", "cardinfo").fluentPut("values", groups));
            data.put("cardsgrouplist", LscsMetaCalls.deckFilters());
            data.put("decklist", LscsMetaCalls.deckDataFilters(s));
            data.put("tierlist", LscsMetaCalls.rankFilter(s, "tierlist"));
            data.put("rolesrank", LscsMetaCalls.filter("rolesrank", "标准", "RANKED_STANDARD", "狂野", "RANKED_WILD"));
            return ok(data, 0);
        });

        s.lscs("lscs.comment.hotlist", r -> {
            List<JSONObject> comments = new ArrayList<JSONObject>(comments(s, r.get("params[id]")));
            Collections.sort(comments, (a, b) -> b.getIntValue("good_count") - a.getIntValue("good_count"));
            int size = r.getInt("params[list_size]", PAGE);
            JSONObject data = new JSONObject();
            data.put("total_size", comments.size());
            data.put("list", comments.subList(0, Math.min(size, comments.size())));
            return ok(data, comments.size());
        });

        s.lscs("lscs.comment.list", r -> {
            List<JSONObject> comments = comments(s, r.get("params[id]"));
            List<JSONObject> newest = new ArrayList<JSONObject>(comments);
            Collections.reverse(newest);
            int from = 0;
            String lastId = r.get("params[last_id]");
            for (int i = 0; i < newest.size(); i++) {
                if (newest.get(i).getString("id").equals(lastId)) {
                    from = i + 1;
                }
            }
            List<JSONObject> page = newest.subList(Math.min(from, newest.size()), Math.min(from + PAGE, newest.size()));
            return ok(new JSONArray(new ArrayList<Object>(page)), comments.size());
        });

        s.lscs("news.comment", r -> addComment(s, r.get("params[topic_id]"), r.get("params[content]"), ""));

        s.lscs("lscs.goodadd", r -> like(s, r.get("params[target_id]")));
    }

    /** Keeps the user's comment on the item, or the reply to its comment replyTo. */
    static String addComment(StandInServer s, String item, String text, String replyTo) {
        String content = text.trim();
        if (content.isEmpty()) {
            return fail("内容不能为空");
        }
        List<JSONObject> comments = comments(s, item);
        JSONObject comment = new JSONObject();
        comment.put("id", "n" + NewsCalls.add(s, "lscs.comment.ids", ""));
        comment.put("user_id", "me");
        comment.put("user_name", "我");
        comment.put("content", content);
        comment.put("publish_time", String.valueOf(System.currentTimeMillis() / 1000));
        comment.put("good_count", 0);
        comment.put("images", new JSONArray());
        add(comments, replyTo, comment);
        return ok(new JSONObject().fluentPut("is_success", true), 0);
    }

    /** Likes the comment once. */
    static String like(StandInServer s, String id) {
        for (List<JSONObject> comments : allComments(s).values()) {
            for (JSONObject comment : comments) {
                if (comment.getString("id").equals(id) && !comment.getBooleanValue("is_up")) {
                    comment.put("good_count", comment.getIntValue("good_count") + 1);
                    comment.put("is_up", true);
                    return ok(new JSONObject().fluentPut("is_success", true), 0);
                }
            }
        }
        return ok(new JSONObject().fluentPut("is_success", false), 0);
    }

    /**
     * The news-detail calls of the *CommentActivity pages (CommonNewsDetailActivity's view models):
     * news.info params[id] (an item of news.json, or a deck's or video's topic as ArticleCalls gives it, its
     * up/down counts, its comments' count, whether it is a favourite), comment.list / comment.add params[id] (its
     * comments, newest first, kept with the others in state "lscs.comments"; a comment.add with params[reply_id]
     * keeps a reply to that comment), comment.up params[comment_id], news.action params[up], params[down] (the
     * stand-in's one user's state of the item), itemfav.add / itemfav.delete params[id], params[type] (state
     * "lscs.favs": type + ":" + id).
     */
    static void registerNewsDetail(final StandInServer s) {
        s.lscs("news.info", r -> {
            String id = r.get("params[id]");
            JSONObject item = ArticleCalls.article(s, id);
            if (item != null) {
                Map<String, int[]> actions = NewsCalls.state(s, "lscs.actions");
                int[] action = actions.containsKey(id) ? actions.get(id) : new int[2];
                boolean fav = false;
                for (String key : NewsFavs.of(s)) {
                    fav |= key.endsWith(":" + id);
                }
                return ok(new JSONObject().fluentPut("id", id).fluentPut("title", item.getString("title"))
                        .fluentPut("title_long", "").fluentPut("description", item.getString("summary"))
                        .fluentPut("share_icon_url", "").fluentPut("is_up", action[0] == 1).fluentPut("is_down", action[1] == 1)
                        .fluentPut("is_fav", fav).fluentPut("good_count", action[0]).fluentPut("down_count", action[1])
                        .fluentPut("comment_count", comments(s, id).size()), 1);
            }
            return fail("no such item");
        });
        s.lscs("comment.list", r -> {
            List<JSONObject> newest = new ArrayList<JSONObject>(comments(s, r.get("params[id]")));
            Collections.reverse(newest);
            return ok(new JSONArray(new ArrayList<Object>(newest)), newest.size());
        });
        s.lscs("comment.add", r -> addComment(s, r.get("params[id]"), r.get("params[content]"), r.get("params[reply_id]")));
        s.lscs("comment.up", r -> like(s, r.get("params[comment_id]")));
        s.lscs("news.action", r -> {
            NewsCalls.<int[]>state(s, "lscs.actions").put(r.get("params[id]"),
                    new int[]{r.getInt("params[up]", 0), r.getInt("params[down]", 0)});
            return ok(new JSONObject().fluentPut("is_success", true), 0);
        });
        s.lscs("itemfav.add", r -> ok(new JSONObject().fluentPut("is_success",
                NewsFavs.of(s).add(r.get("params[type]") + ":" + r.get("params[id]"))), 0));
        s.lscs("itemfav.delete", r -> ok(new JSONObject().fluentPut("is_success",
                NewsFavs.of(s).remove(r.get("params[type]") + ":" + r.get("params[id]"))), 0));
    }

    /**
     * The calls of the news module's comment pages: comment.info params[comment_id] (the comment, or reply,
     * with its replies); a comment's pictures are plain colour placeholders at GET /files/comment.png?name=&lt;name&gt;.
     */
    static void registerCommentPages(final StandInServer s) {
        s.lscs("comment.info", r -> {
            for (List<JSONObject> comments : allComments(s).values()) {
                for (JSONObject comment : comments) {
                    List<Object> thread = new ArrayList<Object>(comment.getJSONArray("replies"));
                    thread.add(0, comment);
                    for (Object c : thread) {
                        if (((JSONObject) c).getString("id").equals(r.get("params[comment_id]"))) {
                            return ok(c, 0);
                        }
                    }
                }
            }
            return fail("评论不存在");
        });
        s.file("/comment.png", r -> AccountCalls.png(java.awt.Color.getHSBColor((Math.abs(r.get("name").hashCode()) % 97) / 97f,
                0.4f, 0.8f), 480, 320));
    }

    /** Adds the comment to the item's comments, or, when it answers one of them (replyTo), to that one's replies. */
    static void add(List<JSONObject> comments, String replyTo, JSONObject comment) {
        comment.put("replies", new JSONArray());
        for (JSONObject c : comments) {
            if (c.getString("id").equals(replyTo)) {
                c.getJSONArray("replies").add(comment);
                return;
            }
        }
        comments.add(comment);
    }

    /** The addresses of a comment's pictures, by their names. */
    static JSONArray images(StandInServer s, JSONArray names) {
        JSONArray urls = new JSONArray();
        for (int i = 0; names != null && i < names.size(); i++) {
            urls.add(s.fileUrl("/comment.png", "name=" + names.getString(i)));
        }
        return urls;
    }

    /** The favourites of the stand-in's one user. */
    static class NewsFavs {
        static java.util.Set<String> of(StandInServer s) {
            return (java.util.Set<String>) s.state.computeIfAbsent("lscs.favs", k -> new java.util.LinkedHashSet<String>());
        }
    }

    /** The deck library's calls and the class guides' search. */
    static void registerLibrary(final StandInServer s) {
        s.lscs("cardgroup.list", r -> {
            String role = r.get("params[roleId]");
            String mode = "1".equals(r.get("params[groupMode]")) ? "wild" : "standard";
            int cost = r.getInt("params[expendType]", 0);
            List<JSONObject> decks = new ArrayList<JSONObject>();
            for (Object o : s.data("decks.json")) {
                JSONObject deck = (JSONObject) o;
                int average = Math.min(7, averageCost(s, deck));
                if ((role.isEmpty() || role.equals("0") || role.equals(deck.getString("class")))
                        && mode.equals(deck.getString("mode")) && (cost <= 0 || cost - 1 == average)) {
                    decks.add(deck);
                }
            }
            return page(s, decks, r.get("params[lastId]"));
        });

        s.lscs("cardgroup.search", r -> {
            String keyword = r.get("params[title]").trim().toLowerCase();
            List<JSONObject> decks = new ArrayList<JSONObject>();
            for (Object o : s.data("decks.json")) {
                JSONObject deck = (JSONObject) o;
                if (!keyword.isEmpty() && deck.getString("title").toLowerCase().contains(keyword)) {
                    decks.add(deck);
                }
            }
            return page(s, decks, r.get("params[lastId]"));
        });

        s.lscs("topic.raiderlist", r -> {
            Map<String, JSONObject> news = s.byId("news.json");
            String role = r.get("params[id]");
            String keyword = r.get("params[keyword]").trim().toLowerCase();
            int size = r.getInt("params[type]", PAGE);
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : s.data("topics.json")) {
                JSONObject topic = (JSONObject) o;
                JSONObject item = news.get(topic.getString("news_id"));
                boolean match = item.getString("title").toLowerCase().contains(keyword);
                for (Object tag : topic.getJSONArray("tags")) {
                    match |= tag.toString().toLowerCase().contains(keyword);
                }
                if ((role.isEmpty() || role.equals("0") || role.equals(topic.getString("role_id"))) && match) {
                    JSONObject raider = new JSONObject();
                    raider.put("id", item.getString("id"));
                    raider.put("title", item.getString("title"));
                    raider.put("content", item.getString("summary"));
                    raider.put("user_name", item.getString("author"));
                    raider.put("publish_time", item.getString("time"));
                    raider.put("create_time", item.getString("time"));
                    raider.put("game_alias", "lscs");
                    raider.put("article_tag", String.join(",", topic.getJSONArray("tags").toJavaList(String.class)));
                    found.add(raider);
                }
            }
            Collections.sort(found, (a, b) -> b.getString("publish_time").compareTo(a.getString("publish_time")));
            int from = 0;
            for (int i = 0; i < found.size(); i++) {
                if (found.get(i).getString("id").equals(r.get("params[lastSort]"))) {
                    from = i + 1;
                }
            }
            List<JSONObject> page = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
            return ok(new JSONArray(new ArrayList<Object>(page)), size);
        });
    }

    /** A deck library's page: newest first, PAGE decks after the deck lastId (empty: the first page). */
    static String page(StandInServer s, List<JSONObject> decks, String lastId) {
        Collections.sort(decks, (a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        int from = 0;
        for (int i = 0; i < decks.size(); i++) {
            if (decks.get(i).getString("id").equals(lastId)) {
                from = i + 1;
            }
        }
        Map<String, String> rates = winRates(s);
        Map<String, String> rarity = new HashMap<String, String>();
        for (Object o : s.data("cards.json")) {
            rarity.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("rarity"));
        }
        JSONArray list = new JSONArray();
        for (JSONObject deck : decks.subList(Math.min(from, decks.size()), Math.min(from + PAGE, decks.size()))) {
            int[] levels = new int[6];
            for (Object o : deck.getJSONArray("cards")) {
                levels[Integer.parseInt(rarity.get(((JSONObject) o).getString("id")))] += ((JSONObject) o).getIntValue("count");
            }
            JSONObject item = new JSONObject();
            item.put("id", deck.getString("id"));
            item.put("topic_id", deck.getString("id"));
            item.put("title", deck.getString("title"));
            item.put("role_id", deck.getString("class"));
            item.put("group_mode", "wild".equals(deck.getString("mode")) ? "1" : "0");
            item.put("total_cost", String.valueOf(dust(s, deck)));
            item.put("win_rate", rates.containsKey(deck.getString("id")) ? rates.get(deck.getString("id")) : "");
            item.put("hot", String.valueOf(deck.getIntValue("likes")));
            item.put("create_time", deck.getString("created"));
            item.put("card_level_3_num", String.valueOf(levels[3]));
            item.put("card_level_4_num", String.valueOf(levels[4]));
            item.put("card_level_5_num", String.valueOf(levels[5]));
            list.add(item);
        }
        return ok(list, decks.size());
    }

    /** A deck's average mana cost, rounded down. */
    static int averageCost(StandInServer s, JSONObject deck) {
        Map<String, Integer> costs = new HashMap<String, Integer>();
        for (Object o : s.data("cards.json")) {
            costs.put(((JSONObject) o).getString("id"), ((JSONObject) o).getIntValue("cost"));
        }
        int total = 0;
        int count = 0;
        for (Object o : deck.getJSONArray("cards")) {
            JSONObject e = (JSONObject) o;
            total += costs.get(e.getString("id")) * e.getIntValue("count");
            count += e.getIntValue("count");
        }
        return count == 0 ? 0 : total / count;
    }

    /** A card as the card list reads it (CardListBean). */
    static JSONObject card(StandInServer s, JSONObject c) {
        String id = c.getString("id");
        JSONObject card = new JSONObject();
        card.put("id", id);
        card.put("name", c.getString("name"));
        card.put("cost_id", String.valueOf(c.getIntValue("cost")));
        card.put("role_id", c.getString("class"));
        card.put("family_id", "");
        card.put("family_role_id", "");
        for (JSONObject fc : table(s, "family_card")) {
            if (fc.getString("id").equals(id)) {
                card.put("family_id", fc.getString("family"));
                card.put("family_role_id", row(s, "family", fc.getString("family")).getString("role_ids"));
            }
        }
        card.put("rarity_id", c.getString("rarity"));
        card.put("card_type_id", c.getString("type"));
        String race = c.getString("race");
        card.put("card_type_name", race.isEmpty() ? row(s, "type", c.getString("type")).getString("name")
                : row(s, "race", race).getString("name"));
        StringBuilder types = new StringBuilder(c.getString("type"));
        if (!race.isEmpty()) {
            types.append(',').append(race);
        }
        for (JSONObject effect : table(s, "effect")) {
            if (c.getString("text").contains(effect.getString("word"))) {
                types.append(',').append(effect.getString("id"));
            }
        }
        card.put("muti_card_type_ids", types.toString());
        card.put("source_id", c.getString("set"));
        card.put("source_detail", row(s, "source", c.getString("set")).getString("name"));
        // "2" standard, "1" a set that is out (wild only), as the guide pack's cards have it
        card.put("card_type_id2", "1".equals(row(s, "source", c.getString("set")).getString("is_out")) ? "1" : "2");
        card.put("simulate_hide", "0");
        JSONObject rarity = row(s, "rarity", c.getString("rarity"));
        card.put("synthesis", rarity.getString("synthesis"));
        card.put("decompositiom", rarity.getString("decomposition"));
        card.put("rarity_name", rarity.getString("name"));
        card.put("rarity_color", rarity.getString("color"));
        card.put("pic_url_ossdata", "");
        card.put("icon_url_ossdata", "");
        card.put("card_alias", "");
        card.put("quotations", c.getString("text"));
        card.put("attack", c.getString("attack"));
        card.put("life", c.getString("health"));
        return card;
    }

    /** A card in full (CardsIDBean.CardsBean, CardDetailBean). */
    static JSONObject detail(StandInServer s, JSONObject c) throws Exception {
        JSONObject card = card(s, c);
        String id = c.getString("id");
        card.put("item_id", id);
        card.put("role_name", row(s, "role", c.getString("class").equals("999") ? "0" : c.getString("class")).getString("name"));
        JSONArray derive = new JSONArray();
        for (JSONObject d : table(s, "derive")) {
            if (d.getString("card").equals(id)) {
                derive.add(new JSONObject().fluentPut("id", d.getString("id")).fluentPut("card_name", d.getString("name"))
                        .fluentPut("card_img_ossdata", s.fileUrl("/picture.png", "kind=derive&id=" + d.getString("id"))));
            }
        }
        card.put("derive", derive);
        Map<String, String> rates = winRates(s);
        List<JSONObject> decks = new ArrayList<JSONObject>();
        JSONArray all = s.data("decks.json");
        for (Object o : all) {
            JSONObject deck = (JSONObject) o;
            for (Object e : deck.getJSONArray("cards")) {
                if (((JSONObject) e).getString("id").equals(id)) {
                    decks.add(deck);
                }
            }
        }
        Collections.sort(decks, (a, b) -> a.getLongValue("created") < b.getLongValue("created") ? -1 : 1);
        JSONArray popularity = new JSONArray();
        JSONArray winrates = new JSONArray();
        List<JSONObject> recommend = new ArrayList<JSONObject>();
        for (int i = 0; i < decks.size(); i++) {
            JSONObject deck = decks.get(i);
            String day = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(deck.getLongValue("created") * 1000));
            double rate = Double.parseDouble(rates.containsKey(deck.getString("id")) ? rates.get(deck.getString("id")) : "50");
            popularity.add(new JSONObject().fluentPut("x", day).fluentPut("y", 100.0 * (i + 1) / all.size()));
            winrates.add(new JSONObject().fluentPut("x", day).fluentPut("y", rate));
            JSONObject rd = new JSONObject();
            rd.put("deck_id", deck.getString("id"));
            rd.put("deck_name", deck.getString("title"));
            rd.put("role_id", deck.getIntValue("class"));
            rd.put("win_rate", rate);
            rd.put("total_games", deck.getJSONArray("cards").size() * 10);
            rd.put("dust_cost", dust(s, deck));
            recommend.add(rd);
        }
        Collections.sort(recommend, (a, b) -> Double.compare(b.getDoubleValue("win_rate"), a.getDoubleValue("win_rate")));
        card.put("popularity_over_time", popularity);
        card.put("winrates_over_time", winrates);
        card.put("recommend_decks", recommend);
        return card;
    }

    /** The dust a deck costs: each card's crafting cost times its count. */
    static int dust(StandInServer s, JSONObject deck) {
        Map<String, String> rarity = new HashMap<String, String>();
        for (Object o : s.data("cards.json")) {
            rarity.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("rarity"));
        }
        int dust = 0;
        for (Object o : deck.getJSONArray("cards")) {
            JSONObject e = (JSONObject) o;
            String synthesis = row(s, "rarity", rarity.get(e.getString("id"))).getString("synthesis");
            dust += synthesis.isEmpty() ? 0 : Integer.parseInt(synthesis) * e.getIntValue("count");
        }
        return dust;
    }

    static List<JSONObject> familyOptions(StandInServer s) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject role : table(s, "role")) {
            list.add(new JSONObject().fluentPut("name", role.getString("name")).fluentPut("value", "1-" + role.getString("id")));
        }
        for (JSONObject family : table(s, "family")) {
            list.add(new JSONObject().fluentPut("name", family.getString("name")).fluentPut("value", "2-" + family.getString("id"))
                    .fluentPut("role_ids", family.getString("role_ids")));
        }
        return list;
    }

    static List<JSONObject> costOptions() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i <= 7; i++) {
            list.add(new JSONObject().fluentPut("name", i == 7 ? "7+" : String.valueOf(i)).fluentPut("value", String.valueOf(i)));
        }
        return list;
    }

    /** The rows of a table of lscs.json as options (name, value = id). */
    static List<JSONObject> options(StandInServer s, String table) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : table(s, table)) {
            list.add(new JSONObject().fluentPut("name", row.getString("name")).fluentPut("value", row.getString("id"))
                    .fluentPut("is_out", row.getIntValue("is_out")));
        }
        return list;
    }

    /** Options led by "全部" (value -1). */
    static JSONArray values(List<JSONObject> options) {
        JSONArray values = new JSONArray();
        values.add(new JSONObject().fluentPut("name", "全部").fluentPut("value", "-1"));
        values.addAll(options);
        return values;
    }

    static JSONObject group(String name, List<JSONObject> options) {
        return new JSONObject().fluentPut("name", name).fluentPut("values", values(options));
    }

    static List<JSONObject> table(StandInServer s, String table) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : s.data("lscs.json")) {
            if (table.equals(((JSONObject) o).getString("table"))) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    static JSONObject row(StandInServer s, String table, String id) {
        for (JSONObject row : table(s, table)) {
            if (row.getString("id").equals(id)) {
                return row;
            }
        }
        return new JSONObject().fluentPut("name", "").fluentPut("synthesis", "").fluentPut("decomposition", "");
    }

    /** The decks' win rates of deck_rates.json (percent, as text) by deck id. */
    static Map<String, String> winRates(StandInServer s) {
        Map<String, String> rates = new HashMap<String, String>();
        for (Object o : s.data("deck_rates.json")) {
            rates.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("win_rate"));
        }
        return rates;
    }

    /** The comments of every item, oldest first, seeded from lscs.json. */
    @SuppressWarnings("unchecked")
    static Map<String, List<JSONObject>> allComments(StandInServer s) {
        Map<String, List<JSONObject>> all = (Map<String, List<JSONObject>>) s.state.get("lscs.comments");
        if (all == null) {
            all = new HashMap<String, List<JSONObject>>();
            for (JSONObject row : table(s, "comment")) {
                JSONObject comment = new JSONObject();
                comment.put("id", row.getString("id"));
                comment.put("user_id", row.getString("user_id"));
                comment.put("user_name", row.getString("user_name"));
                comment.put("content", row.getString("content"));
                comment.put("publish_time", row.getString("time"));
                comment.put("good_count", row.getIntValue("good"));
                comment.put("images", images(s, row.getJSONArray("images")));
                add(all.computeIfAbsent(row.getString("item"), k -> new ArrayList<JSONObject>()), row.getString("reply_to"), comment);
            }
            s.state.put("lscs.comments", all);
        }
        return all;
    }

    static List<JSONObject> comments(StandInServer s, String item) {
        return allComments(s).computeIfAbsent(item, k -> new ArrayList<JSONObject>());
    }

    static String ok(Object data, int size) {
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", "").fluentPut("data", data)
                .fluentPut("list_size", size).fluentPut("server_time", System.currentTimeMillis() / 1000).toJSONString();
    }

    static String fail(String msg) {
        return new JSONObject().fluentPut("code", 1).fluentPut("msg", msg).toJSONString();
    }
}
