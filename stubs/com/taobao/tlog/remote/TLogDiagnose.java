// Stand-in for the TLog SDK's TLogDiagnose: no diagnosis server here; init only notes it in the log.
package com.taobao.tlog.remote;

import com.taobao.tao.log.TLog;

public class TLogDiagnose {

    public static void init() {
        TLog.logi("tlog", "diagnose", "diagnosis is not available here");
    }
}
