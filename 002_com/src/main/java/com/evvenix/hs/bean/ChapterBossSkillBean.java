/*
 * Holds a list of boss-skill records in data; each ChapterBossSkill carries an int id and boss_id
 * plus string fields for name, cost, an image URL and two description texts. The list is reachable
 * both as a public field and through its getter and setter, and it stays null until one of them
 * assigns it.
 */
package com.evvenix.hs.bean;

import java.util.List;

public class ChapterBossSkillBean {


    public List<ChapterBossSkill> data;

    public List<ChapterBossSkill> getData() {
        return data;
    }

    public void setData(List<ChapterBossSkill> data) {
        this.data = data;
    }

    /**
     * Static nested, so records can be created without an enclosing ChapterBossSkillBean. cost is
     * kept as a String, not a number, so any arithmetic on it needs a parse first.
     */
    public static class ChapterBossSkill {
        private int id;
        private String image_url_ossdata;
        private String name;
        private String cost;
        private String skill_normall_dec;
        private String skill_hero_dec;
        private int boss_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage_url_ossdata() {
            return image_url_ossdata;
        }

        public void setImage_url_ossdata(String image_url_ossdata) {
            this.image_url_ossdata = image_url_ossdata;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getSkill_normall_dec() {
            return skill_normall_dec;
        }

        public void setSkill_normall_dec(String skill_normall_dec) {
            this.skill_normall_dec = skill_normall_dec;
        }

        public String getSkill_hero_dec() {
            return skill_hero_dec;
        }

        public void setSkill_hero_dec(String skill_hero_dec) {
            this.skill_hero_dec = skill_hero_dec;
        }

        public int getBoss_id() {
            return boss_id;
        }

        public void setBoss_id(int boss_id) {
            this.boss_id = boss_id;
        }
    }


}
