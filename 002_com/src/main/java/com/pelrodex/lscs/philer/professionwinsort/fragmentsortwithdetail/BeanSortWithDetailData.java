/*
 * Response payload for the detailed ranking: the timestamp shown as the update text, and the class
 * list, whose order sets each displayed rank.
 */
package com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithdetail;

import java.io.Serializable;
import java.util.List;

public class BeanSortWithDetailData implements Serializable{

    private Long update_time;
    private List<BeanSortWithDetail> list;

    public List<BeanSortWithDetail> getList() {
        return list;
    }

    public Long getUpdate_time() {
        return update_time;
    }

    public void setList(List<BeanSortWithDetail> list) {
        this.list = list;
    }

    public void setUpdate_time(Long update_time) {
        this.update_time = update_time;
    }
}
