/*
 * Single callback that the traversers invoke once for each view they accept.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;

public interface ViewAnalyzer {
    void analysis(View view);
}
