// Stand-in for the APM data logger adapter (com.taobao.monitor.adapter.logger.DataLoggerAdapter): writes APM
// data lines to logcat.
package com.taobao.monitor.adapter.logger;

import android.util.Log;

import com.taobao.monitor.impl.logger.DataLogger;

import java.util.Arrays;

public class DataLoggerAdapter implements DataLogger {
    @Override
    public void log(String tag, Object... args) {
        Log.d("APM", tag + " " + Arrays.toString(args));
    }
}
