/*
 * Reply bean for the collection list: BaseBean's fields plus a list of Collectbean entries, each
 * carrying only a target_id string. CollectDao.getCollectList parses replies into this type and
 * forwards them only when getCode() is "200".
 */
package com.evvenix.hs.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class ForCollectBean extends BaseBean{

    private List<Collectbean> data;

    public List<Collectbean> getData() {
        return data;
    }

    public void setData(List<Collectbean> data) {
        this.data = data;
    }

    public static class Collectbean{
        private String target_id;


        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }
    }

}
