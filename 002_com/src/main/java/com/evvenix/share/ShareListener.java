package com.evvenix.share;

import com.evvenix.share.entity.ShareContent;
import com.evvenix.share.entity.ThirdLoginBean;

import java.util.Map;

/**
 * Page side of a share started by ShareManager, ShareHelper or ShareDialog. platName is the
 * Chinese label of the platform ("微信", "微博" ...), action the ShareSDK action
 * (Platform.ACTION_SHARE). onShareStart / onShareComplete hand on to onStart / onComplete, so a
 * page overrides whichever pair it likes.
 */
public abstract class ShareListener {

    /**
     * What to share on that platform.
     */
    public abstract ShareContent getShareContent(String platName);

    /**
     * Parameters of the share statistics (game alias, business, id ...).
     */
    public abstract Map<String, String> getShareParams();

    public void onShareStart(String platName) {
        onStart(platName);
    }

    public void onStart(String platName) {
    }

    public void onShareComplete(String platName, int action, ThirdLoginBean resultBean) {
        onComplete(platName, action, resultBean);
    }

    public void onComplete(String platName, int action, ThirdLoginBean resultBean) {
    }

    public abstract void onCancel(String platName, int action);

    public abstract void onError(String platName, int action, Throwable error);
}
