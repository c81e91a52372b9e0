// Stand-in for the TLog remote-debug starter (named b_2 by its callers): no remote debugging
// channel exists here, so starting only notes it in the log.
package com.taobao.tlog.remote;

import android.content.Context;

import com.taobao.tao.log.TLog;

public class b_2 {

    public static void a(Context context) {
        TLog.logi("tlog", "remote", "remote debugging is not available here");
    }
}
