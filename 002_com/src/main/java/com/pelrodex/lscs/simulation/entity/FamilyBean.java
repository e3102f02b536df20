/*
 * Wraps a list of family entries, each with an id, a name and a role_ids value, all kept as
 * Strings.
 */
package com.pelrodex.lscs.simulation.entity;

import java.util.ArrayList;

public class FamilyBean {

    private ArrayList<FamilyMasterBean> data;

    public ArrayList<FamilyMasterBean> getData() {
        return data;
    }

    public void setData(ArrayList<FamilyMasterBean> data) {
        this.data = data;
    }

    /**
     * Final and static: it cannot be subclassed and needs no outer instance.
     */
    public final static class FamilyMasterBean
    {
        private String id;
        private String name;
        /**
         * Role ids come in one String, not a list, so any splitting into separate ids is left to
         * the caller.
         */
        private String role_ids;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole_ids() {
            return role_ids;
        }

        public void setRole_ids(String role_ids) {
            this.role_ids = role_ids;
        }
    }
}
