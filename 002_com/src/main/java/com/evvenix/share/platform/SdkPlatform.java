/*
 * Subclasses only choose their type and failure kind, so with content present the base share()
 * goes START, then the subclass's failure kind.
 */
package com.evvenix.share.platform;

import android.content.Context;

import com.evvenix.model.ShareContentModel;

/**
 * A platform that shares through its own app and SDK (WeChat, QQ, Weibo). Neither is present in
 * this build, so its share always fails.
 */
abstract class SdkPlatform extends BaseFunctionPlatform {

    SdkPlatform(Context context) {
        super(context);
    }

    @Override
    protected boolean share(ShareContentModel model) {
        return false;
    }
}
