/*
 * Process-wide singleton that spreads Runnables over three fixed thread pools of one, three and
 * two threads by priority. A busy preferred pool spills work to a pool with an idle thread instead
 * of queueing: high work tries low, then normal, and normal work tries low; low work always stays
 * in the low pool.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncQueue {
    private ThreadPoolExecutor mHighPool;
    private ThreadPoolExecutor mNormalPool;
    private ThreadPoolExecutor mLowPool;
    private final int HIGH_POOL_SIZE = 1;
    private final int NORMAL_POOL_SIZE = 3;
    private final int LOW_POOL_SIZE = 2;

    public static final int HIGH_PRIORITY = 0;
    public static final int NORMAL_PRIORITY = 1;
    public static final int LOW_PRIORITY = 2;

    private static AsyncQueue mInstance;

    private AsyncQueue() {
        mHighPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(HIGH_POOL_SIZE);
        mNormalPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(NORMAL_POOL_SIZE);
        mLowPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(LOW_POOL_SIZE);
    }

    public static AsyncQueue getInstance() {
        if (mInstance == null) {
            mInstance = new AsyncQueue();
        }
        return mInstance;
    }

    public void execute(Runnable runnable) {
        execute(runnable, NORMAL_PRIORITY);
    }

    /**
     * A null runnable or an unknown priority value is dropped without running. Example: a high
     * task arriving while the high thread is busy, both low threads are active and one normal
     * thread is active goes to the normal pool; if all three normal threads were busy too, it
     * queues on the high pool.
     */
    public void execute(Runnable runnable, int priority) {
        if (runnable == null) {
            return;
        }
        switch (priority) {
            case LOW_PRIORITY:
                mLowPool.execute(runnable);
                break;
            case NORMAL_PRIORITY:
                if (mNormalPool.getActiveCount() == NORMAL_POOL_SIZE && mLowPool.getActiveCount() < LOW_POOL_SIZE) {
                    mLowPool.execute(runnable);
                } else {
                    mNormalPool.execute(runnable);
                }
                break;
            case HIGH_PRIORITY:
                if (mHighPool.getActiveCount() == HIGH_POOL_SIZE && mLowPool.getActiveCount() < LOW_POOL_SIZE) {
                    mLowPool.execute(runnable);
                } else if (mHighPool.getActiveCount() == HIGH_POOL_SIZE && mNormalPool.getActiveCount() < NORMAL_POOL_SIZE) {
                    mNormalPool.execute(runnable);
                } else {
                    mHighPool.execute(runnable);
                }
                break;
            default:
                break;
        }
    }
}
