/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served. Creating the
 * utility does nothing more: there is no speech service behind it.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    /**
     * params is not read, while the SDK takes its settings, such as the app id, from it.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
