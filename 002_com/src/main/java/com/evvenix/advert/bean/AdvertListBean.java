/*
 * Pairs the form of the adverts with their list; data is null until set. The maps of
 * AdvertCacheUitl hold one of these per key.
 */
package com.evvenix.advert.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * The adverts kept for one position of a list or page; also the reply of the app's server to an advert
 * request (code "200", data the adverts).
 */
public class AdvertListBean extends BaseBean {

    private String advert_form;
    private List<AdvertDetailBean> data;

    public String getAdvert_form() {
        return advert_form;
    }

    public void setAdvert_form(String advert_form) {
        this.advert_form = advert_form;
    }

    public List<AdvertDetailBean> getData() {
        return data;
    }

    public void setData(List<AdvertDetailBean> data) {
        this.data = data;
    }
}
