/*
 * Serializable model for one class in the win-rate ranking, holding its own list of archetypes.
 * Rate and popularity arrive as strings: the adapter parses win_rate and prints total_popularity
 * as it is. The public showAll flag holds the row's expand state, which the adapter sets when the
 * user taps show more.
 */
package com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithdetail;

import java.io.Serializable;
import java.util.List;

public class BeanSortWithDetail implements Serializable{

    private List<ArchetypesBean> archetypes;//子数据
    private String clazz_banner_url;//职业banner
    private String clazz_icon_url;//icon
    private String role_id;//职业id
    private String role_name;//职业名
    private String total_popularity;//总的出场率
    /**
     * Parsed with Double.parseDouble when the row binds, so it must hold numeric text, or binding
     * throws NumberFormatException.
     */
    private String win_rate;//胜率

    //用于标记是否有更多子数据要展示
    public boolean showAll;

    public List<ArchetypesBean> getArchetypes() {
        return archetypes;
    }

    public String getClazz_banner_url() {
        return clazz_banner_url;
    }

    public String getClazz_icon_url() {
        return clazz_icon_url;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getTotal_popularity() {
        return total_popularity;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setArchetypes(List<ArchetypesBean> archetypes) {
        this.archetypes = archetypes;
    }

    public void setClazz_banner_url(String clazz_banner_url) {
        this.clazz_banner_url = clazz_banner_url;
    }

    public void setClazz_icon_url(String clazz_icon_url) {
        this.clazz_icon_url = clazz_icon_url;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setTotal_popularity(String total_popularity) {
        this.total_popularity = total_popularity;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    /**
     * One archetype of a class. A negative archetype_id makes its row non-clickable.
     * role_popularity is a percentage drawn as a bar relative to the first archetype of the first
     * class.
     */
    public static class ArchetypesBean implements Serializable{

        private int archetype_id;
        private String archetype_name;
        private double role_popularity;

        public int getArchetype_id() {
            return archetype_id;
        }

        public String getArchetype_name() {
            return archetype_name;
        }

        public double getRole_popularity() {
            return role_popularity;
        }

        public void setArchetype_id(int archetype_id) {
            this.archetype_id = archetype_id;
        }

        public void setArchetype_name(String archetype_name) {
            this.archetype_name = archetype_name;
        }

        public void setRole_popularity(double role_popularity) {
            this.role_popularity = role_popularity;
        }
    }

}
