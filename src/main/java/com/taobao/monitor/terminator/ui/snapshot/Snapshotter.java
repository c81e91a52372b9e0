/*
 * Contract: analyze a root view, then getSnapshot returns the collected map.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import android.view.View;

import java.util.Map;

public interface Snapshotter {
    void analyze(View view);

    Map<String, Object> getSnapshot();
}
