/*
 * Wraps a list of boss records, each a mutable Serializable object with an int id and text fields
 * for name, quotation, two image locations, normal and hero life and points, and bonus cards.
 * Unlike the card wrapper, data is a public field left null until set, so readers must check for
 * null before iterating. Only plain accessors exist, and no value is parsed or derived.
 */
package com.evvenix.hs.plug.bean;

import java.io.Serializable;
import java.util.List;

public class ChapterBossBean {
    /**
     * Public and also reachable through getData and setData, so code may assign it directly
     * without the setter; both paths share the same reference.
     */
    public List<ChapterBoss> data;

    public List<ChapterBoss> getData() {
        return data;
    }

    public void setData(List<ChapterBoss> data) {
        this.data = data;
    }

    /**
     * id is an int and starts at 0, so a record whose id was never set reads as boss 0. The life
     * and point values are strings and need parsing before any numeric comparison.
     */
    public static class ChapterBoss implements Serializable {
        //boss 编号
        private int id;
        //boss名称
        private String name;
        //台词
        private String quotation;
        //详情介绍图
        private String image_url_ossdata;
        //boss列表图标
        private String icon_url_ossdata;
        //普通模式生命值
        private String normal_life;
        //英雄模式生命值
        private String hero_life;
        //宝藏积分
        private String chapter_normal_point;
        //英雄积分
        private String chapter_hero_point;
        //卡包奖励
        private String bonus_cards;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQuotation() {
            return quotation;
        }

        public void setQuotation(String quotation) {
            this.quotation = quotation;
        }

        public String getImage_url_ossdata() {
            return image_url_ossdata;
        }

        public void setImage_url_ossdata(String image_url_ossdata) {
            this.image_url_ossdata = image_url_ossdata;
        }

        public String getIcon_url_ossdata() {
            return icon_url_ossdata;
        }

        public void setIcon_url_ossdata(String icon_url_ossdata) {
            this.icon_url_ossdata = icon_url_ossdata;
        }

        public String getNormal_life() {
            return normal_life;
        }

        public void setNormal_life(String normal_life) {
            this.normal_life = normal_life;
        }

        public String getHero_life() {
            return hero_life;
        }

        public void setHero_life(String hero_life) {
            this.hero_life = hero_life;
        }

        public String getChapter_normal_point() {
            return chapter_normal_point;
        }

        public void setChapter_normal_point(String chapter_normal_point) {
            this.chapter_normal_point = chapter_normal_point;
        }

        public String getChapter_hero_point() {
            return chapter_hero_point;
        }

        public void setChapter_hero_point(String chapter_hero_point) {
            this.chapter_hero_point = chapter_hero_point;
        }

        /**
         * Returned as a single string; this class does not split it into separate cards.
         */
        public String getBonus_cards() {
            return bonus_cards;
        }

        public void setBonus_cards(String bonus_cards) {
            this.bonus_cards = bonus_cards;
        }
    }
}
