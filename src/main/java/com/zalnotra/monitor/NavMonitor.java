/*
 * Sink contract that receives the key-value map NavMonitorManager builds for each report.
 */
package com.zalnotra.monitor;

import java.util.HashMap;

public interface NavMonitor {
    void track(HashMap params);
}
