package com.evvenix.share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.sharesdk.framework.ShareSDK;

/**
 * Base of the screens that share through ShareSDK platforms: makes sure the SDK is set up before
 * the screen builds its share views.
 */
public class ShareActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
    }
}
