package com.zalnotra.android.launcher.task;

import com.zalnotra.android.i18n.I18NReporter;

/**
 * I18N reporter whose methods are all empty, so every message passed to it is discarded.
 */
class TLogInitTask$2 implements I18NReporter {
    final TLogInitTask this$0;

    TLogInitTask$2(TLogInitTask tLogInitTask) {
        this.this$0 = tLogInitTask;
    }

    @Override // com.zalnotra.android.i18n.I18NReporter
    public void info(String tag, String message) {
    }

    @Override // com.zalnotra.android.i18n.I18NReporter
    public void erroInfo(String tag, String message) {
    }

    @Override // com.zalnotra.android.i18n.I18NReporter
    public void erroInfo(String tag, String message, Throwable throwable) {
    }
}
