package com.evvenix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The lscs deck calls (POST /api/lscs/, form field "api"), computed from lscs.json's roles and from the
 * decks the user has sent, kept in state "lscs.usergroups" (CardGroupSyncInfo's shape, one list: the
 * lscs form carries no user):
 * <ul>
 * <li>lscs.basicdata: the roles (BasicCardBean.RoleBean) and the deck tags.</li>
 * <li>lscscard.usercardgroupsync / lscscard.addusercardgroup params[item] (a JSON list of decks, may be
 * empty): a deck with id "0" is new and gets an id; status 2 deletes the deck of that id; any other deck
 * replaces the one of its id. Answers is_success and the user's decks (card_group_list), newest first.</li>
 * <li>mystery.createdeckstring / mystery.parsedeckstring: deck codes as DeckCalls makes and reads them,
 * answered in the lscs form (CreateCodeBean.deckCode, ParserCodeBean).</li>
 * <li>file.uploadwithattachment (a multipart form: params[attachment_type], params[sort], params[total], file): keeps
 * the picture (its size) in state "lscs.attachments" and answers its attachment_id.</li>
 * <li>lscs.publishcardgroup params[id], params[title], params[new_cards] (card ids), params[role_id], ...,
 * params[attachments][0..] (attachment ids): publishes a deck (or updates the one of that id) for review (status
 * "0"), kept in state "lscs.published", newest first; answers is_success and its id. lscs.cardgroup.publishedlist params[page] (from 0), params[page_size]: a page of them.
 * lscs.cardgroup.delpublish params[id]: removes one. lscs.getsharecardinfo params[id]: one in full, or a deck of
 * decks.json by its id (approved, status "1", by its author) (CardGamerDetailBean: its cards, deck code of its format, review
 * state, tags, statistic, a header picture of its class; published decks are USER's).</li>
 * <li>lscs.deckinfo params[deck_id] (a deck of decks.json), params[game_type], params[rank_range] (as lscs.tierlist):
 * CardGroupDataDetailBean: its games and win rate in that range (deck_rates.json's by_rank), deck code, statistic
 * (as cardgroupstatistic), its cards (a copy an entry); no mulligan or match-up data.</li>
 * <li>topic.createcardgroup (the lscs form): posts a deck for sharing among DeckCalls' posted decks and answers
 * its share url (CreateCardGroupBean).</li>
 * <li>lscscard.cardgroupstatistic params[id] (card ids, repeats kept): the deck's counts by cost (7+ together),
 * rarity, race, effect, attack and health, its minions (suite), spells (mage), weapons and crafting dust.</li>
 * </ul>
 */
public class LscsDeckCalls {

    /** The one lscs user: the lscs form carries no user, so the decks published are this user's. */
    static final String USER = "7";
    static final String[] SPEEDS = {"快攻", "中速", "控制"};
    static final String[] RANKS = {"传说", "钻石"};

    public static void register(final StandInServer s) {
        s.lscs("lscs.basicdata", r -> {
            JSONArray roles = new JSONArray();
            for (JSONObject role : LscsCalls.table(s, "role")) {
                if ("0".equals(role.getString("id"))) {
                    continue;
                }
                JSONObject bean = new JSONObject();
                bean.put("id", role.getString("id"));
                bean.put("name", role.getString("name"));
                bean.put("clazz_id", role.getString("id"));
                bean.put("clazz_alias", LscsMetaCalls.ALIASES[Integer.parseInt(role.getString("id"))]);
                bean.put("img_url", "");
                bean.put("card_group_img", "");
                roles.add(bean);
            }
            JSONObject tag = new JSONObject();
            tag.put("group_type", tags("标准", "狂野"));
            tag.put("speed_tag", tags(SPEEDS));
            tag.put("play_tag", tags("天梯", "休闲"));
            tag.put("type_tag", tags("随从", "法术", "武器"));
            tag.put("value_tag", tags("平民", "高端"));
            tag.put("rank_tag", tags(RANKS));
            return LscsCalls.ok(new JSONObject().fluentPut("roles", roles).fluentPut("tag", tag), 0);
        });
        s.lscs("lscscard.usercardgroupsync", r -> sync(s, r.get("params[item]")));
        s.lscs("lscscard.addusercardgroup", r -> sync(s, r.get("params[item]")));
        s.lscs("mystery.createdeckstring", r -> {
            java.util.Map<String, Integer> counts = new java.util.TreeMap<String, Integer>();
            for (String id : r.get("params[cards_ids]").split(",")) {
                if (!id.trim().isEmpty()) {
                    counts.merge(id.trim(), 1, Integer::sum);
                }
            }
            if (counts.isEmpty() || !cardIds(s).containsAll(counts.keySet())) {
                return LscsCalls.fail("卡牌不存在");
            }
            String code = DeckCalls.encode(r.getInt("params[format]", 1), r.get("params[role_id]"), counts);
            return LscsCalls.ok(new JSONObject().fluentPut("deckCode", code).fluentPut("deckString", code), 0);
        });
        s.lscs("mystery.parsedeckstring", r -> {
            String[] deck = DeckCalls.decode(r.get("params[deck_string]").trim());
            if (deck == null) {
                return LscsCalls.fail("卡组代码无效");
            }
            java.util.List<String> ids = new java.util.ArrayList<String>();
            for (String card : deck[2].split("-")) {
                String[] idCount = card.split("\\*");
                if (idCount.length != 2 || !cardIds(s).contains(idCount[0])) {
                    return LscsCalls.fail("卡组代码无效");
                }
                for (int i = Integer.parseInt(idCount[1]); i > 0; i--) {
                    ids.add(idCount[0]);
                }
            }
            return LscsCalls.ok(new JSONObject().fluentPut("format", deck[0]).fluentPut("roleId", deck[1])
                    .fluentPut("cards", String.join(",", ids)), 0);
        });
        s.lscs("lscs.publishcardgroup", r -> {
            if (r.get("params[title]").trim().isEmpty() || r.get("params[new_cards]").isEmpty()) {
                return LscsCalls.fail("卡组不完整");
            }
            JSONArray published = published(s);
            JSONObject deck = null;
            for (Object o : published) {
                if (((JSONObject) o).getString("id").equals(r.get("params[id]"))) {
                    deck = (JSONObject) o;
                }
            }
            if (deck == null) {
                deck = new JSONObject();
                deck.put("id", String.valueOf(s.state.merge("lscs.published.next", 1, (a, b) -> (Integer) a + 1)));
                deck.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                deck.put("hot", "0");
                published.add(0, deck);
            }
            deck.put("topic_id", deck.getString("id"));
            deck.put("status", "0");
            for (String field : new String[]{"title", "new_cards", "cards_model_id", "role_id", "group_type",
                    "speed_tag", "rank_tag", "analysis"}) {
                deck.put(field, r.get("params[" + field + "]"));
            }
            deck.put("group_mode", deck.getString("cards_model_id"));
            JSONArray attachments = new JSONArray();
            for (int i = 0; r.params.containsKey("params[attachments][" + i + "]"); i++) {
                attachments.add(r.get("params[attachments][" + i + "]"));
            }
            deck.put("attachments", attachments);
            return LscsCalls.ok(new JSONObject().fluentPut("is_success", true).fluentPut("id", deck.getString("id")), 0);
        });
        s.lscs("file.uploadwithattachment", r -> {
            if (r.get("file").isEmpty()) {
                return LscsCalls.fail("没有图片");
            }
            JSONArray kept = (JSONArray) s.state.computeIfAbsent("lscs.attachments", k -> new JSONArray());
            String id = String.valueOf(kept.size() + 1);
            kept.add(new JSONObject().fluentPut("attachment_id", id).fluentPut("attachment_type", r.get("params[attachment_type]"))
                    .fluentPut("sort", r.get("params[sort]")).fluentPut("size", r.get("file").length()));
            return LscsCalls.ok(new JSONObject().fluentPut("attachment_id", id), 0);
        });
        s.lscs("lscs.cardgroup.publishedlist", r -> {
            JSONArray published = published(s);
            int from = r.getInt("params[page]", 0) * r.getInt("params[page_size]", 10);
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(published.size(), from + r.getInt("params[page_size]", 10)); i++) {
                page.add(published.get(i));
            }
            return LscsCalls.ok(page, published.size());
        });
        s.lscs("lscs.cardgroup.delpublish", r -> {
            boolean removed = published(s).removeIf(o -> ((JSONObject) o).getString("id").equals(r.get("params[id]")));
            return LscsCalls.ok(new JSONObject().fluentPut("is_success", removed).fluentPut("id", r.get("params[id]")), 0);
        });
        s.lscs("lscs.getsharecardinfo", r -> {
            JSONObject deck = null;
            for (Object o : published(s)) {
                if (((JSONObject) o).getString("id").equals(r.get("params[id]"))) {
                    deck = (JSONObject) o;
                }
            }
            if (deck == null) {
                deck = dataDeck(s, r.get("params[id]"));
            }
            if (deck == null) {
                return LscsCalls.fail("卡组不存在");
            }
            java.util.Map<String, JSONObject> cards = s.byId("cards.json");
            java.util.Map<String, Integer> counts = new java.util.TreeMap<String, Integer>();
            JSONArray info = new JSONArray();
            for (String id : deck.getString("new_cards").split(",")) {
                if (cards.containsKey(id.trim())) {
                    counts.merge(id.trim(), 1, Integer::sum);
                    info.add(LscsCalls.detail(s, cards.get(id.trim())));
                }
            }
            JSONObject data = new JSONObject();
            data.put("id", deck.getString("id"));
            data.put("title", deck.getString("title"));
            data.put("desc", deck.getString("analysis"));
            String code = DeckCalls.encode("1".equals(deck.getString("cards_model_id")) ? 1 : 2, deck.getString("role_id"), counts);
            data.put("deckcode", code);
            data.put("deckcode_str", code);
            data.put("cards_info", info);
            data.put("cards_model", deck.getString("cards_model_id"));
            data.put("format", deck.getString("cards_model_id"));
            data.put("role_id", deck.getString("role_id"));
            data.put("icon_url_ossdata", s.fileUrl("/picture.png", "kind=role&id=" + deck.getString("role_id")));
            data.put("group_type", deck.getString("group_type"));
            data.put("status", deck.getString("status"));
            data.put("create_time", deck.getString("create_time"));
            data.put("publish_time", deck.getString("create_time"));
            data.put("pv_count", "0");
            data.put("author", deck.containsKey("author") ? deck.getString("author") : "我");
            data.put("nickname", data.getString("author"));
            data.put("user_id", deck.containsKey("author") ? "" : USER);
            data.put("tag", new JSONArray());
            data.put("taglist", new JSONArray());
            data.put("verify_stat", new JSONObject().fluentPut("status", deck.getString("status"))
                    .fluentPut("analysis", deck.getString("analysis")).fluentPut("refuse_reason", ""));
            data.put("tag4app", new JSONObject().fluentPut("speed_tag", deck.getString("speed_tag"))
                    .fluentPut("speed_tag_str", tagName(SPEEDS, deck.getString("speed_tag")))
                    .fluentPut("rank_tag", deck.getString("rank_tag")).fluentPut("rank_tag_str", tagName(RANKS, deck.getString("rank_tag"))));
            data.put("statistic", statistic(s, java.util.Arrays.asList(deck.getString("new_cards").split(","))));
            return LscsCalls.ok(data, 0);
        });
        s.lscs("lscs.deckinfo", r -> {
            JSONObject deck = dataDeck(s, r.get("params[deck_id]"));
            if (deck == null) {
                return LscsCalls.fail("卡组不存在");
            }
            java.util.Map<String, Integer> counts = new java.util.TreeMap<String, Integer>();
            JSONArray list = new JSONArray();
            for (Object e : s.byId("decks.json").get(deck.getString("id")).getJSONArray("cards")) {
                JSONObject card = (JSONObject) e;
                counts.put(card.getString("id"), card.getIntValue("count"));
            }
            for (Object o : s.data("cards.json")) {
                for (int i = counts.getOrDefault(((JSONObject) o).getString("id"), 0); i > 0; i--) {
                    list.add(LscsCalls.detail(s, (JSONObject) o));
                }
            }
            JSONObject stats = statistic(s, java.util.Arrays.asList(deck.getString("new_cards").split(",")));
            int[] gw = LscsMetaCalls.games(s.byId("deck_rates.json").get(deck.getString("id")).getJSONObject("by_rank"), r.get("params[rank_range]"));
            JSONObject data = new JSONObject();
            data.put("deck_id", deck.getString("id"));
            data.put("topic_id", deck.getString("id"));
            data.put("role_id", deck.getIntValue("role_id"));
            data.put("player_class", deck.getIntValue("role_id"));
            data.put("player_class_name", LscsCalls.row(s, "role", deck.getString("role_id")).getString("name"));
            data.put("archetype_id", deck.getIntValue("id"));
            data.put("archetype_name", deck.getString("title"));
            data.put("game_type", r.get("params[game_type]"));
            data.put("league_rank_range", r.get("params[rank_range]"));
            data.put("win_rate", LscsMetaCalls.winRate(gw));
            data.put("total_games", gw[0]);
            data.put("total_dust", stats.getIntValue("synthesis"));
            data.put("deck_str", DeckCalls.encode("1".equals(deck.getString("cards_model_id")) ? 1 : 2, deck.getString("role_id"), counts));
            data.put("share_url", "http://127.0.0.1:18080/api/cardgroup/share?id=" + deck.getString("id"));
            data.put("stats", stats);
            data.put("card_list", list);
            data.put("mulligan_guide", new JSONArray());
            data.put("winrate_by_opponent_clazz", new JSONArray());
            return LscsCalls.ok(data, 0);
        });
        s.lscs("topic.createcardgroup", r -> {
            if (r.get("params[title]").isEmpty() || r.get("params[cards_ids]").isEmpty()) {
                return LscsCalls.fail("卡组不完整");
            }
            JSONObject deck = DeckCalls.keep(s, r);
            String url = "http://127.0.0.1:18080/api/cardgroup/share?id=" + deck.getString("id");
            return LscsCalls.ok(new JSONObject().fluentPut("id", deck.getString("id")).fluentPut("share_url", url)
                    .fluentPut("new_share_url", url).fluentPut("domain", "http://127.0.0.1:18080"), 0);
        });
        s.lscs("lscscard.cardgroupstatistic", r -> LscsCalls.ok(statistic(s, java.util.Arrays.asList(r.get("params[id]").split(","))), 0));
    }

    /** A deck's counts by cost (7+ together), rarity, race, effect, attack and health, its minions, spells, weapons and dust. */
    static JSONObject statistic(StandInServer s, java.util.List<String> ids) throws Exception {
            java.util.Map<String, JSONObject> cards = s.byId("cards.json");
            java.util.Map<String, Integer> cost = new java.util.LinkedHashMap<String, Integer>();
            for (int i = 0; i <= 7; i++) {
                cost.put(i == 7 ? "7+" : String.valueOf(i), 0);
            }
            java.util.Map<String, Integer> rarity = new java.util.LinkedHashMap<String, Integer>();
            java.util.Map<String, Integer> races = new java.util.LinkedHashMap<String, Integer>();
            java.util.Map<String, Integer> effects = new java.util.LinkedHashMap<String, Integer>();
            java.util.Map<String, Integer> attack = new java.util.LinkedHashMap<String, Integer>();
            java.util.Map<String, Integer> life = new java.util.LinkedHashMap<String, Integer>();
            int minions = 0, spells = 0, weapons = 0, dust = 0;
            for (String id : ids) {
                JSONObject c = cards.get(id.trim());
                if (c == null) {
                    continue;
                }
                int k = c.getIntValue("cost");
                cost.merge(k >= 7 ? "7+" : String.valueOf(k), 1, Integer::sum);
                JSONObject rar = LscsCalls.row(s, "rarity", c.getString("rarity"));
                rarity.merge(rar.getString("name"), 1, Integer::sum);
                dust += rar.getString("synthesis").isEmpty() ? 0 : rar.getIntValue("synthesis");
                if (!c.getString("race").isEmpty()) {
                    races.merge(LscsCalls.row(s, "race", c.getString("race")).getString("name"), 1, Integer::sum);
                }
                for (JSONObject effect : LscsCalls.table(s, "effect")) {
                    if (c.getString("text").contains(effect.getString("word"))) {
                        effects.merge(effect.getString("name"), 1, Integer::sum);
                    }
                }
                if (!c.getString("attack").isEmpty()) {
                    attack.merge(c.getString("attack"), 1, Integer::sum);
                }
                if (!c.getString("health").isEmpty()) {
                    life.merge(c.getString("health"), 1, Integer::sum);
                }
                String type = c.getString("type");
                minions += "4".equals(type) ? 1 : 0;
                spells += "5".equals(type) ? 1 : 0;
                weapons += "7".equals(type) ? 1 : 0;
            }
            JSONObject data = new JSONObject();
            data.put("cost", counts(cost));
            data.put("rarity", counts(rarity));
            data.put("races", counts(races));
            data.put("effects", counts(effects));
            data.put("attack", counts(attack));
            data.put("life", counts(life));
            data.put("suite", String.valueOf(minions));
            data.put("mage", String.valueOf(spells));
            data.put("weapon", String.valueOf(weapons));
            data.put("synthesis", String.valueOf(dust));
            return data;
    }

    /** A deck of decks.json as a published one (new_cards its card ids, repeats kept), or null. */
    static JSONObject dataDeck(StandInServer s, String id) {
        for (Object o : s.data("decks.json")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("id").equals(id)) {
                java.util.List<String> ids = new java.util.ArrayList<String>();
                for (Object e : d.getJSONArray("cards")) {
                    for (int i = ((JSONObject) e).getIntValue("count"); i > 0; i--) {
                        ids.add(((JSONObject) e).getString("id"));
                    }
                }
                return new JSONObject().fluentPut("id", id).fluentPut("title", d.getString("title"))
                        .fluentPut("role_id", d.getString("class")).fluentPut("new_cards", String.join(",", ids))
                        .fluentPut("cards_model_id", "wild".equals(d.getString("mode")) ? "1" : "2")
                        .fluentPut("status", "1").fluentPut("create_time", d.getString("created")).fluentPut("analysis", "")
                        .fluentPut("author", d.getString("author")).fluentPut("likes", d.getIntValue("likes"));
            }
        }
        return null;
    }

    static String tagName(String[] names, String id) {
        try {
            return names[Integer.parseInt(id) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }

    static java.util.Set<String> cardIds(StandInServer s) {
        java.util.Set<String> ids = new java.util.HashSet<String>();
        for (Object o : s.data("cards.json")) {
            ids.add(((JSONObject) o).getString("id"));
        }
        return ids;
    }

    static JSONArray counts(java.util.Map<String, Integer> counts) {
        JSONArray list = new JSONArray();
        for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
            list.add(new JSONObject().fluentPut("name", e.getKey()).fluentPut("count", e.getValue()).fluentPut("pic", ""));
        }
        return list;
    }

    /** The decks published, newest first. */
    static JSONArray published(StandInServer s) {
        return (JSONArray) s.state.computeIfAbsent("lscs.published", k -> new JSONArray());
    }

    static JSONArray tags(String... names) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            list.add(new JSONObject().fluentPut("id", String.valueOf(i + 1)).fluentPut("name", names[i]));
        }
        return list;
    }

    static JSONArray groups(StandInServer s) {
        return (JSONArray) s.state.computeIfAbsent("lscs.usergroups", k -> new JSONArray());
    }

    static String sync(StandInServer s, String item) {
        JSONArray groups = groups(s);
        JSONArray sent = item == null || item.trim().isEmpty() ? new JSONArray() : JSON.parseArray(item);
        for (Object o : sent) {
            if (o == null) {
                continue;
            }
            JSONObject deck = (JSONObject) o;
            String id = deck.getString("id");
            for (int i = groups.size() - 1; i >= 0; i--) {
                if (groups.getJSONObject(i).getString("id").equals(id)) {
                    groups.remove(i);
                }
            }
            if (deck.getIntValue("status") == 2) {
                continue;
            }
            if (id == null || "0".equals(id)) {
                deck.put("id", String.valueOf(s.state.merge("lscs.usergroups.next", 1, (a, b) -> (Integer) a + 1)));
            }
            deck.put("status", 1);
            groups.add(deck);
        }
        groups.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("create_time"), ((JSONObject) a).getLongValue("create_time")));
        JSONObject data = new JSONObject().fluentPut("is_success", true).fluentPut("card_group_list", groups);
        return LscsCalls.ok(data, groups.size());
    }
}
