/*
 * Holds two lists per feed, imgs and txts, each null until set; index 0 of each is the first
 * picture or text.
 */
package com.evvenix.advert.bean;

import java.util.List;

/**
 * One feed of an advert material: its pictures and texts.
 */
public class FeedsDetailBean {

    private List<ImageDetailBean> imgs;
    private List<TxtDetailBean> txts;

    public List<ImageDetailBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageDetailBean> imgs) {
        this.imgs = imgs;
    }

    public List<TxtDetailBean> getTxts() {
        return txts;
    }

    public void setTxts(List<TxtDetailBean> txts) {
        this.txts = txts;
    }
}
