/*
 * Process-wide subject that keeps the registered GameObserverListener instances and forwards each
 * addCollect or deleteCollect call to all of them, in registration order.
 */
package com.evvenix.hs.plug.ui.game;

import java.util.ArrayList;
import java.util.List;

public class GameObserverManager implements GameSubjectListener {
    private List<GameObserverListener> list = new ArrayList<GameObserverListener>();

    private static GameObserverManager dataObserverManager;

    /**
     * Created lazily on the first call; the second null check inside the lock stops two threads
     * from each creating an instance.
     */
    public static GameObserverManager getInstance() {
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
    public void add(GameObserverListener dataObserverListener) {
        // There is no duplicate check, so a listener added twice is notified twice, and remove
        // drops only one copy.
        list.add(dataObserverListener);
    }

    @Override
    public void addCollect() {
        for (GameObserverListener dataObserverListener : list) {
            dataObserverListener.addCollect();
        }
    }

    @Override
    public void deleteCollect() {
        for (GameObserverListener dataObserverListener : list) {
            dataObserverListener.deleteCollect();
        }
    }

    @Override
    public void remove(GameObserverListener dataObserverListener) {
        list.remove(dataObserverListener);
    }
}
