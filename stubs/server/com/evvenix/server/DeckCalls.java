package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * Decks: deck codes (mystery.createdeckstring / mystery.parsedeckstring) and decks posted for sharing
 * (topic.createcardgroup), as the app's daos parse them (CreateCodeBean, ParserCodeBean, Cards_groundBean).
 * <p>
 * A deck code is "HS" + base64url of "format;role;id*count-id*count...;crc" where the cards are sorted by id and
 * crc is the CRC32 (hex) of the part before it. A code that is not of this form, fails its check or names a card
 * that is not in cards.json is refused with code "400" and no data.
 */
public class DeckCalls {

    static final String POSTED = "posted_decks";

    public static void register(final StandInServer s) {
        s.game("mystery.createdeckstring", r -> {
            Map<String, Integer> counts = new TreeMap<String, Integer>();
            for (String id : r.get("params[cards_ids]").split(",")) {
                if (!id.trim().isEmpty()) {
                    counts.merge(id.trim(), 1, Integer::sum);
                }
            }
            if (counts.isEmpty() || !cardIds(s).containsAll(counts.keySet())) {
                return refuse("卡牌不存在");
            }
            String code = encode(r.getInt("params[format]", 1), r.get("params[role_id]"), counts);
            return VideoCalls.ok(new JSONObject().fluentPut("deckString", code)).toJSONString();
        });
        s.game("mystery.parsedeckstring", r -> {
            String[] deck = decode(r.get("params[deck_string]").trim());
            if (deck == null) {
                return refuse("卡组代码无效");
            }
            List<String> ids = new ArrayList<String>();
            Set<String> known = cardIds(s);
            for (String card : deck[2].split("-")) {
                String[] idCount = card.split("\\*");
                if (idCount.length != 2 || !known.contains(idCount[0])) {
                    return refuse("卡组代码无效");
                }
                for (int i = Integer.parseInt(idCount[1]); i > 0; i--) {
                    ids.add(idCount[0]);
                }
            }
            return VideoCalls.ok(new JSONObject().fluentPut("format", deck[0]).fluentPut("roleId", deck[1])
                    .fluentPut("cards", String.join(",", ids))).toJSONString();
        });
        s.game("topic.createcardgroup", r -> {
            if (r.get("params[title]").isEmpty() || r.get("params[cards_ids]").isEmpty()) {
                return refuse("卡组不完整");
            }
            JSONObject deck = keep(s, r);
            JSONObject answer = new JSONObject();
            answer.put("code", "200");
            answer.put("msg", "");
            answer.put("domain", "http://127.0.0.1:18080");
            answer.put("data", "/api/cardgroup/share?id=" + deck.getString("id"));
            return answer.toJSONString();
        });
    }

    /** Keeps a deck posted by topic.createcardgroup (of either client) under the next id; answers it. */
    static synchronized JSONObject keep(StandInServer s, StandInServer.Request r) {
        JSONArray posted = posted(s);
        JSONObject deck = new JSONObject();
        deck.put("id", String.valueOf(posted.size() + 1));
        for (String field : new String[]{"title", "description", "content", "role_id", "cardsgrouptype_id",
                "cards_ids", "core_ids", "tags"}) {
            deck.put(field, r.get("params[" + field + "]"));
        }
        deck.put("created", System.currentTimeMillis() / 1000);
        posted.add(deck);
        return deck;
    }

    /** The decks posted since the server started, oldest first. */
    static synchronized JSONArray posted(StandInServer s) {
        return (JSONArray) s.state.computeIfAbsent(POSTED, k -> new JSONArray());
    }

    static String encode(int format, String role, Map<String, Integer> counts) {
        StringBuilder cards = new StringBuilder();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            cards.append(cards.length() == 0 ? "" : "-").append(e.getKey()).append('*').append(e.getValue());
        }
        String body = format + ";" + role + ";" + cards;
        return "HS" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString((body + ";" + crc(body)).getBytes(StandardCharsets.UTF_8));
    }

    /** {format, role, cards} of a code, or null when it is not a code of ours or fails its check. */
    static String[] decode(String code) {
        if (!code.startsWith("HS")) {
            return null;
        }
        String text;
        try {
            text = new String(Base64.getUrlDecoder().decode(code.substring(2)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int last = text.lastIndexOf(';');
        if (last < 0 || !text.substring(last + 1).equals(crc(text.substring(0, last)))) {
            return null;
        }
        String[] parts = text.substring(0, last).split(";", -1);
        return parts.length == 3 && !parts[2].isEmpty() ? parts : null;
    }

    private static String crc(String body) {
        CRC32 crc = new CRC32();
        crc.update(body.getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    private static Set<String> cardIds(StandInServer s) {
        Set<String> ids = new HashSet<String>();
        for (Object card : s.data("cards.json")) {
            ids.add(((JSONObject) card).getString("id"));
        }
        return ids;
    }

    private static String refuse(String msg) {
        return new JSONObject().fluentPut("code", "400").fluentPut("msg", msg).toJSONString();
    }
}
