/*
 * Stores an absolute time on the uptime clock; setRelative sets it to now plus a timeout, and
 * getDelay returns the milliseconds left, which go negative once it has passed.
 */
package com.taobao.taopai.stage.util;

import android.os.SystemClock;

public class Deadline {
    private long deadline;

    public long getDelay() {
        return deadline - SystemClock.uptimeMillis();
    }

    public void setRelative(long timeout) {
        this.deadline = SystemClock.uptimeMillis() + timeout;
    }
}
