/*
 * Extends AsyncTask with a start method that picks one of three executors: the serial executor, a
 * two-thread pool at default priority, or a four-thread pool at background priority. The pools are
 * static, so all BaseTask instances share them. Priority and executor mode are read when start is
 * called, so the setters affect only later starts.
 */
package com.evvenix.task;

import android.os.AsyncTask;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * AsyncTask with a priority and a choice of executor for start().
 * <p>
 * Priority: 0 = background threads with raised priority (Process.THREAD_PRIORITY_DEFAULT),
 * anything else = normal background priority. Executor mode: 0 = one task after another
 * (AsyncTask.SERIAL_EXECUTOR), 1 (default) = a pool where tasks run side by side. Both only
 * apply to start(); execute(...) always runs on AsyncTask's serial executor.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static final int MODE_SERIAL = 0;
    public static final int MODE_PARALLEL = 1;

    /**
     * Pool threads are daemons named BaseTask, so they do not keep the process alive.
     */
    private static final ExecutorService sHighPool = Executors.newFixedThreadPool(2,
            priorityFactory(Process.THREAD_PRIORITY_DEFAULT));
    private static final ExecutorService sNormalPool = Executors.newFixedThreadPool(4,
            priorityFactory(Process.THREAD_PRIORITY_BACKGROUND));

    private int mPriority;
    private int mExecutorMode = MODE_PARALLEL;

    /**
     * Priority 1 selects the normal, background-priority pool.
     */
    public BaseTask() {
        this(1);
    }

    public BaseTask(int priority) {
        mPriority = priority;
    }

    /** Cancels the task, interrupting it if it is running. */
    public boolean cancel() {
        return cancel(true);
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setExecutorMode(int mode) {
        mExecutorMode = mode;
    }

    /**
     * Runs the task with no params on the executor chosen by mode and priority.
     */
    @SuppressWarnings("unchecked")
    public AsyncTask<Params, Progress, Result> start(Params... params) {
        Executor executor;
        if (mExecutorMode == MODE_SERIAL) {
            executor = AsyncTask.SERIAL_EXECUTOR;
        } else {
            // Priority 0 picks the two-thread pool and any other value the four-thread one; in
            // serial mode the priority is ignored.
            executor = mPriority == 0 ? sHighPool : sNormalPool;
        }
        // An AsyncTask runs only once, so starting the same instance a second time throws.
        return executeOnExecutor(executor, params);
    }

    private static ThreadFactory priorityFactory(final int priority) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the new thread because Process.setThreadPriority changes the
                        // calling thread.
                        Process.setThreadPriority(priority);
                        r.run();
                    }
                }, "BaseTask");
                t.setDaemon(true);
                return t;
            }
        };
    }
}
