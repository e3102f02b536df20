/*
 * Serializable record of per-card statistics: identifiers and display data, String-valued averages
 * and rates, an int rank, and int counters for how often the card was presented, kept, drawn and
 * played. Every field has a plain getter and setter with no validation or derived values. Any
 * ratio between the counters has to be computed by the caller.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;

public class MulliganGuideBean implements Serializable{

    /**
     * The averages and percentages in this class are Strings, not numbers, so they are shown or
     * compared as text unless parsed. The int counters below are the only numeric statistics.
     */
    private String avg_turn_played_on;
    private String avg_turns_in_hand;
    private String cost_id;
    /**
     * dbf_id and id are separate String identifiers, and neither is checked against the other.
     */
    private String dbf_id;
    private String icon_url_ossdata;
    private String id;
    private String keep_percentage;
    private String name;
    private String opening_hand_winrate;
    /**
     * rank and the times_ counters are primitives. A bean whose setters were never called reports
     * 0 rather than null, which cannot be told apart from a real zero.
     */
    private int rank;
    private String rarity_color;
    private String rarity_id;
    /**
     * The counters are independent, and nothing here keeps times_kept at or below
     * times_presented_in_initial_cards. A caller dividing them must guard against a zero
     * denominator. With times_kept 30 and times_presented_in_initial_cards 40, the keep ratio is
     * 30 / 40 = 0.75. Java integer division gives 0 unless one side is cast to double.
     */
    private int times_card_drawn;
    private int times_card_played;
    private int times_in_opening_hand;
    private int times_kept;
    private int times_presented_in_initial_cards;
    private String winrate_when_drawn;
    /**
     * Like the other rate fields, winrate_when_played is stored exactly as passed to its setter,
     * with no formatting or range check.
     */
    private String winrate_when_played;

    public String getAvg_turn_played_on() {
        return avg_turn_played_on;
    }

    public String getAvg_turns_in_hand() {
        return avg_turns_in_hand;
    }

    public String getCost_id() {
        return cost_id;
    }

    public String getDbf_id() {
        return dbf_id;
    }

    public String getIcon_url_ossdata() {
        return icon_url_ossdata;
    }

    public String getId() {
        return id;
    }

    public String getKeep_percentage() {
        return keep_percentage;
    }

    public String getName() {
        return name;
    }

    public String getOpening_hand_winrate() {
        return opening_hand_winrate;
    }

    public int getRank() {
        return rank;
    }

    public String getRarity_color() {
        return rarity_color;
    }

    public String getRarity_id() {
        return rarity_id;
    }

    public int getTimes_card_drawn() {
        return times_card_drawn;
    }

    public int getTimes_card_played() {
        return times_card_played;
    }

    public int getTimes_in_opening_hand() {
        return times_in_opening_hand;
    }

    public int getTimes_kept() {
        return times_kept;
    }

    public int getTimes_presented_in_initial_cards() {
        return times_presented_in_initial_cards;
    }

    public String getWinrate_when_drawn() {
        return winrate_when_drawn;
    }

    public String getWinrate_when_played() {
        return winrate_when_played;
    }

    public void setAvg_turn_played_on(String avg_turn_played_on) {
        this.avg_turn_played_on = avg_turn_played_on;
    }

    public void setAvg_turns_in_hand(String avg_turns_in_hand) {
        this.avg_turns_in_hand = avg_turns_in_hand;
    }

    public void setCost_id(String cost_id) {
        this.cost_id = cost_id;
    }

    public void setDbf_id(String dbf_id) {
        this.dbf_id = dbf_id;
    }

    public void setIcon_url_ossdata(String icon_url_ossdata) {
        this.icon_url_ossdata = icon_url_ossdata;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeep_percentage(String keep_percentage) {
        this.keep_percentage = keep_percentage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpening_hand_winrate(String opening_hand_winrate) {
        this.opening_hand_winrate = opening_hand_winrate;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRarity_color(String rarity_color) {
        this.rarity_color = rarity_color;
    }

    public void setRarity_id(String rarity_id) {
        this.rarity_id = rarity_id;
    }

    public void setTimes_card_drawn(int times_card_drawn) {
        this.times_card_drawn = times_card_drawn;
    }

    public void setTimes_card_played(int times_card_played) {
        this.times_card_played = times_card_played;
    }

    public void setTimes_in_opening_hand(int times_in_opening_hand) {
        this.times_in_opening_hand = times_in_opening_hand;
    }

    public void setTimes_kept(int times_kept) {
        this.times_kept = times_kept;
    }

    public void setTimes_presented_in_initial_cards(int times_presented_in_initial_cards) {
        this.times_presented_in_initial_cards = times_presented_in_initial_cards;
    }

    public void setWinrate_when_drawn(String winrate_when_drawn) {
        this.winrate_when_drawn = winrate_when_drawn;
    }

    public void setWinrate_when_played(String winrate_when_played) {
        this.winrate_when_played = winrate_when_played;
    }
}
