/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served. There is no
 * recogniser here: parameters are kept, and startListening reports onError to the listener and
 * returns the error code.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {

    private static final String NO_RECOGNISER = "本应用没有语音识别服务";

    private final HashMap<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(SpeechError.ERROR_ENGINE_NOT_SUPPORTED, NO_RECOGNISER));
                }
            });
        }
        return SpeechError.ERROR_ENGINE_NOT_SUPPORTED;
    }
}
