/*
 * Logging contract: implementations supply the short methods d, e and i, and the defaults debug,
 * error and info just delegate to them. The nested holder creates one CronetLogPrinter when the
 * holder class is initialised and always returns that same instance. It also answers whether the
 * helper's current config enables logging, and answers false when there is no config.
 */
package com.zalnotra.android.cronet4okhttp.core.log;

import com.zalnotra.android.cronet4okhttp.cfg.ILazCronetCfg;
import com.zalnotra.android.cronet4okhttp.core.LazCronetHelper;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CronetLogger {

    void d(@Nullable String tag, @Nullable String message);

    void e(@Nullable String tag, @Nullable String message);

    void i(@Nullable String tag, @Nullable String message);

    default void debug(@Nullable String tag, @Nullable String message) {
        d(tag, message);
    }

    default void error(@Nullable String tag, @Nullable String message) {
        e(tag, message);
    }

    default void info(@Nullable String tag, @Nullable String message) {
        i(tag, message);
    }

    static final class LoggerHolder {

        @NotNull
        private static final CronetLogPrinter instance;

        private LoggerHolder() {
        }

        @NotNull
        public static CronetLogPrinter getInstance() {
            return instance;
        }

        static {
            // This runs once, on the holder's first use, so every getInstance caller shares this
            // printer.
            instance = new CronetLogPrinter();
        }

        @JvmStatic
        public static boolean isLogEnabled() {
            ILazCronetCfg cronetCfg = LazCronetHelper.INSTANCE.getLazOkhttpCronetCfg();
            return cronetCfg == null ? false : cronetCfg.isLogEnabled();
        }

        public static boolean isDebugEnabled() {
            // There is no separate debug switch; this gives the same answer as isLogEnabled.
            return isLogEnabled();
        }

    }

}
