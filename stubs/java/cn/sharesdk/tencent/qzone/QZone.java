/*
 * Stand-in for ShareSDK's QQ Zone platform (cn.sharesdk.tencent.qzone), which is not served. Its
 * name and share parameters only: sign-in and sharing report onError (see Platform).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
