/*
 * Turns clicks on a share panel into actions. A platform click goes to the share listener if one
 * is set, otherwise to share(), and the panel is closed either way. share() first checks storage
 * write permission and, when it is missing, only requests it. When permission is granted, it
 * builds the platform object for the chosen type, passes on the inherited callback and content
 * listener, and calls that object's share(). The isClickShare flag links the two paths: once
 * share() has started a platform, a later cancel no longer reaches the cancel listener.
 */
package com.evvenix.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.evvenix.permission.PermissionManager;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.platform.CopyPlatform;
import com.evvenix.share.platform.MorePlatform;
import com.evvenix.share.platform.QQPlatform;
import com.evvenix.share.platform.QZonePlatform;
import com.evvenix.share.platform.SavePicPlatform;
import com.evvenix.share.platform.WXFriendPlatform;
import com.evvenix.share.platform.WXMomentsPlatform;
import com.evvenix.share.platform.WeiBoPlatform;

/**
 * <p>分享管理器</p>
 */

public final class ShareUtils extends BaseShareUtils {

    /**
     * Set to true only in share() when a non-null platform type is handled without a share
     * listener, and never reset here, so it stays true for the rest of this instance's life.
     */
    private boolean isClickShare = false;
    /**
     * When set, it takes over platform handling in both onShareClick and share(), and no platform
     * class is created.
     */
    private OnShareListener mOnShareListener = null;
    private OnCancelListener mOnCancelListener = null;

    public ShareUtils(Context context) {
        super(context);
    }

    public interface OnShareListener {
        void onShare(ShareEnum.PlatformType type);
    }

    public interface OnCancelListener {
        void onCancel(ShareEnum.Other type);
    }

    public void setOnCancelListener(OnCancelListener listener){
        this.mOnCancelListener = listener;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.mOnShareListener = listener;
    }

    @Override
    protected void onShareClick(ShareEnum.PlatformType enumPlatform) {
        if (mOnShareListener != null) {
            mOnShareListener.onShare(enumPlatform);
        } else {
            share(enumPlatform);
        }
        // Runs after the listener or share() returns, so the panel closes even when share() only
        // asked for permission.
        close();
    }

    @Override
    protected void onOtherClick(ShareEnum.Other type) {
        switch (type) {
            // The break sits inside the if, so when no cancel listener is set or a share has
            // already started, control falls through into default and close() runs again.
            case CANCEL:
                close();
                // 注意：如果点选的share,cancel回调的事件不会被调用
                if (mOnCancelListener != null && !isClickShare) {
                    mOnCancelListener.onCancel(ShareEnum.Other.CANCEL);
                    break;
                }
            default:
                close();
                break;
        }
    }

    @Override
    public void share(ShareEnum.PlatformType platform) {
        // ctx must be an Activity for the cast in the permission request; any other Context type
        // throws ClassCastException. When permission is missing the share is dropped, not queued,
        // and nothing here calls share() again after the user grants it.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //权限没有获取到
            PermissionManager.requestPermission((Activity) ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "分享需要需要先把图片保存到本地，是否允许使用存储权限？");
        } else {
            // Reached only with permission granted; the listener still wins over the built-in
            // platforms.
            if (mOnShareListener != null) {
                mOnShareListener.onShare(platform);
            } else {
                // A switch on a null enum throws NullPointerException, so null input is checked
                // first and does nothing. isClickShare is set before the switch, so any non-null
                // type suppresses later cancel callbacks.
                if (null != platform) {
                    isClickShare = true;
                    switch (platform) {
                        // Every case takes the same steps: build the platform with the current
                        // context, call the callback and content-listener setters only when those
                        // fields are non-null, then call share().
                        case WX_FRIEND: {
                            WXFriendPlatform plat = new WXFriendPlatform(getContext());
                            if (null != mPlatformCallBack) {
                                plat.setPlatformCallBack(mPlatformCallBack);
                            }
                            if (mShareContentListener != null) {
                                plat.setShareContentListener(mShareContentListener);
                            }
                            plat.share();
                            break;
                        }
                        case WX_MOMENTS: {
                            WXMomentsPlatform plat = new WXMomentsPlatform(getContext());
                            if (null != mPlatformCallBack) {
                                plat.setPlatformCallBack(mPlatformCallBack);
                            }
                            if (mShareContentListener != null) {
                                plat.setShareContentListener(mShareContentListener);
                            }
                            plat.share();
                            break;
                        }
                        case Q_ZONE: {
                            QZonePlatform plat = new QZonePlatform(getContext());
                            if (null != mPlatformCallBack) {
                                plat.setPlatformCallBack(mPlatformCallBack);
                            }
                            if (mShareContentListener != null) {
                                plat.setShareContentListener(mShareContentListener);
                            }
                            plat.share();
                            break;
                        }
                        case SINA_WEIBO: {
                            WeiBoPlatform plat = new WeiBoPlatform(getContext());
                            // Only Weibo also receives the inherited isPicture flag.
                            plat.setPicture(isPicture);
                            if (null != mPlatformCallBack) {
                                plat.setPlatformCallBack(mPlatformCallBack);
                            }
                            if (mShareContentListener != null) {
                                plat.setShareContentListener(mShareContentListener);
                            }
                            plat.share();
                            break;
                        }
                        case MORE: {
                            MorePlatform plat = new MorePlatform(getContext());
                            if (null != mPlatformCallBack) {
                                plat.setPlatformCallBack(mPlatformCallBack);
                            }
                            if (mShareContentListener != null) {
                                plat.setShareContentListener(mShareContentListener);
                            }
                            plat.share();
                            break;
                        }
                        case QQ: {
                            QQPlatform plat = new QQPlatform(getContext());
                            if (null != mPlatformCallBack) {
                                plat.setPlatformCallBack(mPlatformCallBack);
                            }
                            if (mShareContentListener != null) {
                                plat.setShareContentListener(mShareContentListener);
                            }
                            plat.share();
                            break;
                        }
                        case COPY_LINK: {
                            CopyPlatform plat = new CopyPlatform(getContext());
                            if (null != mPlatformCallBack) {
                                plat.setPlatformCallBack(mPlatformCallBack);
                            }
                            if (mShareContentListener != null) {
                                plat.setShareContentListener(mShareContentListener);
                            }
                            plat.share();
                            break;
                        }
                        // Storage permission was already confirmed above, yet SavePicPlatform
                        // checks it again itself before saving.
                        case SAVE_PIC: {
                            SavePicPlatform plat = new SavePicPlatform(getContext());
                            if (null != mPlatformCallBack) {
                                plat.setPlatformCallBack(mPlatformCallBack);
                            }
                            if (mShareContentListener != null) {
                                plat.setShareContentListener(mShareContentListener);
                            }
                            plat.share();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Despite the name, it returns nothing and builds a new ShareUtils on every call from the
     * manager's context, handing it to the manager through setShareUtils.
     */
    public static void getInstance(BaseShareManager shareManager) {
        shareManager.setShareUtils(new ShareUtils(shareManager.getContext()));
    }

}
