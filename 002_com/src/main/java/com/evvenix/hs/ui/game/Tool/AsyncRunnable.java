/*
 * AsyncRunnable runs one background job in the manner of AsyncTask. execute calls onPreExecute on
 * the calling thread, stores the params and submits this Runnable to AsyncQueue at its priority,
 * and run then calls doInBackground on a pool thread. Results, progress and cancel notices are
 * posted to a Handler made in the constructor. So finish, onProgressUpdate and onCancelled run on
 * the Looper of the thread that built the object, and that thread must have a Looper.
 */
package com.evvenix.hs.ui.game.Tool;

import android.os.Handler;
import android.os.Message;

/**
 * 多线程单任务异步线程
 * 
 * @param <Params>
 */
public abstract class AsyncRunnable<Params, Progress, Result> implements Runnable {
    Params[] mParams;

    private final int MESSAGE_POST_RESULT = 0x1;
    private final int MESSAGE_POST_PROGRESS = 0x2;
    private final int MESSAGE_POST_CANCEL = 0x3;

    private final int STATUS_PENDING = 0x4;
    private final int STATUS_RUNNING = 0X5;
    private final int STATUS_FINISHED = 0X6;
    private final int STATUS_CANCELLED = 0X7;

    private final Handler mHandler;

    private int mPriority;
    /**
     * Goes from PENDING to RUNNING in execute, then to FINISHED once the result is handled, or to
     * CANCELLED from cancel.
     */
    private int mStatus;

    public AsyncRunnable(int priority) {
        mHandler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    Result result = (Result) msg.obj;
                    finish(result);
                    break;
                case MESSAGE_POST_PROGRESS:
                    Progress progress = (Progress) msg.obj;
                    onProgressUpdate(progress);
                    break;
                case MESSAGE_POST_CANCEL:
                    onCancelled();
                    break;
                default:
                    break;
                }
            }
        };
        mPriority = priority;
        mStatus = STATUS_PENDING;
    }

    public AsyncRunnable() {
        this(AsyncQueue.NORMAL_PRIORITY);
    }

    public final int getPriority() {
        return mPriority;
    }

    public final void setPriority(int priority) {
        mPriority = priority;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress values) {
    }

    protected void onCancelled() {
    }

    protected abstract Result doInBackground(Params... params);

    public final void execute(Params... params) {
        mStatus = STATUS_RUNNING;
        onPreExecute();
        // The params are stored before the task is queued so that run can read them.
        mParams = params;
        AsyncQueue.getInstance().execute(this, mPriority);
    }

    @Override
    public final void run() {
        // Only a cancel made before run starts skips doInBackground. A later cancel still lets the
        // work run, and finish then drops onPostExecute.
        if (mStatus != STATUS_CANCELLED) {
            Result result = doInBackground(mParams);
            sendResult(result);
        }
    }

    /**
     * 应该在doInBackground时候回调，要不很有可能会出现onPostExecute早于onProgressUpdate
     * 
     * @param progress
     */
    protected final void publishProgress(Progress progress) {
        Message message = mHandler.obtainMessage(MESSAGE_POST_PROGRESS);
        message.obj = progress;
        message.sendToTarget();
    }

    public final void cancel() {
        // After finish, cancel does nothing. Otherwise onCancelled is posted even while
        // doInBackground is still running.
        if (mStatus != STATUS_FINISHED) {
            mStatus = STATUS_CANCELLED;
            mHandler.obtainMessage(MESSAGE_POST_CANCEL).sendToTarget();
        }
    }

    private void sendResult(Result result) {
        Message message = mHandler.obtainMessage(MESSAGE_POST_RESULT);
        message.obj = result;
        message.sendToTarget();
    }

    private void finish(Result result) {
        if (mStatus != STATUS_CANCELLED) {
            onPostExecute(result);
        }
        // Set even for a cancelled task, so a later cancel posts no second onCancelled.
        mStatus = STATUS_FINISHED;
    }
}
