package com.evvenix.share;

import android.content.Context;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.entity.PlatformDetailBean;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.platform.BaseFunctionPlatform;
import com.evvenix.share.platform.CopyPlatform;
import com.evvenix.share.platform.MorePlatform;
import com.evvenix.share.platform.QQPlatform;
import com.evvenix.share.platform.QZonePlatform;
import com.evvenix.share.platform.SavePicPlatform;
import com.evvenix.share.platform.WXFriendPlatform;
import com.evvenix.share.platform.WXMomentsPlatform;
import com.evvenix.share.platform.WeiBoPlatform;

import cn.sharesdk.framework.Platform;

/**
 * Shares a page's content on one platform, named by the Chinese label of its panel item
 * ("微信", "朋友圈", "QQ", "QQ空间", "微博", "复制链接", "保存图片"), and tells the page through its
 * ShareListener. show() opens the platform panel instead; a page that implements
 * PlatformCallBack / ShareContentListener itself is told through those.
 */
public class ShareManager extends BaseShareManager {

    private ShareListener shareListener;

    public ShareManager(Context context) {
        super(context);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareListener = shareCallback;
    }

    public void show() {
        if (shareUtils == null) {
            ShareUtils.getInstance(this);
            Context context = getContext();
            if (context instanceof PlatformCallBack) {
                shareUtils.setPlatformCallBack((PlatformCallBack) context);
            } else if (shareListener != null) {
                shareUtils.setPlatformCallBack(new ListenerCallBack(null));
            }
            if (context instanceof ShareContentListener) {
                shareUtils.setShareContentListener((ShareContentListener) context);
            } else if (shareListener != null) {
                shareUtils.setShareContentListener(new ListenerContent(null));
            }
        }
        shareUtils.show();
    }

    public void share(PlatformDetailBean platform) {
        String name = platform.getNameCh();
        ShareEnum.PlatformType type = typeOf(name);
        if (type == null) {
            if (shareListener != null) {
                shareListener.onError(name, Platform.ACTION_SHARE,
                        new IllegalArgumentException("No share platform named " + name));
            }
            return;
        }
        BaseFunctionPlatform plat = createPlatform(getContext(), type);
        if (shareListener != null) {
            plat.setPlatformCallBack(new ListenerCallBack(name));
            plat.setShareContentListener(new ListenerContent(name));
        }
        plat.share();
    }

    /**
     * The platform of a panel label, or null for a label that is no share platform.
     */
    static ShareEnum.PlatformType typeOf(String name) {
        for (ShareEnum.PlatformType type : ShareEnum.PlatformType.values()) {
            if (BaseShareUtils.label(type).equals(name)) {
                return type;
            }
        }
        return null;
    }

    static BaseFunctionPlatform createPlatform(Context context, ShareEnum.PlatformType type) {
        switch (type) {
            case WX_FRIEND:
                return new WXFriendPlatform(context);
            case WX_MOMENTS:
                return new WXMomentsPlatform(context);
            case QQ:
                return new QQPlatform(context);
            case Q_ZONE:
                return new QZonePlatform(context);
            case SINA_WEIBO:
                return new WeiBoPlatform(context);
            case COPY_LINK:
                return new CopyPlatform(context);
            case SAVE_PIC:
                return new SavePicPlatform(context);
            default:
                return new MorePlatform(context);
        }
    }

    /**
     * The content the listener gives for the platform. name is the label asked for; null takes the
     * label of the platform shared on.
     */
    private class ListenerContent implements ShareContentListener {

        private final String name;

        ListenerContent(String name) {
            this.name = name;
        }

        @Override
        public ShareContentModel getShareContent(ShareEnum.PlatformType platformType) {
            return shareListener.getShareContent(
                    name != null ? name : BaseShareUtils.label(platformType));
        }
    }

    /**
     * Tells the listener what the platform reports.
     */
    private class ListenerCallBack implements PlatformCallBack {

        private final String name;

        ListenerCallBack(String name) {
            this.name = name;
        }

        @Override
        public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType shareType) {
            String platName = name != null ? name : BaseShareUtils.label(shareType);
            switch (actionType) {
                case START:
                    shareListener.onShareStart(platName);
                    break;
                case COMPLETE:
                    shareListener.onShareComplete(platName, Platform.ACTION_SHARE, null);
                    break;
                case CANCEL:
                    shareListener.onCancel(platName, Platform.ACTION_SHARE);
                    break;
                case DIALOGDISMISS:
                    break;
                case ERROR_EMPTY_SHARE_DATA:
                    shareListener.onError(platName, Platform.ACTION_SHARE,
                            new IllegalStateException("Nothing to share on " + platName));
                    break;
                default:
                    shareListener.onError(platName, Platform.ACTION_SHARE,
                            new UnsupportedOperationException("Sharing on " + platName + " failed: "
                                    + actionType));
                    break;
            }
        }
    }
}
