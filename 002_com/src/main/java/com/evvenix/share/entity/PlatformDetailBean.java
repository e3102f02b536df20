package com.evvenix.share.entity;

/**
 * One item of a share panel: its Chinese label (which also names the platform, e.g. "微信",
 * "复制链接") and its icon.
 */
public class PlatformDetailBean {

    private String nameCh;
    private int platformIcon;

    public String getNameCh() {
        return nameCh;
    }

    public void setNameCh(String nameCh) {
        this.nameCh = nameCh;
    }

    public int getPlatformIcon() {
        return platformIcon;
    }

    public void setPlatformIcon(int platformIcon) {
        this.platformIcon = platformIcon;
    }
}
