/*
 * Extends BaseBean with a list of records that each carry a single target id string. The list is
 * null until setData runs.
 */
package com.evvenix.hs.plug.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class ForCollectBean extends BaseBean{

    /**
     * Private, so the list is reached only through the accessors; getData returns the stored
     * reference itself.
     */
    private List<Collectbean> data;

    public List<Collectbean> getData() {
        return data;
    }

    public void setData(List<Collectbean> data) {
        this.data = data;
    }

    public static class Collectbean{

        /**
         * target_id : 104651
         */

        private String target_id;

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }
    }
}
