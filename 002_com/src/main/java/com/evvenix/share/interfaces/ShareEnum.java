/*
 * Groups the share module's constants as enums nested in a marker interface; each implements
 * ShareEnum, so any value fits where a ShareEnum is expected.
 */
package com.evvenix.share.interfaces;

/**
 * <p>分享相关的枚举</p>
 * <p>1.平台相关</p>
 * <p>2.控制事件相关</p>
 * <p>3.其它事项</p>
 */

public interface ShareEnum {
    /**
     * 已知的平台列表
     */
    enum PlatformType implements ShareEnum {
        /**
         * 微信好友
         */
        WX_FRIEND,
        /**
         * 微信朋友圈
         */
        WX_MOMENTS,
        /**
         * Q空间
         */
        Q_ZONE,
        /**
         * 新浪微博
         */
        SINA_WEIBO,
        /**
         * QQ
         */
        QQ,
        /**
         * 更多
         */
        MORE,
        /**
         * 复制链接
         */
        COPY_LINK,
        /**
         * 保存到本地相册
         */
        SAVE_PIC
    }
    /**
     * 分享过程事件
     * */
    enum ActionType implements ShareEnum {
        START, COMPLETE, CANCEL, ERROR, ERROR_EMPTY_SHARE_DATA, ERROR_EMPYT_PLATFORM, ERROR_NO_CLIENT, ERROR_NO_WX_CLIENT, ERROR_NO_QZONE_CLIENT, DIALOGDISMISS
    }

    /**
     * ShareUtils answers CANCEL with the cancel listener and handles COPY_LINK by just closing the
     * panel.
     */
    enum Other implements ShareEnum{
        COPY_LINK,CANCEL
    }


}
