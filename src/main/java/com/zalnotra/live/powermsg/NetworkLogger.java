/*
 * Sends MessageKit's log lines to the log adapter that TBLiveRuntime holds at the time of each
 * call, so an adapter the host sets later takes effect without a new logger.
 */
package com.zalnotra.live.powermsg;

import com.zalnotra.live.sdk.TBLiveRuntime;
import com.taobao.tao.messagekit.core.utils.c_2;

/**
 * Logger handed to MessageKit: the kit's lines go to the live SDK's log adapter.
 */
final class NetworkLogger implements c_2.ILog {

    NetworkLogger() {
    }

    @Override
    public void d(String tag, String msg) {
        TBLiveRuntime.getInstance().getLogAdapter().logDebug(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        TBLiveRuntime.getInstance().getLogAdapter().logInfo(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        TBLiveRuntime.getInstance().getLogAdapter().logWarning(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        // The adapter has no error level, so errors are logged as warnings, with any throwable's
        // text added after a space.
        TBLiveRuntime.getInstance().getLogAdapter().logWarning(tag, t == null ? msg : msg + " " + t);
    }
}
