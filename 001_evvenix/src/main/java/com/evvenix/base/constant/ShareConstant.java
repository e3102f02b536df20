/*
 * Defines the string keys for share parameters (title, title link, content, site, site link, inner
 * link and image). It also holds matching private fields, with the text fields starting as empty
 * strings.
 */
package com.evvenix.base.constant;

import android.graphics.Bitmap;

public class ShareConstant {

    public static final String SHARE_TITLE = "TITLE";//标题
    public static final String SHARE_TITLE_URL = "TITLE_URL";//点击标题跳转url
    public static final String SHARE_CONTENT = "CONTENT";//内容
    public static final String SHARE_SITE = "SITE";//站点名称
    public static final String SHARE_SITE_URL = "SITE_URL";//站点链接
    public static final String SHARE_URL = "URL";//分享内容中的链接
    public static final String SHARE_BITMAP = "BITMAP";//图片

    private Bitmap mBitmap;
    private String mContent = "";
    private String mTitleUrl = "";
    private String mUrl = "";
    private String mSite = "";
    private String mSiteUrl = "";

}
