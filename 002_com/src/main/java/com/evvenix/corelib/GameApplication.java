/*
 * Starts every app process: attachBaseContext reads the process name from /proc/<pid>/cmdline and
 * installs MultiDex, and onCreate sets the BaseApplication statics, then runs full
 * ApplicationInitHelper setup in the main process, only the download helper in ":filedownloader",
 * and on API 28+ a per-process WebView data suffix outside the main process, unless
 * LaunchHelper.quickStart returns true first.
 */
package com.evvenix.corelib;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.evvenix.ui.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class GameApplication extends BaseApplication {

    private String processName;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        processName = getProcessName();
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the quick-start check so these statics exist even when onCreate returns
        // early.
        mContext = getApplicationContext();
        mApp = this;
        if (LaunchHelper.quickStart(processName)) {
            return;
        }

        if(processName.equals(getPackageName())){
            ApplicationInitHelper.getmInstance().init(this);
        }else if ((getPackageName() + ":filedownloader").equals(processName)) {
            ApplicationInitHelper.getmInstance().initNotifiDownloadHelper(this);
        }

        if (!processName.equals(getPackageName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                webviewSetPath(this);
            }
        }


    }

    /**
     * Returns the trimmed first line of cmdline, or null if the file cannot be read.
     */
    public static String getProcessName() {
        String processName = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return processName;
        }
    }

    /**
     * Android 28+ needs a distinct WebView data directory per process; the process name serves as
     * the suffix.
     */
    @RequiresApi(api = 28)
    public void webviewSetPath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(GameApplication.getProcessName());
        }
    }
}
