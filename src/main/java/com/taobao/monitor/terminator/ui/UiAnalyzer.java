/*
 * Adds a result readout to ViewAnalyzer; UiAnalyzerGroup casts each returned object to
 * UiAnalyzerResult.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;

import androidx.annotation.Keep;

@Keep
public interface UiAnalyzer extends ViewAnalyzer {

    @Override
    void analysis(View view);

    Object result();

}
