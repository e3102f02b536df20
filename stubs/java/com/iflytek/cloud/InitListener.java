/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: the listener told
 * when a recogniser has started. There is no recogniser engine here, so nothing calls it.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
