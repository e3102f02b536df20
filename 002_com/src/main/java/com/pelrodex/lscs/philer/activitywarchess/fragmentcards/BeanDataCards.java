/*
 * Serializable holder for one card's stats, with a normal value and a gold counterpart for image
 * URL, play impact, combat win rate and board popularity. DialogCardDetail reads the plain or the
 * gold getters depending on which toggle is selected. Numeric stats are kept as strings and only
 * parsed when displayed. Because the dialog saves an instance into its state bundle, every field
 * must stay serializable.
 */
package com.pelrodex.lscs.philer.activitywarchess.fragmentcards;

import java.io.Serializable;
import java.util.List;

public class BeanDataCards implements Serializable {
    /**
     * Attack and health are kept as text, the same as the other stats.
     */
    private String atk;
    /**
     * Shown with "%" appended and always in gray; an empty value is shown as "-".
     */
    private String board_popularity;
    private boolean border;
    private boolean border_premium;
    /**
     * Loaded into the dialog's card image while the normal toggle is selected.
     */
    private String card_url;
    /**
     * Parsed as a double for coloring: 50 or more is green, 45 up to 50 is amber, and below 45 is
     * red. For example, "47.3" turns amber. Text that does not parse keeps the string but leaves
     * the view's previous color.
     */
    private String combat_winrate;
    private int dbf_id;
    private boolean deathrattle;
    private boolean divine_shield;
    /**
     * Each gold_ field replaces its plain counterpart when the dialog shows position 1.
     */
    private String gold_board_popularity;
    /**
     * Loaded into the card image while the gold toggle is selected.
     */
    private String gold_card_url;
    private String gold_combat_winrate;
    private String gold_play_impact;
    private String health;
    private boolean legendary;
    private String name;
    private boolean poisonous;
    private String portrait_id;
    private String portrait_url;
    /**
     * Joined with "、" into one line in the dialog; null or empty shows a blank line.
     */
    private List<String> tags;
    private boolean taunt;
    /**
     * Parsed with Double.parseDouble: above 0 is green, exactly 0 is gray, and below 0 is red. A
     * non-numeric value throws inside updateStats, whose outer catch then skips the win-rate and
     * popularity updates.
     */
    private String play_impact;

    public String getAtk() {
        return atk;
    }

    public String getBoard_popularity() {
        return board_popularity;
    }

    public String getCard_url() {
        return card_url;
    }

    public String getCombat_winrate() {
        return combat_winrate;
    }

    public int getDbf_id() {
        return dbf_id;
    }

    public String getGold_board_popularity() {
        return gold_board_popularity;
    }

    public String getGold_card_url() {
        return gold_card_url;
    }

    public String getGold_combat_winrate() {
        return gold_combat_winrate;
    }

    public String getGold_play_impact() {
        return gold_play_impact;
    }

    public String getHealth() {
        return health;
    }

    public String getName() {
        return name;
    }

    public String getPlay_impact() {
        return play_impact;
    }

    public String getPortrait_id() {
        return portrait_id;
    }

    public String getPortrait_url() {
        return portrait_url;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isBorder() {
        return border;
    }

    public boolean isBorder_premium() {
        return border_premium;
    }

    public boolean isDeathrattle() {
        return deathrattle;
    }

    public boolean isDivine_shield() {
        return divine_shield;
    }

    public boolean isLegendary() {
        return legendary;
    }

    public boolean isPoisonous() {
        return poisonous;
    }

    public boolean isTaunt() {
        return taunt;
    }

    public void setAtk(String atk) {
        this.atk = atk;
    }

    public void setBoard_popularity(String board_popularity) {
        this.board_popularity = board_popularity;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setBorder_premium(boolean border_premium) {
        this.border_premium = border_premium;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public void setCombat_winrate(String combat_winrate) {
        this.combat_winrate = combat_winrate;
    }

    public void setDbf_id(int dbf_id) {
        this.dbf_id = dbf_id;
    }

    public void setDeathrattle(boolean deathrattle) {
        this.deathrattle = deathrattle;
    }

    public void setDivine_shield(boolean divine_shield) {
        this.divine_shield = divine_shield;
    }

    public void setGold_board_popularity(String gold_board_popularity) {
        this.gold_board_popularity = gold_board_popularity;
    }

    public void setGold_card_url(String gold_card_url) {
        this.gold_card_url = gold_card_url;
    }

    public void setGold_combat_winrate(String gold_combat_winrate) {
        this.gold_combat_winrate = gold_combat_winrate;
    }

    public void setGold_play_impact(String gold_play_impact) {
        this.gold_play_impact = gold_play_impact;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setLegendary(boolean legendary) {
        this.legendary = legendary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_impact(String play_impact) {
        this.play_impact = play_impact;
    }

    public void setPoisonous(boolean poisonous) {
        this.poisonous = poisonous;
    }

    public void setPortrait_id(String portrait_id) {
        this.portrait_id = portrait_id;
    }

    public void setPortrait_url(String portrait_url) {
        this.portrait_url = portrait_url;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTaunt(boolean taunt) {
        this.taunt = taunt;
    }

}
