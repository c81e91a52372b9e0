// Stand-in for the analytics SDK's log adapter base (named version.a_2 by its callers): log lines
// given to a(priority, tag, message, throwable) go to TLog at the android.util.Log priority's
// level; b(tag, message) is a trace line; o(message) logs a debug line.
package com.alibaba.analytics.version;

import android.util.Log;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tlog.adapter.AdapterForTLog;

public class a_2 {

    public void a(int priority, String tag, String msg, Throwable tr) {
        LogLevel level;
        if (priority <= Log.VERBOSE) {
            level = LogLevel.V;
        } else if (priority == Log.DEBUG) {
            level = LogLevel.D;
        } else if (priority == Log.INFO) {
            level = LogLevel.I;
        } else if (priority == Log.WARN) {
            level = LogLevel.W;
        } else {
            level = LogLevel.E;
        }
        TLog.log(level, null, tag, msg, tr);
    }

    public void b(String tag, String msg) {
        AdapterForTLog.traceLog(tag, msg);
    }

    public String getLogLevel() {
        return AdapterForTLog.getLogLevel();
    }

    public static void o(String msg) {
        TLog.logd("analytics", "debug", msg);
    }
}
