/*
 * Background task with a pre-execute, background, progress and post-execute lifecycle, run through
 * AsyncQueue at the task's priority. execute calls onPreExecute on the calling thread, stores the
 * parameters and queues this object; the pool thread runs doInBackground and posts the result,
 * progress and cancellation as messages to a Handler that delivers them on the thread that
 * constructed the task, which must have a Looper. The status field decides whether background work
 * and onPostExecute happen.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.os.Handler;
import android.os.Message;

public abstract class AsyncRunnable<Params, Progress, Result> implements Runnable {

    private final int MESSAGE_POST_RESULT = 1;
    private final int MESSAGE_POST_PROGRESS = 2;
    private final int MESSAGE_POST_CANCEL = 3;

    private final int STATUS_PENDING = 4;
    private final int STATUS_RUNNING = 5;
    private final int STATUS_FINISHED = 6;
    private final int STATUS_CANCELLED = 7;

    private int mStatus;
    private int mPriority;

    Params[] mParams;

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; all
     * callbacks below run there in message order.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    finish((Result) msg.obj);
                    break;
                case MESSAGE_POST_PROGRESS:
                    onProgressUpdate((Progress) msg.obj);
                    break;
                case MESSAGE_POST_CANCEL:
                    onCancelled();
                    break;
                default:
                    break;
            }
        }
    };

    public AsyncRunnable() {
        this(AsyncQueue.NORMAL_PRIORITY);
    }

    public AsyncRunnable(int priority) {
        mPriority = priority;
        mStatus = STATUS_PENDING;
    }

    /**
     * 获取当前任务的优先级
     * 
     * @return 优先级
     */
    public final int getPriority() {
        return mPriority;
    }

    /**
     * 指定任务在队列中位置
     * 
     * @param priority 任务的优先级 堵塞情况下 原则上优先级排序结果不会改变 只影响后续添加任务的排列顺序
     */
    public final void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * 主线程中runnable开始运行前回调
     */
    protected void onPreExecute() {

    }

    /**
     * 主线程中结束回调
     * 
     * @param result
     */
    protected void onPostExecute(Result result) {

    }

    /**
     * 主线程中进度更新回调
     * 
     * @param value
     */
    protected void onProgressUpdate(Progress value) {

    }

    /**
     * 后台线程
     * 
     * @param params
     * @return
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * 主线程中取消回调
     */
    protected void onCancelled() {

    }

    /**
     * 运行
     * 
     * @param params
     */
    public final void execute(Params... params) {
        mStatus = STATUS_RUNNING;
        onPreExecute();
        mParams = params;
        AsyncQueue.getInstance().execute(this, mPriority);
    }

    @Override
    public final void run() {
        // A cancel before the pool thread starts skips doInBackground and sends no result; a
        // cancel during it does not interrupt the work, and finish then drops the result.
        if (mStatus != STATUS_CANCELLED) {
            Result result = doInBackground(mParams);
            sendResult(result);
        }
    }

    /**
     * 同步进度
     * 
     * @param values
     */
    protected final void publishProgress(Progress values) {
        Message msg = mHandler.obtainMessage(MESSAGE_POST_PROGRESS);
        msg.obj = values;
        msg.sendToTarget();
    }

    /**
     * 取消
     */
    public final void cancel() {
        // Once finished this does nothing, so onCancelled never follows onPostExecute; otherwise
        // onCancelled is posted even if the result message is already queued, in which case finish
        // suppresses onPostExecute.
        if (mStatus != STATUS_FINISHED) {
            mStatus = STATUS_CANCELLED;
            Message msg = mHandler.obtainMessage(MESSAGE_POST_CANCEL);
            msg.sendToTarget();
        }
    }

    private void sendResult(Result result) {
        Message msg = mHandler.obtainMessage(MESSAGE_POST_RESULT);
        msg.obj = result;
        msg.sendToTarget();
    }

    private void finish(Result result) {
        if (mStatus != STATUS_CANCELLED) {
            onPostExecute(result);
        }
        // Set unconditionally, so a cancelled task also ends finished and later cancel calls are
        // ignored.
        mStatus = STATUS_FINISHED;
    }
}
