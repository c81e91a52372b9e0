/*
 * CronetLogger that forwards each line to AppLogger and then notifies the current config through
 * onLogPrinted. Debug lines are printed only when the config's log flag is on. Info and error
 * lines are printed even when no config is set.
 */
package com.zalnotra.android.cronet4okhttp.core.log;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.cronet4okhttp.cfg.ILazCronetCfg;
import com.zalnotra.android.cronet4okhttp.core.LazCronetHelper;

import org.jetbrains.annotations.Nullable;

public final class CronetLogPrinter implements CronetLogger {

    /**
     * The constructor is package-private, so code outside this package gets the instance from
     * CronetLogger.LoggerHolder.
     */
    CronetLogPrinter() {
    }

    @Override
    public final void d(@Nullable String tag, @Nullable String message) {
        LazCronetHelper helper = LazCronetHelper.INSTANCE;
        ILazCronetCfg cronetCfg = helper.getLazOkhttpCronetCfg();
        boolean enabled = false;
        if (cronetCfg != null) {
            enabled = cronetCfg.isLogEnabled();
        }
        // debug output only when the config enables logging
        if (enabled) {
            AppLogger.debug(tag, message);
            // The config is fetched again after printing. The callback therefore reaches whichever
            // config is current at that moment, and is skipped if that config is now null.
            cronetCfg = helper.getLazOkhttpCronetCfg();
            if (cronetCfg != null) {
                cronetCfg.onLogPrinted();
            }
        }
    }

    @Override
    public final void i(@Nullable String tag, @Nullable String message) {
        // This prints whatever the log flag says; only the onLogPrinted callback depends on a
        // config being present.
        AppLogger.n(tag, message);
        ILazCronetCfg cronetCfg = LazCronetHelper.INSTANCE.getLazOkhttpCronetCfg();
        if (cronetCfg != null) {
            cronetCfg.onLogPrinted();
        }
    }

    @Override
    public final void e(@Nullable String tag, @Nullable String message) {
        AppLogger.e(tag, message);
        ILazCronetCfg cronetCfg = LazCronetHelper.INSTANCE.getLazOkhttpCronetCfg();
        if (cronetCfg != null) {
            cronetCfg.onLogPrinted();
        }
    }
}
