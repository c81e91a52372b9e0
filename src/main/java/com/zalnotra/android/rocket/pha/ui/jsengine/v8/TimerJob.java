/*
 * Abstract runnable base for timer jobs; the timer manager's task class extends it.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

public abstract class TimerJob implements Runnable {
    public void cancel() {
        throw null;
    }
}
