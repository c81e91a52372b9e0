/*
 * Feeds data collector results into a StageRecorder. Each non-null collected map becomes a SYSTEM
 * element of biz type "APP_INFO", named by its source, and completion triggers the recorder's
 * analyze.
 */
package com.taobao.monitor.terminator.impl;

import android.taobao.windvane.util.WindVaneUtils;

import com.taobao.monitor.terminator.collector.DataCollectorListener;

import java.util.Map;

final class StageCollectorAdapter implements DataCollectorListener {

    final StageRecorder sink;

    StageCollectorAdapter(StageRecorder sink) {
        this.sink = sink;
    }

    @Override
    public final void onCompleted() {
        sink.analyze();
    }

    @Override
    public final void onCollected(String source, Map<String, Object> data) {
        if (null != data) {
            StageElement element = WindVaneUtils.createStageElement("APP_INFO", source, StageType.SYSTEM, null, data);
            sink.addElement(element);
        }
    }

}
