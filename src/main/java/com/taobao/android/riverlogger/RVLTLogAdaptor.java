/*
 * Log sink that forwards every entry to TLog. The TLog method is chosen from the entry's level,
 * the module is passed as both leading arguments, and the formatted text goes last.
 */
package com.taobao.android.riverlogger;

import com.taobao.tao.log.TLog;

class RVLTLogAdaptor implements LogSink {
    public final boolean supported;

    public RVLTLogAdaptor() {
        supported = true;
    }

    @Override
    public final RVLLevel getLevel() {
        // Reports the most detailed level, Verbose.
        return RVLLevel.Verbose;
    }

    @Override
    public final void log(RVLInfo info) {
        switch (info.level) {
            case Error: TLog.loge(info.module, info.module, info.format()); break;
            case Warn: TLog.logw(info.module, info.module, info.format()); break;
            case Info: TLog.logi(info.module, info.module, info.format()); break;
            case Debug: TLog.logd(info.module, info.module, info.format()); break;
            // Off and any unmatched level are written through logv.
            case Verbose: default: TLog.logv(info.module, info.module, info.format()); break;
        }
    }
}
