// Stand-in for the white-page terminator's data collector callback (com.taobao.monitor.terminator.collector.DataCollectorListener).
package com.taobao.monitor.terminator.collector;

import java.util.Map;

public interface DataCollectorListener {
    void onCompleted();

    void onCollected(String source, Map<String, Object> data);
}
