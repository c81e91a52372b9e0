// Stand-in for Weaver's IWMLog: the log levels.
package com.taobao.weaver.log;

public interface IWMLog {
    enum WMLogLevel {
        WMLogLevelDebug,
        WMLogLevelInfo,
        WMLogLevelWarn,
        WMLogLevelError
    }
}
