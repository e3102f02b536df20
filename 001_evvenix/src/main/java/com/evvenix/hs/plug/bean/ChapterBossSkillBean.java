/*
 * Wraps a list of skill records, each tied to a boss through the int boss_id, with separate normal
 * and hero description text and a string cost. The public data field starts null. This class does
 * not look up or check the boss that a skill points to, so grouping skills by boss is left to
 * callers.
 */
package com.evvenix.hs.plug.bean;

import java.util.List;

public class ChapterBossSkillBean {
    /**
     * Null until assigned, either directly or through setData.
     */
    public List<ChapterBossSkill> data;

    public List<ChapterBossSkill> getData() {
        return data;
    }

    public void setData(List<ChapterBossSkill> data) {
        this.data = data;
    }

    /**
     * Does not implement Serializable, so Java serialization of a skill record throws
     * NotSerializableException.
     */
    public static class ChapterBossSkill {
        //技能编号
        private  int id;
        //图标地址
        private  String image_url_ossdata;
        //名称
        private  String name;
        //费用
        private  String cost;
        //普通模式描叙
        private  String skill_normall_dec;
        //英雄模式描叙
        private  String skill_hero_dec;
        //boss编号
        private  int boss_id;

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

        /**
         * Holds 0 on a new record until setBoss_id runs; nothing here checks that the id matches a
         * ChapterBoss.
         */
        public int getBoss_id() {
            return boss_id;
        }

        public void setBoss_id(int boss_id) {
            this.boss_id = boss_id;
        }
    }
}
