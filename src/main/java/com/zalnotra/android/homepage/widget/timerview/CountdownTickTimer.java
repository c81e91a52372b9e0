/*
 * Adapts CountDownTimer to a weakly held TickListener, forwarding each tick as onTick2 and the
 * finish as onFinish; once the listener has been collected, the next callback cancels the timer
 * instead of forwarding, so it stops rather than running on with no one to tell.
 */
package com.zalnotra.android.homepage.widget.timerview;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public final class CountdownTickTimer extends CountDownTimer {

    private final WeakReference<TickListener> listenerRef;

    public CountdownTickTimer(long millisInFuture, long countDownInterval, TickListener listener) {
        super(millisInFuture, countDownInterval);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void onFinish() {
        TickListener listener = this.listenerRef.get();
        if (listener == null) {
            this.cancel();
            return;
        }
        listener.onFinish();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        TickListener listener = this.listenerRef.get();
        if (listener == null) {
            this.cancel();
            return;
        }
        listener.onTick2(millisUntilFinished);
    }

    public interface TickListener {

        void onTick2(long millisUntilFinished);

        void onFinish();
    }
}
