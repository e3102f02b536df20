/*
 * Holds one deck's detail record as a mutable value object. The outer bean carries scalar
 * statistics, links and text, plus lists of mulligan entries, card entries and per-opponent-class
 * win rates. The outer class and its static member classes only store and return what they are
 * given: none of them validates, converts or derives a value, and setters can run in any order.
 * Lists and the stats object are kept by reference, so a list returned by a getter is the very one
 * held, and changes to it show through every holder. Serializing an instance writes the whole
 * graph, which succeeds only if every referenced object and list implementation is serializable
 * too.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists. A new instance starts
 * with 0 or 0.0 in every numeric field, false in isHot, and null in every String, List and stats
 * field, and must be filled through setters. No serialVersionUID is declared, so the JVM computes
 * one from the class shape; adding, removing or retyping a field changes it and makes earlier
 * serialized copies unreadable.
 */
public class CardGroupDataDetailBean implements Serializable {

    /**
     * Held as int here, while CardGroupGamerBean and the member CardListBean hold role_id as a
     * String, so comparing them needs a conversion. An unset value reads as 0, which can't be told
     * apart from a stored 0.
     */
    private int role_id;
    private int archetype_id;
    private String archetype_name;
    /**
     * Whole seconds only, because the setter takes an int; a caller holding a fractional value
     * must round or truncate it before calling.
     */
    private int avg_game_length_seconds;
    /**
     * A double, so fractional averages such as 7.5 are kept as given; unset reads as 0.0.
     */
    private double avg_num_player_turns;
    private String clazz_icon_url;
    private String digest;
    private String game_type;
    /**
     * league_rank_range and time_range are single Strings; no bounds are parsed or checked here,
     * so a malformed range is stored as it comes.
     */
    private String league_rank_range;
    private String time_range;
    /**
     * Counts such as total_dust and total_games accept any int, negative ones included; nothing
     * here rejects them.
     */
    private int total_dust;
    /**
     * A double here, while CardGroupGamerBean keeps win_rate as a String and ClazzItemBean names
     * its double winrate, so code moving values between them must convert or rename. Nothing fixes
     * the scale either: 0.55 and 55 are both stored unchanged, so producers and readers must agree
     * on one.
     */
    private double win_rate;
    private String share_url;
    /**
     * deck_id, digest and deck_str are independent Strings; nothing here keeps them consistent
     * with each other or with card_list.
     */
    private String deck_id;
    /**
     * An int here, while ClazzItemBean.player_class is a String, so matching an opponent row
     * against this deck's class needs one side converted first.
     */
    private int player_class;
    private String player_class_name;
    private int total_games;
    private String hero_poster_url;
    /**
     * Null until setStats runs; serializing this bean also serializes the StatsBean it points to.
     */
    private StatsBean stats;
    private String share_text;
    /**
     * Each list field is null until its setter runs and is never replaced by an empty list here,
     * so callers must check for null before iterating.
     */
    private List<MulliganGuideBean> mulligan_guide;
    /**
     * Elements are CardDetailBean, not the member CardListBean below nor the top-level
     * CardListBean, despite the field name.
     */
    private List<CardDetailBean> card_list;
    /**
     * Filled with the member ClazzItemBean declared below; nothing checks for duplicate
     * player_class entries or for any particular order.
     */
    private List<ClazzItemBean> winrate_by_opponent_clazz;
    private String deck_str;
    private String topic_id;

    /**
     * The field is named isHot while its accessors are isHot() and setHot(), so JavaBeans
     * introspection reports a property called hot, whereas a mapper working on field names sees
     * isHot. Renaming either side changes the name that kind of tool uses.
     */
    private boolean isHot;

    public int getRole_id() {
        return role_id;
    }

    public int getArchetype_id() {
        return archetype_id;
    }

    public String getArchetype_name() {
        return archetype_name;
    }

    public int getAvg_game_length_seconds() {
        return avg_game_length_seconds;
    }

    public double getAvg_num_player_turns() {
        return avg_num_player_turns;
    }

    public String getClazz_icon_url() {
        return clazz_icon_url;
    }

