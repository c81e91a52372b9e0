// Stands in for com.taobao.highway.monitor.HighwayMonitor of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway.monitor;

public class HighwayMonitor {
    public HighwayMonitor() {
    }

    public static void report(String p0, String p1) {
    }
}
