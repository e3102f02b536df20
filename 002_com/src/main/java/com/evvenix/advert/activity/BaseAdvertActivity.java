/*
 * Leaves the timing to subclasses. The base sets the layout, starts the advert request and offers
 * toMain and getFlashTime, so a subclass can schedule the move to the main screen.
 */
package com.evvenix.advert.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evvenix.advert.R;
import com.evvenix.advert.control.AdvertControl;
import com.evvenix.base.AppEngine;
import com.evvenix.hs.activity.MainActivity;
import com.evvenix.ui.BaseActivity;

/**
 * Base of the splash screen: shows the app's own splash picture (activity_advert_flash), asks
 * AdvertControl for the splash advert (it fetches the advert config for the next start and shows
 * the advert over the picture when the config saved so far turns the splash on), runs initAll()
 * once the view is set, and leaves for the main screen with toMain(). The splash stays for
 * getFlashTime() whether an advert is shown or not.
 */
public class BaseAdvertActivity extends BaseActivity {

    /**
     * How long the splash stays, in milliseconds.
     */
    private static final int FLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initAll, so a subclass can find its views there.
        setContentView(R.layout.activity_advert_flash);
        // The login state is read once, here at creation, and the request starts before the
        // subclass's initAll runs.
        new AdvertControl().initAdvertData(this, AppEngine.getInstance().getUserInfoHelper().isLogin(), null);
        initAll();
    }

    /**
     * Start-up work of the splash screen, run once from onCreate after the layout is set.
     * Subclasses add their own and call super.initAll(); the base has nothing more to set up,
     * since the picture comes from the layout.
     */
    protected void initAll() {
    }

    /**
     * Milliseconds the splash is shown before toMain().
     */
    protected int getFlashTime() {
        // Subclasses override this to change how long the splash stays; 2000 means two seconds.
        return FLASH_TIME;
    }

    /**
     * Opens the main screen and closes the splash. Does nothing once the splash is finishing, so
     * a delayed call after the user has left does not bring the app back.
     */
    protected void toMain() {
        if (isFinishing()) {
            return;
        }
        // Calling finish right after startActivity removes the splash from the back stack, so
        // pressing Back on the main screen does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
