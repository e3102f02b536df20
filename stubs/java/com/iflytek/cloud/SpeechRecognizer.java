/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served. There is no
 * recogniser here: the parameters are accepted and nothing else happens (the app starts no
 * listening session; its voice search goes through RecognizerDialog).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        // listener is ignored and onInit is never called, though the SDK reports its init result
        // through it.
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }
}
