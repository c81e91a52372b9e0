/*
 * Runs a countdown that ticks once per second and passes each tick and the finish to a listener.
 * The listener is held only through a WeakReference, so the timer does not keep it alive.
 */
package com.zalnotra.android.xrender.component.countdown;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class WeakCountDownTimer extends CountDownTimer {

    private final WeakReference<CountDownListener> listenerRef;

    public WeakCountDownTimer(long millisInFuture, @NonNull CountDownListener listener) {
        super(millisInFuture, 1000);
        this.listenerRef = new WeakReference<>(listener);
    }

    public void onTick(long millisUntilFinished) {
        CountDownListener listener = listenerRef != null ? listenerRef.get() : null;
        if (null != listener) {
            listener.onTick(millisUntilFinished);
        } else {
            // After the listener has been garbage-collected, the first tick that finds it gone
            // cancels the timer, which stops later ticks and the onFinish call.
            cancel();
        }
    }

    public void onFinish() {
        CountDownListener listener = listenerRef != null ? listenerRef.get() : null;
        if (null != listener) {
            listener.onFinish();
        }
    }


    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

}
