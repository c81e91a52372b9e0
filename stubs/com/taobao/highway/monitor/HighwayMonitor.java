// Stands in for com.taobao.highway.monitor.HighwayMonitor of an outside SDK.
package com.taobao.highway.monitor;

public class HighwayMonitor {
    public HighwayMonitor() {
    }

    public static void report(String p0, String p1) {
    }
}
