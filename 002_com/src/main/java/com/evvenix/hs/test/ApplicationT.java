/*
 * Application subclass that only logs a message through Tlog when the application object is
 * created.
 */
package com.evvenix.hs.test;

import android.app.Application;

import com.evvenix.support.component.util.Tlog;

public class ApplicationT extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Tlog.i("ApplicationT onCreate");
    }
}
