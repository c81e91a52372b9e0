/*
 * Snapshotter that records nothing: analyze ignores the view and getSnapshot always returns null.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import android.view.View;

import java.util.Map;

public final class NullSnapshot implements Snapshotter {
    @Override
    public final void analyze(View view) {
    }

    @Override
    public final Map<String, Object> getSnapshot() {
        return null;
    }
}
