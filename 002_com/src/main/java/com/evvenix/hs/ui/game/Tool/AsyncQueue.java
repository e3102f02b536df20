/*
 * AsyncQueue is a lazily created singleton that holds three fixed thread pools of 1, 3 and 2
 * threads. execute sends each Runnable to a pool chosen by its priority. High and normal work
 * spill into other pools when every thread of their own pool is busy. A null Runnable is ignored,
 * and so is a priority other than the three constants.
 */
package com.evvenix.hs.ui.game.Tool;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 多线程处理队列
 * 
 */
public class AsyncQueue {
	/** 高优先级，单线程池 **/
	public static final int HIGH_PRIORITY = 0;
	/** 中优先级，3个线程的线程池 **/
	public static final int NORMAL_PRIORITY = 1;
	/** 低优先级，2个线程的线程池 **/
	public static final int LOW_PRIORITY = 2;
	
	private final int HIGH_POOL_SIZE = 1;
	private final int NORMAL_POOL_SIZE = 3;
	private final int LOW_POOL_SIZE = 2;
	
	private static AsyncQueue mInstance;
	private ThreadPoolExecutor mHighPool, mNormalPool, mLowPool;
	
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
	
	public void execute(Runnable runnable, int priority) {
		if (runnable != null) {
			switch (priority) {
			case HIGH_PRIORITY:
				// For example, if the single high thread is busy and the low pool has 1 of 2
				// threads active, the task goes to the low pool. If the low pool is full but the
				// normal pool has a free thread, it goes there. Otherwise it waits in the high
				// pool's queue.
				if (mHighPool.getActiveCount() == HIGH_POOL_SIZE
						&& mLowPool.getActiveCount() < LOW_POOL_SIZE) {
					mLowPool.execute(runnable);
				} else if (mHighPool.getActiveCount() == HIGH_POOL_SIZE
						&& mNormalPool.getActiveCount() < NORMAL_POOL_SIZE) {
					mNormalPool.execute(runnable);
				} else {
					mHighPool.execute(runnable);
				}
				break;
			case NORMAL_PRIORITY:
				// Normal work spills only into the low pool, and only when all 3 normal threads
				// are active and the low pool has a free thread.
				if (mNormalPool.getActiveCount() == NORMAL_POOL_SIZE
						&& mLowPool.getActiveCount() < LOW_POOL_SIZE) {
					mLowPool.execute(runnable);
				} else {
					mNormalPool.execute(runnable);
				}
				break;
			case LOW_PRIORITY:
				// Low-priority work never spills over, so it waits in the low pool's queue when
				// both of its threads are busy.
				mLowPool.execute(runnable);
				break;
			}
		}
	}
}
