/*
 * Observer callbacks fired when a collect is added or deleted.
 */
package com.evvenix.hs.plug.ui.game;

public interface GameObserverListener {

    void addCollect();

    void deleteCollect();
}
