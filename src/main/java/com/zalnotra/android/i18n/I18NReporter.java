/*
 * Receives I18NMgt's error and info messages, with an optional throwable.
 */
package com.zalnotra.android.i18n;

public abstract interface I18NReporter {
    public abstract void erroInfo(String tag, String message);

    public abstract void erroInfo(String tag, String msg, Throwable throwable);

    public abstract void info(String tag, String msg);
}
