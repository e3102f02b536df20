package com.evvenix.push.mobsdk;

/**
 * Receiver of the MobPush messages (notification clicks and custom messages) of the app. No push
 * service runs here, so init() has no receiver to register and no message ever arrives.
 */
public class MobGlobMessage {

    public void init() {
    }
}
