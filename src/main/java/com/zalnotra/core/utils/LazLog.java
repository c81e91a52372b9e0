/*
 * Static logging entry points named after Android log levels, plus sendReport for non-fatal crash
 * reports. The level methods take a tag and message and check Config.DEBUG, and their varargs
 * forms build the text with String.format. sendReport passes a Throwable to CrashReporter as a
 * non-fatal report with extra info from LazLogInfoProvider.
 */
package com.zalnotra.core.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zalnotra.core.Config;
import com.zalnotra.core.crash.CrashReporter;

import java.util.Map;

/**
 * Logging helper.
 */

public class LazLog {

    @Deprecated
    public static void d(String tag, String message) {
        if(Config.DEBUG) {
        }
    }

    /**
     * String.format runs before the DEBUG check, so a format mismatch such as "%d" with "x" throws
     * IllegalFormatException in every build. The same holds for each varargs overload.
     */
    public static void d(String tag, String message, Object ... args) {
        String fm = String.format(message, args);
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void e(String tag, String message) {
        if(Config.DEBUG) {
        }
    }

    public static void e(String tag, Throwable t) {
        Log.getStackTraceString(t);
        if(Config.DEBUG) {
        }
    }

    public static void e(String tag, String message, Object ... args) {
        String fm = String.format(message, args);
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void e(String tag, String message, Throwable t) {
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void i(String tag, String message) {
        if(Config.DEBUG) {
        }
    }

    public static void i(String tag, String message, Object ... args) {
        String fm = String.format(message, args);
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void i(String tag, String message, Throwable t) {
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void v(String tag, String message) {
        if(Config.DEBUG) {
        }
    }

    public static void v(String tag, String message, Object ... args) {
        String fm = String.format(message, args);
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void v(String tag, String message, Throwable t) {
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void w(String tag, String message) {
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void w(String tag, Throwable t) {
        if(Config.DEBUG) {
        }
    }

    public static void w(String tag, String message, Object ... args) {
        String fm = String.format(message,  args);
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void w(String tag, String message, Throwable t) {
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void wtf(String tag, String message) {
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void wtf(String tag, Throwable t) {
        if(Config.DEBUG) {
        }
    }

    public static void wtf(String tag, String message, Object ... args) {
        String fm = String.format(message, args);
        if(Config.DEBUG) {
        }
    }

    @Deprecated
    public static void wtf(String tag, String message, Throwable t) {
        if(Config.DEBUG) {
        }
    }

    /**
     * Calls toString on each non-null argument, so an exception thrown by any toString reaches the
     * caller. Null arguments are skipped.
     */
    public static void error(@NonNull String tag, @NonNull Object ... args) {
        for(Object arg : args){
            if (arg != null) {
                arg.toString();
            }
        }
        if(Config.DEBUG) {
        }
    }

    /**
     * The throwable must be non-null, since toString is called on it first. The report uses
     * ContextProvider.INSTANCE as context and the label "NON_FATAL".
     */
    public static void sendReport(Throwable throwable) {
        String logMessage = throwable.toString();
        Map<String, Object> info = LazLogInfoProvider.getInstance().getArgs();
        CrashReporter.reportException(ContextProvider.INSTANCE, "NON_FATAL", null, throwable, null, info);
    }
}
