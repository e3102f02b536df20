package com.evvenix.share.entity;

import android.graphics.Bitmap;

import com.evvenix.model.ShareContentModel;

/**
 * What a page shares on one platform: the ShareContentModel the platforms take, plus what the
 * pages set besides. shareType is "share_image" (data holds the Bitmap) or "share_webpage" (a link
 * with title and text; data may hold a thumbnail Bitmap); setData makes a Bitmap the share bitmap.
 */
public class ShareContent extends ShareContentModel {

    private String shareType;
    private String imageUrl;
    private String userName;
    private String wxPath;

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public void setData(Object data) {
        setShareBitmap(data instanceof Bitmap ? (Bitmap) data : null);
    }
}
