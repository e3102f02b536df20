package com.evvenix.share.entity;

/**
 * The account a platform reports back after a share or a third-party sign-in. No platform
 * service runs here, so a share completes without one (null).
 */
public class ThirdLoginBean {

    private String platform;
    private String userId;
    private String nickName;
    private String avatar;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
