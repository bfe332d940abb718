/*
 * Counts down and, when time runs out, sends one heartbeat for the stored user id with a new
 * TimeCountResult as the callback. That callback decides whether to start another countdown, so
 * polling goes on as a chain of fresh timer and callback pairs rather than one repeating timer.
 */
package com.sy.sdk.timer;

import android.content.Context;
import android.util.Log;

import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

/**
 * 倒计时
 */

public class TimeCountDown extends CountDownTimer {
    private Context context;
    private BtWanSharedPreferencesUtl preferencesUtl;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish(long)}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     * @param context 上下文
     */
    public TimeCountDown(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.e("倒计时",""+ millisUntilFinished);

    }

    //计时器倒计时结束时，开始再次调用请求(循环调用)
    @Override
    public void onFinish(long millisUntilFinished) {
        // A new callback is built on each finish, so its retry counter starts at zero for this
        // round.
        HttpManager.heartBeat(1,context, new TimeCountResult(context), preferencesUtl.getUserId());
        stop();
        cancel();
    }
}
