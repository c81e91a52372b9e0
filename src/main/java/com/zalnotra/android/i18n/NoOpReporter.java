/*
 * I18NReporter that drops every message; I18NMgt uses it until setReporter supplies another.
 */
package com.zalnotra.android.i18n;

final class NoOpReporter implements I18NReporter {
    @Override
    public final void erroInfo(String tag, String msg) {

    }

    @Override
    public final void erroInfo(String tag, String msg, Throwable throwable) {

    }

    @Override
    public final void info(String tag, String msg) {

    }
}
