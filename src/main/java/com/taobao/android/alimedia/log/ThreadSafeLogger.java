/*
 * Formats a pattern and arguments with java.util.Formatter under a private lock, reusing one
 * StringBuilder that every call clears first.
 */
package com.taobao.android.alimedia.log;

import java.util.Formatter;
import java.util.Locale;

public final class ThreadSafeLogger {
    private final Object   lock = new Object();
    private       Formatter mFormatter;
    private StringBuilder mBuilder;

    public final void log(String pattern, Object... args) {
        formatLocked(pattern, args);
    }

    private void formatLocked(String pattern, Object... args) {
        synchronized (lock) {
            if (this.mBuilder == null) {
                this.mBuilder = new StringBuilder(250);
            } else {
                this.mBuilder.setLength(0);
            }
            // Created once, after the builder, so it writes into that same builder; its locale is
            // the default at first use and does not follow later changes.
            if (this.mFormatter == null) {
                this.mFormatter = new Formatter(this.mBuilder, Locale.getDefault());
            }
            this.mFormatter.format(pattern, args);
            this.mBuilder.substring(0);
        }
    }
}
