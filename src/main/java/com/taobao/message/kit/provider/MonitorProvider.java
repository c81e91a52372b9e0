package com.taobao.message.kit.provider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reports alarms, counters, exceptions, logs and statistics to monitoring.
 */
public interface MonitorProvider {
    void commitAlarm(String str, String str2);

    void commitBatch(ArrayList arrayList, ArrayList arrayList2, String str);

    void commitCount(String str, String str2);

    void commitCounter(String str, String str2, String str3, String str4);

    void commitException(String str, String str2, String str3, String str4);

    void commitLog(String str, String str2);

    void commitStat(String str, HashMap hashMap, HashMap hashMap2);
}
