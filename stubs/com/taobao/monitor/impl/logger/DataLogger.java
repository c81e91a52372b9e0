// Stand-in for the APM data logger (com.taobao.monitor.impl.logger.DataLogger).
package com.taobao.monitor.impl.logger;

public interface DataLogger {
    void log(String tag, Object... args);
}
