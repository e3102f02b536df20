/*
 * Three strings describe one collection. pic is a picture address, and desc is the description
 * text. update_time is Unix seconds kept as text: parse it and multiply by 1000 to get Java time.
 */
package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

/**
 * Extra info of a collection: cover picture url, last update time (Unix seconds) and description.
 */
public class VideoSubTagExinfoBean extends BaseBean {

    private String pic;
    private String update_time;
    private String desc;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
