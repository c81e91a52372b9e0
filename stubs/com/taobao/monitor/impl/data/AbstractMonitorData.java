// Stand-in for the APM page monitor base (com.taobao.monitor.impl.data.AbstractMonitorData): watches a page's
// view between start() and stop() (records when it started and stopped).
package com.taobao.monitor.impl.data;

import android.os.SystemClock;
import android.view.View;

public abstract class AbstractMonitorData<T> {
    protected final T target;
    protected View watchedView;
    protected long startTime;
    protected long stopTime;

    public AbstractMonitorData(T target, Object options) {
        this.target = target;
    }

    protected void init() {
    }

    protected void start(View view) {
        watchedView = view;
        startTime = SystemClock.uptimeMillis();
    }

    protected void stop() {
        stopTime = SystemClock.uptimeMillis();
        watchedView = null;
    }
}
