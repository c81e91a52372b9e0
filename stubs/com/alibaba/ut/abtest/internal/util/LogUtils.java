// Stand-in for the UT A/B test SDK's LogUtils: writes errors through TLog.
package com.alibaba.ut.abtest.internal.util;

import com.taobao.tao.log.TLog;

public class LogUtils {

    public static void error(String tag, Throwable t) {
        TLog.loge("abtest", tag, t);
    }
}
