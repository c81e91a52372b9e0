/*
 * Monitoring sink for alarms, counts, counters, exceptions, logs, batched dimension and metric
 * lists, and stats with dimension and measure maps, keyed by module and point names.
 */
package com.taobao.message.kit.provider;

import java.util.ArrayList;
import java.util.HashMap;

public interface MonitorProvider {
    void commitAlarm(String point, String errorMsg);

    void commitBatch(ArrayList dimension, ArrayList metric, String module);

    void commitCount(String module, String point);

    void commitCounter(String module, String point, String errorCode, String errorMsg);

    void commitException(String module, String point, String errorCode, String errorMsg);

    void commitLog(String module, String content);

    void commitStat(String point, HashMap dimensionValues, HashMap measureValues);
}
