/*
 * Serves the meta pages' calls from the JSON files of the data folder: register installs every
 * handler through s.lscs, and each handler reads its rows with s.data or s.byId, orders them with
 * sorted (a numeric sort on one field), and wraps its result with LscsCalls.ok, or with
 * LscsCalls.fail when a hero, role, archetype or game type is not found. lscs.tierlist and
 * lscs.archetypeinfo both go through rankGames, games, winRate and tier, so for the same
 * rank_range a deck gets the same tier on both pages.
 */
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
 * The lscs meta pages' calls (POST /api/lscs/, form field "api"), computed from the data folder:
 * <ul>
 * <li>bg.herolist: the battlegrounds heroes of bg_heroes.json in tiers by average final placement (T1 under
 * 4.0, T2 under 4.5, T3 under 5.0, T4 the rest), best placement first; a hero's composition_name is its most
 * popular composition. bg.heroinfo params[hero_dbf_id]: the hero's power and its compositions, most popular
 * first, each with its minions of bg_minions.json.</li>
 * <li>bg.minionlist params[turn]: the minions of bg_minions.json played on that turn ("1"-"16", a minion's
 * "turns" is the range it is played in), or every minion for "1-16"; by tavern tier.</li>
 * <li>lscs.popularityrank params[game_type]: the classes ranked by win rate, best first. RANKED_STANDARD
 * counts the standard decks of decks.json, RANKED_WILD every deck (standard decks are played in wild too):
 * a deck's games are its likes, its win rate that of deck_rates.json; a class's popularity is its share of
 * the games, its win rate the games-weighted mean, its archetypes its decks (archetype_id the deck id) by
 * share of the games. ARENA: the classes' games and wins of arena.json, no archetypes.</li>
 * <li>lscs.rolecombo params[role_id]: the class's decks of decks.json, most liked first, each as a set of its
 * class cards with its win rate. lscs.roledetail params[role_id]: the class's text and hero power of roles.json
 * and its cards of cards.json by cost.</li>
 * <li>lscs.cardsgrouplist params[role_id], params[cards_model] (standard, wild), params[cost] (0: any; 1, 2, 3:
 * a deck's total card cost under 62, 62 to under 68, 68 or more), params[group_type] (0: any; 快攻, 中速, 控制:
 * average card cost under 2.1, 2.1 to under 2.3, 2.3 or more), params[rank_tag] (hot: most liked first, new: newest first), params[page] (from 0): the
 * players' decks of decks.json, PAGE a page. Their filter groups, in this order, are lscs.filters'
 * cardsgrouplist.</li>
 * <li>lscs.decklist params[game_type] (standard: the standard decks, wild: every deck), params[rank_range] (as
 * lscs.tierlist): each class's decks (under the class's alias), most played first, with their games and win rate
 * in that range (deck_rates.json's by_rank) and crafting dust (the rarities' synthesis, per copy); trending the
 * class's most played deck. Its filter groups (game type, rank)
 * are lscs.filters' decklist.</li>
 * <li>lscs.tierlist params[rank_range] (a rank of lscs.json; "all", or any value that names no rank, counts
 * every rank): the standard decks of decks.json in tiers by their win rate in the games of that range
 * (deck_rates.json's by_rank) (T1 55% or more, T2 52%, T3 50%, T4 the rest), best first; pct_of_total a deck's
 * share of the standard decks' games of the range. Its filter (lscs.filters' tierlist) is the one group of
 * ranks.</li>
 * <li>lscs.rolesrank params[game_type] (RANKED_STANDARD: the standard decks, RANKED_WILD: every deck): the
 * classes by their decks' games-weighted win rate, best first (lscs.filters' rolesrank: the game types).
 * lscs.trendingdecks: every deck of decks.json, most games (likes) first, with its win rate and dust.</li>
 * <li>lscs.archetypeinfo params[archetype_id] (a deck of archetypes.json), params[rank_range] (as lscs.tierlist):
 * its games and win rate summed over its match-ups' games of the range, each match-up under the opponent's class
 * alias (win rate of this deck against it, the opponent's share of its class's games), best and worst match-up;
 * pct_of_class / pct_of_total its share of the games of its class's / all standard decks; core cards those in
 * 90% or more of its decks, popular cards the rest, most used first; the mulligan guide by opening-hand win
 * rate, best first; popular decks of its class (every mode): highest win rate, most games, shortest games
 * (lowest average card cost), least dust; its tier as lscs.tierlist ranks it in the range; topic_id the news.json item whose
 * comments the page shows (archetypes.json's topic_id).</li>
 * </ul>
 */
public class LscsMetaCalls {

    public static void register(final StandInServer s) {
        registerRoles(s);
        registerLibrary(s);
        registerArchetypes(s);
        s.lscs("bg.herolist", r -> {
            List<JSONObject> heroes = sorted(s.data("bg_heroes.json"), "avg_final_placement", false);
            JSONArray tiers = new JSONArray();
            for (int i = 0; i < 4; i++) {
                tiers.add(new JSONArray());
            }
            for (JSONObject h : heroes) {
                double place = h.getDoubleValue("avg_final_placement");
                int tier = place < 4.0 ? 0 : place < 4.5 ? 1 : place < 5.0 ? 2 : 3;
                JSONObject hero = new JSONObject();
                for (String key : new String[]{"hero_dbf_id", "hero_name", "avg_final_placement", "pick_rate"}) {
                    hero.put(key, h.get(key));
                }
                hero.put("hero_badge_url", "");
                hero.put("composition_name", sorted(h.getJSONArray("compositions"), "popularity", true).get(0).getString("name"));
                tiers.getJSONArray(tier).add(hero);
            }
            return LscsCalls.ok(new JSONObject().fluentPut("list", tiers)
                    .fluentPut("update_desc", "基于" + heroes.size() + "位英雄的对局统计"), heroes.size());
        });
        s.lscs("bg.heroinfo", r -> {
            for (Object o : s.data("bg_heroes.json")) {
                JSONObject h = (JSONObject) o;
                if (h.getString("hero_dbf_id").equals(r.get("params[hero_dbf_id]"))) {
                    JSONArray compositions = new JSONArray();
                    for (JSONObject c : sorted(h.getJSONArray("compositions"), "popularity", true)) {
                        JSONArray minions = new JSONArray();
                        for (Object id : c.getJSONArray("minions")) {
                            minions.add(minion(s, String.valueOf(id)));
                        }
                        compositions.add(new JSONObject().fluentPut("name", c.getString("name"))
                                .fluentPut("popularity", c.getString("popularity"))
                                .fluentPut("hero_affinity", c.getString("hero_affinity"))
                                .fluentPut("minions", minions));
                    }
                    return LscsCalls.ok(new JSONObject().fluentPut("hero_dbf_id", h.getIntValue("hero_dbf_id"))
                            .fluentPut("hero_power", h.getString("hero_power"))
                            .fluentPut("hero_power_coin_cost", h.getString("hero_power_coin_cost"))
                            .fluentPut("update_time", (int) (System.currentTimeMillis() / 1000))
                            .fluentPut("compositions", compositions), compositions.size());
                }
            }
            return LscsCalls.fail("no such hero");
        });
        s.lscs("bg.minionlist", r -> {
            String turn = r.get("params[turn]");
            JSONArray list = new JSONArray();
            for (JSONObject m : sorted(s.data("bg_minions.json"), "tier", false)) {
                JSONArray turns = m.getJSONArray("turns");
                if (turn.equals("1-16") || (turns.getIntValue(0) <= Integer.parseInt(turn)
                        && Integer.parseInt(turn) <= turns.getIntValue(1))) {
                    list.add(minion(s, m.getString("dbf_id")));
                }
            }
            return LscsCalls.ok(new JSONObject().fluentPut("list", list)
                    .fluentPut("update_desc", "第" + turn + "回合 共" + list.size() + "种随从"), list.size());
        });
        s.lscs("lscs.popularityrank", r -> {
            String type = r.get("params[game_type]");
            Map<String, JSONObject> roles = new LinkedHashMap<String, JSONObject>();
            double total = 0;
            if (type.equals("ARENA")) {
                for (Object o : s.data("arena.json")) {
                    JSONObject a = (JSONObject) o;
                    role(s, roles, a.getString("class")).fluentPut("games", a.getDoubleValue("games"))
                            .fluentPut("wins", a.getDoubleValue("wins"));
                    total += a.getDoubleValue("games");
                }
            } else if (type.equals("RANKED_STANDARD") || type.equals("RANKED_WILD")) {
                Map<String, Double> rates = rates(s);
                for (JSONObject d : sorted(s.data("decks.json"), "likes", true)) {
                    if (type.equals("RANKED_STANDARD") && !"standard".equals(d.getString("mode"))) {
                        continue;
                    }
                    double games = d.getDoubleValue("likes");
                    JSONObject role = role(s, roles, d.getString("class"));
                    role.put("games", role.getDoubleValue("games") + games);
                    role.put("wins", role.getDoubleValue("wins") + games * rates.get(d.getString("id")) / 100);
                    role.getJSONArray("archetypes").add(new JSONObject().fluentPut("archetype_id", d.getIntValue("id"))
                            .fluentPut("archetype_name", d.getString("title")).fluentPut("role_popularity", games));
                    total += games;
                }
            } else {
                return LscsCalls.fail("unknown game type");
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject role : roles.values()) {
                double games = (Double) role.remove("games");
                role.put("win_rate", String.format("%.2f", 100 * (Double) role.remove("wins") / games));
                role.put("total_popularity", String.format("%.2f", 100 * games / total));
                for (Object a : role.getJSONArray("archetypes")) {
                    ((JSONObject) a).put("role_popularity", 100 * ((JSONObject) a).getDoubleValue("role_popularity") / total);
                }
                list.add(role);
            }
            list = sorted(list, "win_rate", true);
            return LscsCalls.ok(new JSONObject().fluentPut("list", list)
                    .fluentPut("update_time", System.currentTimeMillis() / 1000), list.size());
        });
    }

    /** The deck library's player decks. */
    static void registerLibrary(final StandInServer s) {
        s.lscs("lscs.decklist", r -> {
            Map<String, JSONObject> cards = s.byId("cards.json");
            Map<String, JSONObject> rates = s.byId("deck_rates.json");
            JSONObject data = new JSONObject();
            List<JSONObject> decks = new ArrayList<JSONObject>();
            final Map<String, int[]> played = new LinkedHashMap<String, int[]>();
            for (Object o : s.data("decks.json")) {
                JSONObject d = (JSONObject) o;
                if (!"standard".equals(r.get("params[game_type]")) || "standard".equals(d.getString("mode"))) {
                    decks.add(d);
                    played.put(d.getString("id"), games(rates.get(d.getString("id")).getJSONObject("by_rank"), r.get("params[rank_range]")));
                }
            }
            decks.sort((a, b) -> played.get(b.getString("id"))[0] - played.get(a.getString("id"))[0]);
            for (JSONObject d : decks) {
                int[] gw = played.get(d.getString("id"));
                int dust = dust(s, cards, d);
                String alias = ALIASES[d.getIntValue("class")];
                if (!data.containsKey(alias)) {
                    data.put(alias, new JSONArray());
                }
                data.getJSONArray(alias).add(new JSONObject().fluentPut("archetype_name", d.getString("title"))
                        .fluentPut("archetype_id", d.getIntValue("id")).fluentPut("deck_id", d.getString("id"))
                        .fluentPut("trending", data.getJSONArray(alias).isEmpty() ? 1 : 0).fluentPut("dust_cost", dust)
                        .fluentPut("total_games", gw[0]).fluentPut("win_rate", winRate(gw)));
            }
            return LscsCalls.ok(data, data.size());
        });
        s.lscs("lscs.tierlist", r -> {
            Map<String, JSONObject> all = s.byId("decks.json");
            List<JSONObject> decks = new ArrayList<JSONObject>();
            double total = 0;
            for (Map.Entry<String, int[]> e : rankGames(s, r.get("params[rank_range]")).entrySet()) {
                JSONObject d = all.get(e.getKey());
                decks.add(new JSONObject().fluentPut("archetype_id", d.getIntValue("id")).fluentPut("archetype_name", d.getString("title"))
                        .fluentPut("clazz_alias", ALIASES[d.getIntValue("class")]).fluentPut("clazz_icon_url", "")
                        .fluentPut("games", (double) e.getValue()[0]).fluentPut("win_rate", winRate(e.getValue())));
                total += e.getValue()[0];
            }
            JSONArray tiers = new JSONArray();
            for (int i = 0; i < 4; i++) {
                tiers.add(new JSONArray());
            }
            for (JSONObject d : sorted(decks, "win_rate", true)) {
                double rate = d.getDoubleValue("win_rate");
                d.put("pct_of_total", String.format("%.1f", 100 * (Double) d.remove("games") / total));
                d.put("win_rate", String.valueOf(rate));
                tiers.getJSONArray(tier(rate) - 1).add(d);
            }
            return LscsCalls.ok(new JSONObject().fluentPut("list", tiers)
                    .fluentPut("update_time", (int) (System.currentTimeMillis() / 1000)), tiers.size());
        });
        s.lscs("lscs.rolesrank", r -> {
            Map<String, Double> rates = rates(s);
            Map<String, JSONObject> roles = new LinkedHashMap<String, JSONObject>();
            for (Object o : s.data("decks.json")) {
                JSONObject d = (JSONObject) o;
                if ("RANKED_STANDARD".equals(r.get("params[game_type]")) && !"standard".equals(d.getString("mode"))) {
                    continue;
                }
                JSONObject role = role(s, roles, d.getString("class"));
                role.put("games", role.getDoubleValue("games") + d.getDoubleValue("likes"));
                role.put("wins", role.getDoubleValue("wins") + d.getDoubleValue("likes") * rates.get(d.getString("id")));
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject role : roles.values()) {
                list.add(new JSONObject().fluentPut("role_id", role.getString("role_id")).fluentPut("role_name", role.getString("role_name"))
                        .fluentPut("clazz_banner_url", "").fluentPut("win_rate", role.getDoubleValue("wins") / role.getDoubleValue("games")));
            }
            list = sorted(list, "win_rate", true);
            return LscsCalls.ok(list, list.size());
        });
        s.lscs("lscs.trendingdecks", r -> {
            Map<String, JSONObject> cards = s.byId("cards.json");
            Map<String, String> rates = LscsCalls.winRates(s);
            JSONArray list = new JSONArray();
            for (JSONObject d : sorted(s.data("decks.json"), "likes", true)) {
                list.add(new JSONObject().fluentPut("archetype_id", d.getIntValue("id")).fluentPut("archetype_name", d.getString("title"))
                        .fluentPut("clazz_icon_url", "").fluentPut("dust_cost", dust(s, cards, d)).fluentPut("role_id", d.getIntValue("class"))
                        .fluentPut("total_games", d.getIntValue("likes")).fluentPut("win_rate", rates.get(d.getString("id"))));
            }
            return LscsCalls.ok(list, list.size());
        });
        s.lscs("lscs.cardsgrouplist", r -> {
            Map<String, JSONObject> cards = s.byId("cards.json");
            String cost = r.get("params[cost]");
            String type = r.get("params[group_type]");
            List<JSONObject> decks = sorted(s.data("decks.json"), "new".equals(r.get("params[rank_tag]")) ? "created" : "likes", true);
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject d : decks) {
                if (!d.getString("class").equals(r.get("params[role_id]")) || !d.getString("mode").equals(r.get("params[cards_model]"))) {
                    continue;
                }
                int total = 0;
                int count = 0;
                int[] levels = new int[5];
                for (Object o : d.getJSONArray("cards")) {
                    JSONObject card = cards.get(((JSONObject) o).getString("id"));
                    int n = ((JSONObject) o).getIntValue("count");
                    total += card.getIntValue("cost") * n;
                    count += n;
                    levels[Math.min(card.getIntValue("cost") / 2, 4)] += n;
                }
                int band = total < 62 ? 1 : total < 68 ? 2 : 3;
                String speed = SPEEDS[total * 10 < 21 * count ? 0 : total * 10 < 23 * count ? 1 : 2];
                if (!"0".equals(cost) && !String.valueOf(band).equals(cost) || !"0".equals(type) && !speed.equals(type)) {
                    continue;
                }
                JSONObject row = new JSONObject().fluentPut("id", d.getString("id")).fluentPut("topic_id", d.getString("id"))
                        .fluentPut("user_id", "0").fluentPut("user_name", d.getString("author")).fluentPut("avatar_url", "")
                        .fluentPut("role_id", d.getString("class")).fluentPut("cards_model", d.getString("mode"))
                        .fluentPut("group_type", speed).fluentPut("speed_tag", "").fluentPut("title", d.getString("title"))
                        .fluentPut("hot", d.getString("likes")).fluentPut("total_cost", String.valueOf(total))
                        .fluentPut("create_time", d.getString("created"));
                for (int i = 0; i < 5; i++) {
                    row.put("card_level_" + (i + 1) + "_num", String.valueOf(levels[i]));
                }
                list.add(row);
            }
            int from = r.getInt("params[page]", 0) * LscsCalls.PAGE;
            return LscsCalls.ok(list.subList(Math.min(from, list.size()), Math.min(from + LscsCalls.PAGE, list.size())), LscsCalls.PAGE);
        });
    }

    /** The class aliases (CardDataGroupBean's keys) by role id. */
    static final String[] ALIASES = {"", "", "DRUID", "HUNTER", "MAGE", "PALADIN", "PRIEST", "ROGUE", "SHAMAN",
            "WARLOCK", "WARRIOR", "DEMONHUNTER"};

    static final String[] SPEEDS = {"快攻", "中速", "控制"};

    /** The deck library's filter groups: mode (its sub tabs), cost band, speed, order. */
    static JSONObject deckFilters() {
        JSONArray groups = new JSONArray();
        groups.add(filter("模式", "标准模式", "standard", "狂野模式", "wild"));
        groups.add(filter("费用", "全部费用", "0", "低费", "1", "中费", "2", "高费", "3"));
        groups.add(filter("类型", "全部类型", "0", SPEEDS[0], SPEEDS[0], SPEEDS[1], SPEEDS[1], SPEEDS[2], SPEEDS[2]));
        groups.add(filter("排序", "最热", "hot", "最新", "new"));
        return new JSONObject().fluentPut("name", "cardsgrouplist").fluentPut("values", groups);
    }

    /** The deck data's filter groups: game type (its sub tabs), rank. */
    static JSONObject deckDataFilters(StandInServer s) {
        JSONArray groups = new JSONArray();
        groups.add(filter("模式", "标准模式", "standard", "狂野模式", "wild"));
        groups.add(rankFilter(s, "分段"));
        return new JSONObject().fluentPut("name", "decklist").fluentPut("values", groups);
    }

    /** The decks' win rates of deck_rates.json (LscsCalls.winRates) as numbers, by deck id. */
    static Map<String, Double> rates(StandInServer s) {
        Map<String, Double> rates = new LinkedHashMap<String, Double>();
        LscsCalls.winRates(s).forEach((id, rate) -> rates.put(id, Double.valueOf(rate)));
        return rates;
    }

    /** A deck's crafting dust: its rarities' synthesis, per copy. */
    static int dust(StandInServer s, Map<String, JSONObject> cards, JSONObject deck) {
        int dust = 0;
        for (Object o : deck.getJSONArray("cards")) {
            JSONObject rarity = LscsCalls.row(s, "rarity", cards.get(((JSONObject) o).getString("id")).getString("rarity"));
            dust += rarity.getString("synthesis").isEmpty() ? 0 : rarity.getIntValue("synthesis") * ((JSONObject) o).getIntValue("count");
        }
        return dust;
    }

    /** The ranks of lscs.json as one filter group. */
    static JSONObject rankFilter(StandInServer s, String name) {
        List<String> ranks = new ArrayList<String>();
        for (JSONObject rank : LscsCalls.table(s, "rank")) {
            ranks.add(rank.getString("name"));
            ranks.add(rank.getString("value"));
        }
        return filter(name, ranks.toArray(new String[0]));
    }

    /** A filter group of name and value pairs. */
    static JSONObject filter(String name, String... pairs) {
        JSONArray values = new JSONArray();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            values.add(new JSONObject().fluentPut("name", pairs[i]).fluentPut("value", pairs[i + 1]));
        }
        return new JSONObject().fluentPut("name", name).fluentPut("values", values);
    }

    /** The role raiders' set and detail tabs. */
    static void registerRoles(final StandInServer s) {
        s.lscs("lscs.rolecombo", r -> {
            String role = r.get("params[role_id]");
            Map<String, JSONObject> cards = s.byId("cards.json");
            Map<String, String> rates = LscsCalls.winRates(s);
            JSONArray list = new JSONArray();
            for (JSONObject d : sorted(s.data("decks.json"), "likes", true)) {
                if (!role.equals(d.getString("class"))) {
                    continue;
                }
                JSONArray combo = new JSONArray();
                for (Object o : d.getJSONArray("cards")) {
                    JSONObject card = cards.get(((JSONObject) o).getString("id"));
                    if (card != null && role.equals(card.getString("class"))) {
                        combo.add(new JSONObject().fluentPut("id", card.getString("id")).fluentPut("pic_url_ossdata", ""));
                    }
                }
                list.add(new JSONObject().fluentPut("name", d.getString("title"))
                        .fluentPut("desc", "胜率" + rates.get(d.getString("id")) + "%，职业卡" + combo.size() + "种").fluentPut("cards", combo));
            }
            return LscsCalls.ok(list, list.size());
        });
        s.lscs("lscs.roledetail", r -> {
            String role = r.get("params[role_id]");
            for (Object o : s.data("roles.json")) {
                JSONObject row = (JSONObject) o;
                if (row.getString("role_id").equals(role)) {
                    JSONArray cards = new JSONArray();
                    for (JSONObject c : sorted(s.data("cards.json"), "cost", false)) {
                        if (role.equals(c.getString("class"))) {
                            cards.add(new JSONObject().fluentPut("id", c.getString("id")).fluentPut("name", c.getString("name"))
                                    .fluentPut("pic_url_ossdata", ""));
                        }
                    }
                    return LscsCalls.ok(new JSONObject().fluentPut("desc", row.getString("desc"))
                            .fluentPut("skill_pic", "").fluentPut("skill_description", row.getString("skill_description"))
                            .fluentPut("cards", cards), cards.size());
                }
            }
            return LscsCalls.fail("no such role");
        });
    }

    static void registerArchetypes(final StandInServer s) {
        s.lscs("lscs.archetypeinfo", r -> {
            Map<String, JSONObject> cards = s.byId("cards.json");
            Map<String, JSONObject> decks = s.byId("decks.json");
            Map<String, Double> rates = rates(s);
            JSONObject a = s.byId("archetypes.json").get(r.get("params[archetype_id]"));
            if (a == null) {
                return LscsCalls.fail("no such archetype");
            }
            JSONObject deck = decks.get(a.getString("id"));
            String role = deck.getString("class");
            Map<String, int[]> rankGames = rankGames(s, r.get("params[rank_range]"));
            JSONObject data = new JSONObject().fluentPut("archetype_id", deck.getIntValue("id"))
                    .fluentPut("archetype_name", deck.getString("title")).fluentPut("role_id", Integer.parseInt(role))
                    .fluentPut("clazz_icon_url", "").fluentPut("hero_poster_url", "").fluentPut("share_url", "")
                    .fluentPut("topic_id", a.getString("topic_id")).fluentPut("rankRange", r.get("params[rank_range]"));
            // match-ups, under the opponent's class alias
            JSONObject matchUps = new JSONObject();
            for (String alias : ALIASES) {
                if (!alias.isEmpty()) {
                    matchUps.put(alias, new JSONArray());
                }
            }
            int games = 0;
            int wins = 0;
            JSONObject best = null;
            JSONObject worst = null;
            for (Object o : a.getJSONArray("matchups")) {
                JSONObject m = (JSONObject) o;
                JSONObject vs = decks.get(m.getString("vs"));
                int[] gw = games(m.getJSONObject("by_rank"), r.get("params[rank_range]"));
                if (gw[0] == 0) {
                    continue;
                }
                double rate = 100.0 * gw[1] / gw[0];
                games += gw[0];
                wins += gw[1];
                matchUps.getJSONArray(ALIASES[vs.getIntValue("class")]).add(new JSONObject()
                        .fluentPut("archetype_id", vs.getIntValue("id")).fluentPut("archetype_name", vs.getString("title"))
                        .fluentPut("win_rate", rate).fluentPut("total_games", gw[0])
                        .fluentPut("pct_of_class", share(rankGames, decks, vs.getString("id"), vs.getString("class"))));
                JSONObject up = new JSONObject().fluentPut("id", vs.getIntValue("id")).fluentPut("archetype_name", vs.getString("title"))
                        .fluentPut("total_games", gw[0]).fluentPut("win_rate", String.format("%.1f", rate));
                if (best == null || rate > best.getDoubleValue("win_rate")) {
                    best = up;
                }
                if (worst == null || rate < worst.getDoubleValue("win_rate")) {
                    worst = up;
                }
            }
            data.put("match_ups", matchUps);
            data.put("best_match_up", best);
            data.put("worst_match_up", worst);
            data.put("total_games", games);
            data.put("win_rate", String.format("%.1f", games == 0 ? 0 : 100.0 * wins / games));
            // its tier as lscs.tierlist ranks it in the range
            data.put("tier", String.valueOf(tier(winRate(rankGames.get(deck.getString("id"))))));
            data.put("pct_of_class", String.format("%.1f", share(rankGames, decks, deck.getString("id"), role)));
            data.put("pct_of_total", String.format("%.1f", share(rankGames, decks, deck.getString("id"), null)));
            // core and popular cards, the mulligan guide
            JSONArray core = new JSONArray();
            JSONArray popular = new JSONArray();
            List<JSONObject> guide = new ArrayList<JSONObject>();
            for (JSONObject c : sorted(a.getJSONArray("cards"), "in_decks", true)) {
                JSONObject card = cards.get(c.getString("id"));
                JSONObject bean = new JSONObject().fluentPut("id", card.getString("id")).fluentPut("dbf_id", card.getString("id"))
                        .fluentPut("name", card.getString("name")).fluentPut("cost_id", card.getString("cost"))
                        .fluentPut("rarity_id", card.getString("rarity"))
                        .fluentPut("rarity_color", LscsCalls.row(s, "rarity", card.getString("rarity")).getString("color"))
                        .fluentPut("icon_url_ossdata", "");
                (c.getIntValue("in_decks") >= 90 ? core : popular).add(bean);
                JSONObject g = new JSONObject();
                g.putAll(bean);
                g.put("times_presented_in_initial_cards", c.getIntValue("presented"));
                g.put("times_kept", c.getIntValue("kept"));
                g.put("times_in_opening_hand", c.getJSONArray("hand").getIntValue(0));
                g.put("times_card_drawn", c.getJSONArray("drawn").getIntValue(0));
                g.put("times_card_played", c.getJSONArray("played").getIntValue(0));
                g.put("keep_percentage", String.format("%.1f", 100.0 * c.getIntValue("kept") / c.getIntValue("presented")));
                g.put("opening_hand_winrate", rate(c, "hand"));
                g.put("winrate_when_drawn", rate(c, "drawn"));
                g.put("winrate_when_played", rate(c, "played"));
                guide.add(g);
            }
            guide = sorted(guide, "opening_hand_winrate", true);
            for (int i = 0; i < guide.size(); i++) {
                guide.get(i).put("rank", i + 1);
            }
            data.put("core_cards", core);
            data.put("popular_cards", popular);
            data.put("mulligan_guide", guide);
            // the class's decks: highest win rate, most games, shortest games, least dust
            JSONObject[] picks = new JSONObject[4];
            double[] values = new double[4];
            for (JSONObject d : decks.values()) {
                if (!role.equals(d.getString("class"))) {
                    continue;
                }
                int count = 0;
                int cost = 0;
                for (Object o : d.getJSONArray("cards")) {
                    JSONObject c = (JSONObject) o;
                    count += c.getIntValue("count");
                    cost += c.getIntValue("count") * cards.get(c.getString("id")).getIntValue("cost");
                }
                double[] v = {-rates.get(d.getString("id")), -d.getDoubleValue("likes"), (double) cost / count, dust(s, cards, d)};
                for (int i = 0; i < 4; i++) {
                    if (picks[i] == null || v[i] < values[i]) {
                        picks[i] = d;
                        values[i] = v[i];
                    }
                }
            }
            String[] keys = {"highest_winrate", "most_games", "shortest_game_length", "least_dust_cost"};
            String[] features = {"胜率最高", "对局最多", "对局最短", "合成最省"};
            JSONObject popularDecks = new JSONObject();
            for (int i = 0; i < 4; i++) {
                popularDecks.put(keys[i], new JSONObject().fluentPut("archetype_id", picks[i].getIntValue("id"))
                        .fluentPut("archetype_name", picks[i].getString("title")).fluentPut("clazz_icon_url", "")
                        .fluentPut("deck_id", picks[i].getString("id")).fluentPut("feature_str", features[i])
                        .fluentPut("win_rate", rates.get(picks[i].getString("id"))));
            }
            data.put("popular_decks", popularDecks);
            return LscsCalls.ok(data, 1);
        });
    }

    /** The deck's share (percent) of the games of the standard decks (rankGames) of the class (or of all, for null). */
    static double share(Map<String, int[]> rankGames, Map<String, JSONObject> decks, String id, String role) {
        double total = 0;
        for (Map.Entry<String, int[]> e : rankGames.entrySet()) {
            if (role == null || role.equals(decks.get(e.getKey()).getString("class"))) {
                total += e.getValue()[0];
            }
        }
        return total == 0 || !rankGames.containsKey(id) ? 0 : 100 * rankGames.get(id)[0] / total;
    }

    /** [games, wins] of a by_rank object (rank value: [games, wins]) in the range: its rank, or every rank for a value that names none. */
    static int[] games(JSONObject byRank, String range) {
        int[] gw = new int[2];
        for (String rank : byRank.keySet()) {
            if (rank.equals(range) || !byRank.containsKey(range)) {
                gw[0] += byRank.getJSONArray(rank).getIntValue(0);
                gw[1] += byRank.getJSONArray(rank).getIntValue(1);
            }
        }
        return gw;
    }

    /** The standard decks' [games, wins] in the rank range (deck_rates.json's by_rank), by deck id in the order of decks.json. */
    static Map<String, int[]> rankGames(StandInServer s, String range) {
        Map<String, JSONObject> rates = s.byId("deck_rates.json");
        Map<String, int[]> games = new LinkedHashMap<String, int[]>();
        for (Object o : s.data("decks.json")) {
            JSONObject d = (JSONObject) o;
            if ("standard".equals(d.getString("mode"))) {
                games.put(d.getString("id"), games(rates.get(d.getString("id")).getJSONObject("by_rank"), range));
            }
        }
        return games;
    }

    /** The win rate (percent, to one decimal as the pages show it) of [games, wins]. */
    static double winRate(int[] gw) {
        return gw[0] == 0 ? 0 : Math.round(1000.0 * gw[1] / gw[0]) / 10.0;
    }

    /** The tier (1-4) of a win rate: 55% or more, 52%, 50%, the rest. */
    static int tier(double rate) {
        return rate >= 55 ? 1 : rate >= 52 ? 2 : rate >= 50 ? 3 : 4;
    }

    /** A card's win rate (percent) of its [games, wins] pair. */
    static String rate(JSONObject c, String key) {
        JSONArray gw = c.getJSONArray(key);
        return String.format("%.1f", 100.0 * gw.getIntValue(1) / gw.getIntValue(0));
    }

    /** A class's row of the ranking, made on first use. */
    static JSONObject role(StandInServer s, Map<String, JSONObject> roles, String id) {
        JSONObject role = roles.get(id);
        if (role == null) {
            role = new JSONObject().fluentPut("role_id", id).fluentPut("role_name", LscsCalls.row(s, "role", id).getString("name"))
                    .fluentPut("clazz_icon_url", "").fluentPut("clazz_banner_url", "")
                    .fluentPut("games", 0d).fluentPut("wins", 0d).fluentPut("archetypes", new JSONArray());
            roles.put(id, role);
        }
        return role;
    }

    /** A minion of bg_minions.json as BeanDataCards reads it. */
    static JSONObject minion(StandInServer s, String id) {
        for (Object o : s.data("bg_minions.json")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("dbf_id").equals(id)) {
                JSONObject card = new JSONObject();
                card.putAll(m);
                card.remove("turns");
                card.remove("tier");
                card.put("card_url", "");
                card.put("gold_card_url", "");
                card.put("portrait_url", "");
                card.put("portrait_id", id);
                card.put("border", true);
                card.put("border_premium", false);
                return card;
            }
        }
        throw new IllegalArgumentException("no minion " + id);
    }

    /** The rows sorted by a number field, highest first when descending. */
    static List<JSONObject> sorted(List<?> rows, final String key, final boolean descending) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : rows) {
            list.add((JSONObject) o);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Double.compare(a.getDoubleValue(key), b.getDoubleValue(key));
                return descending ? -c : c;
            }
        });
        return list;
    }
}
