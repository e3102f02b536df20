package com.evvenix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The deck library calls of GameApiClient (Posthttp, SearchDao): cardgroup.list, cardgroup.search and
 * cardgroup.matching. Each answers a CardLibraryAllBean: {"code":"200","msg":"","list_size":n,"is_matched":..,
 * "data":[rows]}, a row holding, as strings, id, topic_id, title, role_id (class id of the guide pack),
 * group_mode ("1" standard, "2" wild), create_time (epoch seconds), hot (likes), win_rate, total_cost (the dust
 * the deck's cards take to craft) and card_level_3/4/5_num (its rare, epic and legendary cards).
 * <p>
 * The decks are those of data/decks.json (win rates from data/deck_rates.json) followed by the decks posted since
 * the server started by topic.createcardgroup, which DeckCalls keeps in {@code state[DeckCalls.POSTED]} (a JSONArray
 * of {id, title, role_id, cards_ids "A,A,B", tags {"range_tag": "标准"|"狂野"}, created, ...}); a row's topic_id is
 * its deck's id.
 * <p>
 * Paging is by cursor: params[lastId] "0" (or absent) asks for the first page, any other value for the rows
 * after the row with that id, in the order of the call; a page holds at most {@link #PAGE} rows and list_size
 * says that page size, so a shorter page is the last one (as the app's lists read it).
 */
public class CardGroupCalls {

    /** Rows a page holds. */
    public static final int PAGE = 10;

    /** Dust to craft one card, by rarity of cards.json (2 basic cards can't be crafted). */
    private static final Map<String, Integer> DUST = new HashMap<String, Integer>();

    static {
        DUST.put("1", 40);
        DUST.put("2", 0);
        DUST.put("3", 100);
        DUST.put("4", 400);
        DUST.put("5", 1600);
    }

    public static void register(final StandInServer s) {
        s.game("cardgroup.list", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                return list(s, r);
            }
        });
        s.game("cardgroup.search", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                return search(s, r);
            }
        });
        s.game("cardgroup.matching", new StandInServer.Call() {
            @Override
            public String answer(StandInServer.Request r) {
                return matching(s, r);
            }
        });
    }

    /** Filters by class (roleId, "0" all), mode (groupMode, "0" all) and dust range (expendType), sorts by sortType. */
    static String list(StandInServer s, StandInServer.Request r) {
        String role = r.get("params[roleId]");
        String mode = r.get("params[groupMode]");
        int expend = r.getInt("params[expendType]", 0);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : rows(s)) {
            if (!role.isEmpty() && !"0".equals(role) && !role.equals(row.getString("role_id"))) {
                continue;
            }
            if (!mode.isEmpty() && !"0".equals(mode) && !mode.equals(row.getString("group_mode"))) {
                continue;
            }
            if (!inRange(expend, row.getIntValue("total_cost"))) {
                continue;
            }
            rows.add(row);
        }
        sort(rows, r.get("params[sortType]"));
        return answer(page(rows, r.get("params[lastId]")), PAGE, null);
    }

    /** Decks whose title holds the keyword (params[title]), newest first. */
    static String search(StandInServer s, StandInServer.Request r) {
        String title = r.get("params[title]").trim().toLowerCase();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : rows(s)) {
            if (!title.isEmpty() && row.getString("title").toLowerCase().contains(title)) {
                rows.add(row);
            }
        }
        sort(rows, "1");
        return answer(page(rows, r.get("params[lastId]")), PAGE, null);
    }

    /**
     * The decks holding every card sent (params[cards]: card ids joined by ",", an id twice for two copies), with
     * is_matched "1"; when no deck holds them all, the decks holding at least one of them, with is_matched "0".
     * Newest first, all in one answer (list_size their number; the match page filters and sorts them itself).
     */
    static String matching(StandInServer s, StandInServer.Request r) {
        Map<String, Integer> wanted = new HashMap<String, Integer>();
        for (String id : r.get("params[cards]").split(",")) {
            if (!id.trim().isEmpty()) {
                Integer n = wanted.get(id.trim());
                wanted.put(id.trim(), n == null ? 1 : n + 1);
            }
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        List<JSONObject> some = new ArrayList<JSONObject>();
        List<JSONObject> decks = decks(s);
        List<JSONObject> rows = rows(s);
        for (int i = 0; i < decks.size(); i++) {
            Map<String, Integer> counts = counts(decks.get(i));
            int held = 0;
            for (Map.Entry<String, Integer> e : wanted.entrySet()) {
                Integer n = counts.get(e.getKey());
                if (n != null && n >= e.getValue()) {
                    held++;
                }
            }
            if (!wanted.isEmpty() && held == wanted.size()) {
                all.add(rows.get(i));
            }
            if (!Collections.disjoint(counts.keySet(), wanted.keySet())) {
                some.add(rows.get(i));
            }
        }
        List<JSONObject> found = all.isEmpty() ? some : all;
        sort(found, "1");
        return answer(found, found.size(), all.isEmpty() ? "0" : "1");
    }

    /** The decks of decks.json, then those posted since start. */
    static List<JSONObject> decks(StandInServer s) {
        List<JSONObject> decks = new ArrayList<JSONObject>();
        for (Object o : s.data("decks.json")) {
            decks.add((JSONObject) o);
        }
        Object posted = s.state.get(DeckCalls.POSTED);
        if (posted instanceof JSONArray) {
            for (Object o : (JSONArray) posted) {
                decks.add(fromPost((JSONObject) o));
            }
        }
        return decks;
    }

    /** A posted deck as a record of decks.json. */
    private static JSONObject fromPost(JSONObject post) {
        JSONObject deck = new JSONObject();
        deck.put("id", post.getString("id"));
        deck.put("title", post.getString("title"));
        deck.put("class", post.getString("role_id"));
        JSONObject tags = null;
        try {
            tags = JSON.parseObject(post.getString("tags"));
        } catch (RuntimeException e) {
            // tags not sent as JSON: the deck counts as standard
        }
        deck.put("mode", tags != null && "狂野".equals(tags.getString("range_tag")) ? "wild" : "standard");
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (String id : post.getString("cards_ids").split(",")) {
            if (!id.trim().isEmpty()) {
                Integer n = counts.get(id.trim());
                counts.put(id.trim(), n == null ? 1 : n + 1);
            }
        }
        JSONArray cards = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            cards.add(new JSONObject().fluentPut("id", e.getKey()).fluentPut("count", e.getValue()));
        }
        deck.put("cards", cards);
        deck.put("created", post.getLongValue("created"));
        deck.put("likes", 0);
        return deck;
    }

    /** A row of the answer for each deck, in the order of {@link #decks}. */
    static List<JSONObject> rows(StandInServer s) {
        Map<String, JSONObject> cards = s.byId("cards.json");
        Map<String, String> rates = LscsCalls.winRates(s);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject deck : decks(s)) {
            int dust = 0;
            int[] level = new int[6];
            for (Map.Entry<String, Integer> e : counts(deck).entrySet()) {
                JSONObject card = cards.get(e.getKey());
                String rarity = card == null ? "2" : card.getString("rarity");
                Integer d = DUST.get(rarity);
                dust += (d == null ? 0 : d) * e.getValue();
                int lv = Integer.parseInt(rarity);
                if (lv >= 3 && lv <= 5) {
                    level[lv] += e.getValue();
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("id", deck.getString("id"));
            row.put("topic_id", deck.getString("id"));
            row.put("title", deck.getString("title"));
            row.put("role_id", deck.getString("class"));
            row.put("group_mode", "wild".equals(deck.getString("mode")) ? "2" : "1");
            row.put("create_time", String.valueOf(deck.getLongValue("created")));
            row.put("hot", String.valueOf(deck.getIntValue("likes")));
            String rate = rates.get(deck.getString("id"));
            row.put("win_rate", rate == null ? "0" : rate);
            row.put("total_cost", String.valueOf(dust));
            row.put("card_level_3_num", String.valueOf(level[3]));
            row.put("card_level_4_num", String.valueOf(level[4]));
            row.put("card_level_5_num", String.valueOf(level[5]));
            rows.add(row);
        }
        return rows;
    }

    /** Copies of each card of a deck, by card id. */
    static Map<String, Integer> counts(JSONObject deck) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        JSONArray cards = deck.getJSONArray("cards");
        for (int i = 0; cards != null && i < cards.size(); i++) {
            String id = cards.getJSONObject(i).getString("id");
            Integer n = counts.get(id);
            counts.put(id, (n == null ? 0 : n) + cards.getJSONObject(i).getIntValue("count"));
        }
        return counts;
    }

    /** The dust ranges of the library's cost grid: 1 below 1000, 2 to 3000, 3 to 5000, 4 to 8000, 5 from 8000. */
    static boolean inRange(int type, int dust) {
        switch (type) {
            case 1:
                return dust < 1000;
            case 2:
                return dust >= 1000 && dust < 3000;
            case 3:
                return dust >= 3000 && dust < 5000;
            case 4:
                return dust >= 5000 && dust < 8000;
            case 5:
                return dust >= 8000;
            default:
                return true;
        }
    }

    /** 1 newest first, 2 win rate then newest, 3 likes then newest; newest first for any other value. */
    static void sort(List<JSONObject> rows, final String sortType) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = 0;
                if ("2".equals(sortType)) {
                    c = Double.compare(b.getDoubleValue("win_rate"), a.getDoubleValue("win_rate"));
                } else if ("3".equals(sortType)) {
                    c = Integer.compare(b.getIntValue("hot"), a.getIntValue("hot"));
                }
                return c != 0 ? c : Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time"));
            }
        });
    }

    /** The page after the row with id lastId ("0" or empty: the first page); none when that row isn't listed. */
    static List<JSONObject> page(List<JSONObject> rows, String lastId) {
        int from = 0;
        if (!lastId.isEmpty() && !"0".equals(lastId)) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (lastId.equals(rows.get(i).getString("id"))) {
                    from = i + 1;
                    break;
                }
            }
        }
        return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static String answer(List<JSONObject> rows, int listSize, String matched) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "200");
        answer.put("msg", "");
        answer.put("list_size", listSize);
        if (matched != null) {
            answer.put("is_matched", matched);
        }
        answer.put("data", rows);
        return answer.toJSONString();
    }
}
