/*
 * Copies the share link as plain text labelled with the title, and reports COMPLETE or a plain
 * ERROR through the base class.
 */
package com.evvenix.share.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;

/**
 * <p>复制链接</p>
 * Puts the link (the url, else the title url) on the clipboard; fails when there is none.
 */
public class CopyPlatform extends BaseFunctionPlatform {

    public CopyPlatform(Context context) {
        super(context);
    }

    @Override
    protected boolean share(ShareContentModel model) {
        // The url wins whenever it is non-empty; only a null or empty url falls back to the title
        // url.
        String link = TextUtils.isEmpty(model.getUrl()) ? model.getTitleUrl() : model.getUrl();
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null; treating that as a failed share avoids a crash on the
        // next line.
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(model.getTitle(), link));
        return true;
    }

    @Override
    public ShareEnum.PlatformType platToEnum() {
        return ShareEnum.PlatformType.COPY_LINK;
    }
}