    public String getDigest() {
        return digest;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getLeague_rank_range() {
        return league_rank_range;
    }

    public String getTime_range() {
        return time_range;
    }

    public int getTotal_dust() {
        return total_dust;
    }

    public double getWin_rate() {
        return win_rate;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getDeck_id() {
        return deck_id;
    }

    public int getPlayer_class() {
        return player_class;
    }

    public String getPlayer_class_name() {
        return player_class_name;
    }

    public int getTotal_games() {
        return total_games;
    }

    public String getHero_poster_url() {
        return hero_poster_url;
    }

    /**
     * Returns the held StatsBean itself or null, so changes made through it alter this bean's
     * statistics.
     */
    public StatsBean getStats() {
        return stats;
    }

    public String getShare_text() {
        return share_text;
    }

    /**
     * Returns the held list or null, with no copy and no empty-list substitute; the same holds for
     * getCard_list and getWinrate_by_opponent_clazz.
     */
    public List<MulliganGuideBean> getMulligan_guide() {
        return mulligan_guide;
    }

    public List<CardDetailBean> getCard_list() {
        return card_list;
    }

    public List<ClazzItemBean> getWinrate_by_opponent_clazz() {
        return winrate_by_opponent_clazz;
    }

    public String getDeck_str() {
        return deck_str;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setArchetype_id(int archetype_id) {
        this.archetype_id = archetype_id;
    }

    public void setArchetype_name(String archetype_name) {
        this.archetype_name = archetype_name;
    }

    public void setAvg_game_length_seconds(int avg_game_length_seconds) {
        this.avg_game_length_seconds = avg_game_length_seconds;
    }

    public void setAvg_num_player_turns(double avg_num_player_turns) {
        this.avg_num_player_turns = avg_num_player_turns;
    }

    public void setClazz_icon_url(String clazz_icon_url) {
        this.clazz_icon_url = clazz_icon_url;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setLeague_rank_range(String league_rank_range) {
        this.league_rank_range = league_rank_range;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public void setTotal_dust(int total_dust) {
        this.total_dust = total_dust;
    }

    public void setWin_rate(double win_rate) {
        this.win_rate = win_rate;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setDeck_id(String deck_id) {
        this.deck_id = deck_id;
    }

    public void setPlayer_class(int player_class) {
        this.player_class = player_class;
    }

    public void setPlayer_class_name(String player_class_name) {
        this.player_class_name = player_class_name;
    }

    public void setTotal_games(int total_games) {
        this.total_games = total_games;
    }

    public void setHero_poster_url(String hero_poster_url) {
        this.hero_poster_url = hero_poster_url;
    }

    /**
     * Accepts null, which simply clears the reference; no check is made.
     */
    public void setStats(StatsBean stats) {
        this.stats = stats;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list are
     * visible here; the same holds for setCard_list and setWinrate_by_opponent_clazz.
     */
    public void setMulligan_guide(List<MulliganGuideBean> mulligan_guide) {
        this.mulligan_guide = mulligan_guide;
    }

    public void setCard_list(List<CardDetailBean> card_list) {
        this.card_list = card_list;
    }

    public void setWinrate_by_opponent_clazz(List<ClazzItemBean> winrate_by_opponent_clazz) {
        this.winrate_by_opponent_clazz = winrate_by_opponent_clazz;
    }

    public void setDeck_str(String deck_str) {
        this.deck_str = deck_str;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * Within this file the simple name CardListBean resolves to this member class, hiding the
     * top-level com.pelrodex.lscs.entity.CardListBean in the same package. The two have
     * different fields, for example only this one has derive. Code elsewhere must pick one by
     * import or qualified name. Being static, it holds no reference to an enclosing
     * CardGroupDataDetailBean and serializes on its own.
     */
    public static class CardListBean implements Serializable {

        /**
         * Every field of this member class is a String, including ones named like numbers such as
         * mana, attack and life. Arithmetic or numeric comparison therefore needs parsing first,
         * and the caller must handle null or non-numeric text, for example the
         * NumberFormatException that Integer.parseInt throws.
         */
        private String card_type_id;
        private String name;
        private String mana;
        private String attack;
        private String life;
        private String role_id;
        private String pic_url_ossdata;
        private String quotations;
        private String card_hide;
        private String simulate_hide;
        private String icon_url_ossdata;
        private String rarity_color;
        private String rarity_id;
        private String evolution;
        private String divine_shield;
        private String strike;
        private String windfury;
        private String taunt;
        private String weight;
        private String rankpoison;
        private String muti_card_type_ids;
        private String card_alias;
        private String rarity_name;
        private String synthesis;
        private String decompositiom;
        private String item_id;
        private String cost_id;
        private String id;
        private String dbf_id;
        private String source_id;
        private String source_detail;
        private String dbf_key_id;

        /**
         * Stored independently of card_type_id; nothing here keeps the two consistent.
         */
        private String card_type_id2;
        private String battle_cry;
        private String draw;
        private String discover;
        private String deathrattle;
        private String recruit;
        private String charge;
        private String summon;
        private String attack_bell_path;
        private String death_bell_path;
        private String on_court_bell_path;
        private String spellpower;
        private String choice;
        private String double_hit;

        private String rarity_pic;
        private String role_img_url;
        /**
         * Null until setDerive runs. Each element is the static DeriveBean below, which is
         * Serializable, so the list's elements can be written along with this card.
         */
        private List<DeriveBean> derive;
        private String element;

        private String suckblood;
        private String magnetism;

        private String card_type_name;
        private String family_id;
        private String freeze;
        private String hero;
        private String incentive;
        private String overload;
        private String resound;
        private String secret;
        private String silence;
        private String sneak;
        private String task;

        public String getCard_type_id() {
            return card_type_id;
        }

        public String getName() {
            return name;
        }

        public String getMana() {
            return mana;
        }

        public String getAttack() {
            return attack;
        }

        public String getLife() {
            return life;
        }

        /**
         * Returns a String, unlike the outer class's getRole_id, which returns an int, so values
         * read from the two need converting before they can be compared.
         */
        public String getRole_id() {
            return role_id;
        }

        public String getPic_url_ossdata() {
            return pic_url_ossdata;
        }

        public String getQuotations() {
            return quotations;
        }

        public String getCard_hide() {
            return card_hide;
        }

        public String getSimulate_hide() {
            return simulate_hide;
        }

        public String getIcon_url_ossdata() {
            return icon_url_ossdata;
        }

        public String getRarity_color() {
            return rarity_color;
        }

        public String getRarity_id() {
            return rarity_id;
        }

        public String getEvolution() {
            return evolution;
        }

        public String getDivine_shield() {
            return divine_shield;
        }

        public String getStrike() {
            return strike;
        }

        public String getWindfury() {
            return windfury;
        }

        public String getTaunt() {
            return taunt;
        }

        public String getWeight() {
            return weight;
        }

        public String getRankpoison() {
            return rankpoison;
        }

        public String getMuti_card_type_ids() {
            return muti_card_type_ids;
        }

        public String getCard_alias() {
            return card_alias;
        }

        public String getRarity_name() {
            return rarity_name;
        }

        public String getSynthesis() {
            return synthesis;
        }

        /**
         * Accessor names follow the field spelling exactly. Renaming the field means renaming its
         * getter and setter alike, and any code or mapper relying on either name changes with
         * them.
         */
        public String getDecompositiom() {
            return decompositiom;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getCost_id() {
            return cost_id;
        }

        public String getId() {
            return id;
        }

        public String getDbf_id() {
            return dbf_id;
        }

        public String getSource_id() {
            return source_id;
        }

        public String getSource_detail() {
            return source_detail;
        }

        public String getDbf_key_id() {
            return dbf_key_id;
        }

        public String getCard_type_id2() {
            return card_type_id2;
        }

        public String getBattle_cry() {
            return battle_cry;
        }

        public String getDraw() {
            return draw;
        }

        public String getDiscover() {
            return discover;
        }

        public String getDeathrattle() {
            return deathrattle;
        }

        public String getRecruit() {
            return recruit;
        }

        public String getCharge() {
            return charge;
        }

        public String getSummon() {
            return summon;
        }

        public String getAttack_bell_path() {
            return attack_bell_path;
        }

        public String getDeath_bell_path() {
            return death_bell_path;
        }

        public String getOn_court_bell_path() {
            return on_court_bell_path;
        }

        public String getSpellpower() {
            return spellpower;
        }

        public String getChoice() {
            return choice;
        }

        public String getDouble_hit() {
            return double_hit;
        }

        public String getElement() {
            return element;
        }

        /**
         * Returns the held list itself or null; there is no copy and no empty-list default.
         */
        public List<DeriveBean> getDerive() {
            return derive;
        }

        public String getRole_img_url() {
            return role_img_url;
        }

        public String getRarity_pic() {
            return rarity_pic;
        }

        public String getSuckblood() {
            return suckblood;
        }

        public String getMagnetism() {
            return magnetism;
        }

        public String getCard_type_name() {
            return card_type_name;
        }

        public String getFamily_id() {
            return family_id;
        }

        public String getFreeze() {
            return freeze;
        }

        public String getHero() {
            return hero;
        }

        public String getIncentive() {
            return incentive;
        }

        public String getOverload() {
            return overload;
        }

        public String getResound() {
            return resound;
        }

        public String getSecret() {
            return secret;
        }

        public String getSilence() {
            return silence;
        }

        public String getSneak() {
            return sneak;
        }

        public String getTask() {
            return task;
        }

        public void setCard_type_id(String card_type_id) {
            this.card_type_id = card_type_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMana(String mana) {
            this.mana = mana;
        }

        public void setAttack(String attack) {
            this.attack = attack;
        }

        public void setLife(String life) {
            this.life = life;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public void setPic_url_ossdata(String pic_url_ossdata) {
            this.pic_url_ossdata = pic_url_ossdata;
        }

        public void setQuotations(String quotations) {
            this.quotations = quotations;
        }

        public void setCard_hide(String card_hide) {
            this.card_hide = card_hide;
        }

        public void setSimulate_hide(String simulate_hide) {
            this.simulate_hide = simulate_hide;
        }

        public void setIcon_url_ossdata(String icon_url_ossdata) {
            this.icon_url_ossdata = icon_url_ossdata;
        }

        public void setRarity_color(String rarity_color) {
            this.rarity_color = rarity_color;
        }

        public void setRarity_id(String rarity_id) {
            this.rarity_id = rarity_id;
        }

        public void setEvolution(String evolution) {
            this.evolution = evolution;
        }

        public void setDivine_shield(String divine_shield) {
            this.divine_shield = divine_shield;
        }

        public void setStrike(String strike) {
            this.strike = strike;
        }

        public void setWindfury(String windfury) {
            this.windfury = windfury;
        }

        public void setTaunt(String taunt) {
            this.taunt = taunt;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setRankpoison(String rankpoison) {
            this.rankpoison = rankpoison;
        }

        public void setMuti_card_type_ids(String muti_card_type_ids) {
            this.muti_card_type_ids = muti_card_type_ids;
        }

        public void setCard_alias(String card_alias) {
            this.card_alias = card_alias;
        }

        public void setRarity_name(String rarity_name) {
            this.rarity_name = rarity_name;
        }

        public void setSynthesis(String synthesis) {
            this.synthesis = synthesis;
        }

        public void setDecompositiom(String decompositiom) {
            this.decompositiom = decompositiom;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public void setCost_id(String cost_id) {
            this.cost_id = cost_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDbf_id(String dbf_id) {
            this.dbf_id = dbf_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public void setSource_detail(String source_detail) {
            this.source_detail = source_detail;
        }

        public void setDbf_key_id(String dbf_key_id) {
            this.dbf_key_id = dbf_key_id;
        }

        public void setCard_type_id2(String card_type_id2) {
            this.card_type_id2 = card_type_id2;
        }

        public void setBattle_cry(String battle_cry) {
            this.battle_cry = battle_cry;
        }

        public void setDraw(String draw) {
            this.draw = draw;
        }

        public void setDiscover(String discover) {
            this.discover = discover;
        }

        public void setDeathrattle(String deathrattle) {
            this.deathrattle = deathrattle;
        }

        public void setRecruit(String recruit) {
            this.recruit = recruit;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public void setSummon(String summon) {
            this.summon = summon;
        }

        public void setAttack_bell_path(String attack_bell_path) {
            this.attack_bell_path = attack_bell_path;
        }

        public void setDeath_bell_path(String death_bell_path) {
            this.death_bell_path = death_bell_path;
        }

        public void setOn_court_bell_path(String on_court_bell_path) {
            this.on_court_bell_path = on_court_bell_path;
        }

        public void setSpellpower(String spellpower) {
            this.spellpower = spellpower;
        }

        public void setChoice(String choice) {
            this.choice = choice;
        }

        public void setDouble_hit(String double_hit) {
            this.double_hit = double_hit;
        }

        public void setElement(String element) {
            this.element = element;
        }

        /**
         * Keeps the caller's list by reference, so the caller and this card share one list
         * afterwards.
         */
        public void setDerive(List<DeriveBean> derive) {
            this.derive = derive;
        }

        public void setRole_img_url(String role_img_url) {
            this.role_img_url = role_img_url;
        }

        public void setRarity_pic(String rarity_pic) {
            this.rarity_pic = rarity_pic;
        }

        public void setSuckblood(String suckblood) {
            this.suckblood = suckblood;
        }

        public void setMagnetism(String magnetism) {
            this.magnetism = magnetism;
        }

        public void setCard_type_name(String card_type_name) {
            this.card_type_name = card_type_name;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public void setFreeze(String freeze) {
            this.freeze = freeze;
        }

        public void setHero(String hero) {
            this.hero = hero;
        }

        public void setIncentive(String incentive) {
            this.incentive = incentive;
        }

        public void setOverload(String overload) {
            this.overload = overload;
        }

        public void setResound(String resound) {
            this.resound = resound;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setSilence(String silence) {
            this.silence = silence;
        }

        public void setSneak(String sneak) {
            this.sneak = sneak;
        }

        public void setTask(String task) {
            this.task = task;
        }

        /**
         * Static member nested two levels deep, so code elsewhere refers to it as
         * CardGroupDataDetailBean.CardListBean.DeriveBean. Its three String fields are stored and
         * returned unchanged, and its id is separate from the enclosing card's id.
         */
        public static class DeriveBean implements Serializable {
            private String card_img_ossdata;
            private String card_name;
            private String id;

            public String getCard_img_ossdata() {
                return card_img_ossdata;
            }

            public String getCard_name() {
                return card_name;
            }

            public String getId() {
                return id;
            }

            public void setCard_img_ossdata(String card_img_ossdata) {
                this.card_img_ossdata = card_img_ossdata;
            }

            public void setCard_name(String card_name) {
                this.card_name = card_name;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    /**
     * Static member holding one entry of winrate_by_opponent_clazz. Its player_class is a String
     * while the outer bean's is an int, so matching a row means converting one side, e.g.
     * Integer.parseInt on this String, which throws NumberFormatException for null or non-digit
     * text.
     */
    public static class ClazzItemBean implements Serializable {
        private String player_class;
        private String name;
        /**
         * Separate from the outer bean's clazz_icon_url; setting one never changes the other.
         */
        private String clazz_icon_url;
        /**
         * A double defaulting to 0.0, so an entry whose rate was never set reads the same as a
         * real 0.0.
         */
        private double winrate;

        public String getPlayer_class() {
            return player_class;
        }

        public String getName() {
            return name;
        }

        public String getClazz_icon_url() {
            return clazz_icon_url;
        }

        public double getWinrate() {
            return winrate;
        }

        public void setPlayer_class(String player_class) {
            this.player_class = player_class;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setClazz_icon_url(String clazz_icon_url) {
            this.clazz_icon_url = clazz_icon_url;
        }

        public void setWinrate(double winrate) {
            this.winrate = winrate;
        }
    }
}
