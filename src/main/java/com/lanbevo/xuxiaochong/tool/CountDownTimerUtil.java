package com.lanbevo.xuxiaochong.tool;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down to a fixed elapsed-realtime deadline and posts onTick/onFinish through a Handler.
 * The Handler is tied to the looper of the thread that creates the instance, so callbacks run on
 * that thread.
 */
public abstract class CountDownTimerUtil {

    /**
     * Total duration of the countdown in millis.
     */
    private final long mMillisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;

    /**
     * Elapsed-realtime at which the countdown stops.
     */
    private long mStopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     * 判断是否取消的变量
     */
    private boolean mCancelled = false;

    private static final int MSG = 1;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval){
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * 取消定时器
     */
    public final void cancel(){
        mHandler.removeMessages(MSG);
        mCancelled = true;
    }

    /**
     * 开始定时器
     */
    public synchronized final CountDownTimerUtil start() {
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            // elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
            // changes, so the deadline stays fixed.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // The first message goes out with no delay, so the first onTick fires almost at once
            // with nearly the full duration left.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            mCancelled = false;
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished
     *            The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimerUtil.this) {
                final long millisLeft = mStopTimeInFuture
                        - SystemClock.elapsedRealtime();
                //当第一次进入，判断是否小于零
                if (millisLeft <= 0) {
                    //当小于0，直接去finish
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // Aims for the next tick one interval after this tick began, not after onTick
                    // returned. With a 1000 ms interval and an onTick that took 2300 ms, delay
                    // starts at -1300, becomes -300, then 700. The loop needs a positive interval
                    // to end.
                    long delay = lastTickStart + mCountdownInterval
                            - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    //时间矫正
                    while (delay < 0)
                        delay += mCountdownInterval;

                    // Stops rescheduling when cancel() was called from inside onTick, since
                    // removeMessages ran before this message was posted.
                    if (!mCancelled) {
                        //递归操作
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };

}
