/*
 * Acts as one process-wide subject that relays "collect added" and "collect deleted" notifications
 * to every registered GameObserverListener. Callers obtain it through getInstance, register with
 * add and unregister with remove. The addCollect and deleteCollect calls walk the list in
 * registration order and forward each call.
 */
package com.evvenix.hs.ui.game;

import com.evvenix.hs.ui.game.Tool.GameObserverListener;

import java.util.ArrayList;
import java.util.List;

public class GameObserverManager implements GameSubjectListener {

    private static GameObserverManager dataObserverManager;
    /**
     * The list allows duplicates, so a listener added twice is notified twice, and remove drops
     * only one occurrence. A listener must not add or remove listeners from inside a notification,
     * because the for-each loop would then throw ConcurrentModificationException.
     */
    private List<GameObserverListener> list = new ArrayList<GameObserverListener>();

    public static GameObserverManager getInstance() {
        // The null check is repeated inside the lock so that two threads racing through the first
        // check still create a single instance.
        if (dataObserverManager == null) {
            synchronized (GameObserverManager.class) {
                if (dataObserverManager == null) {
                    dataObserverManager = new GameObserverManager();
                }
            }
        }
        return dataObserverManager;
    }

    @Override
    public void add(GameObserverListener listener) {
        list.add(listener);
    }

    @Override
    public void addCollect() {
        for (GameObserverListener listener : list) {
            listener.addCollect();
        }
    }

    @Override
    public void deleteCollect() {
        for (GameObserverListener listener : list) {
            listener.deleteCollect();
        }
    }

    @Override
    public void remove(GameObserverListener listener) {
        list.remove(listener);
    }

}
