package com.evvenix.share;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;

/**
 * <p>分享面板</p>
 * Shows one item for each platform and a cancel line. A platform click goes to onShareClick,
 * cancel (also by the back key) to onOtherClick(CANCEL).
 */
public abstract class BaseShareUtils {

    private static final ShareEnum.PlatformType[] PLATFORMS = {
            ShareEnum.PlatformType.WX_FRIEND, ShareEnum.PlatformType.WX_MOMENTS,
            ShareEnum.PlatformType.QQ, ShareEnum.PlatformType.Q_ZONE,
            ShareEnum.PlatformType.SINA_WEIBO, ShareEnum.PlatformType.COPY_LINK,
            ShareEnum.PlatformType.SAVE_PIC, ShareEnum.PlatformType.MORE};

    protected Context ctx;
    protected PlatformCallBack mPlatformCallBack;
    protected ShareContentListener mShareContentListener;
    /**
     * The content is a picture (only the Weibo platform is told); no page here sets it.
     */
    protected boolean isPicture;

    private SharePanel panel;

    public BaseShareUtils(Context context) {
        this.ctx = context;
    }

    public Context getContext() {
        return ctx;
    }

    public void setPlatformCallBack(PlatformCallBack platformCallBack) {
        this.mPlatformCallBack = platformCallBack;
    }

    public void setShareContentListener(ShareContentListener shareContentListener) {
        this.mShareContentListener = shareContentListener;
    }

    public void show() {
        if (panel == null) {
            panel = new SharePanel(ctx);
            LinearLayout row = panel.addRow();
            for (final ShareEnum.PlatformType type : PLATFORMS) {
                panel.addItem(row, label(type), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShareClick(type);
                    }
                });
            }
            panel.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onOtherClick(ShareEnum.Other.CANCEL);
                }
            });
        }
        panel.getDialog().show();
    }

    public void close() {
        if (panel != null && panel.getDialog().isShowing()) {
            panel.getDialog().dismiss();
        }
    }

    static String label(ShareEnum.PlatformType type) {
        switch (type) {
            case WX_FRIEND:
                return "微信";
            case WX_MOMENTS:
                return "朋友圈";
            case QQ:
                return "QQ";
            case Q_ZONE:
                return "QQ空间";
            case SINA_WEIBO:
                return "微博";
            case COPY_LINK:
                return "复制链接";
            case SAVE_PIC:
                return "保存图片";
            default:
                return "更多";
        }
    }

    protected abstract void onShareClick(ShareEnum.PlatformType enumPlatform);

    protected abstract void onOtherClick(ShareEnum.Other type);

    public abstract void share(ShareEnum.PlatformType platform);
}
