/*
 * Defines a subject that registers GameObserverListener instances and broadcasts add-collect and
 * delete-collect events to them; GameObserverManager implements it.
 */
package com.evvenix.hs.ui.game;

import com.evvenix.hs.ui.game.Tool.GameObserverListener;

public interface GameSubjectListener {

    public void add(GameObserverListener listener);

    public void remove(GameObserverListener listener);

    public void addCollect();

    public void deleteCollect();

}
