/*
 * Stand-in for the iFlytek speech SDK's recognition dialog (com.iflytek.cloud.ui), which is not
 * served. There is no recogniser here: show() opens no window and reports onError ("no speech
 * recognition service") to the listener, on the main thread.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

    private static final String NO_RECOGNISER = "本应用没有语音识别服务";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;
    private boolean showing;

    /**
     * Both arguments are ignored: no window is built and onInit is never called, unlike the SDK
     * dialog.
     */
    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        showing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showing && listener != null) {
                    listener.onError(new SpeechError(SpeechError.ERROR_ENGINE_NOT_SUPPORTED, NO_RECOGNISER));
                }
                showing = false;
            }
        });
    }

    public void dismiss() {
        showing = false;
    }
}
