/*
 * Static slot holding one ApmCollector; it reads null until setExtendCollector runs, and each set
 * replaces the last one.
 */
package com.taobao.monitor.terminator;

public class CollectorHolder {
    private static ApmCollector extendCollector;

    public static ApmCollector getExtendCollector() {
        return extendCollector;
    }

    public static void setExtendCollector(ApmCollector collector) {
        extendCollector = collector;
    }
}
