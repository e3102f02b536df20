/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui), which is not served: the listener of
 * the recognition dialog. In this build the dialog only ever reports onError.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
