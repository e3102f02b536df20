/*
 * Subject side of the collect events: registers and unregisters observers and broadcasts additions
 * and deletions to them.
 */
package com.evvenix.hs.plug.ui.game;

public interface GameSubjectListener {

    public void add(GameObserverListener dataObserverListener);

    public void addCollect();

    public void deleteCollect();

    public void remove(GameObserverListener dataObserverListener);

}
