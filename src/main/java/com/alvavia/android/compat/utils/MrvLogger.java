/*
 * Reports logs and caught exceptions as events through NExpManager, passing the same interceptor
 * with every report. The level methods drop calls whose tag or message is blank. logIfLevelEnabled
 * then compares a fixed level (verbose 0, info 1, debug 2, warn 3, error 4) with a per-tag
 * threshold from ConfigService. reportTryCatch and reportException send TryCatch_Monitor events,
 * replacing blank module and flag values with "unKnow". chameleonLogOutput unpacks an Object array
 * and routes it by log name to the level methods.
 */
package com.alvavia.android.compat.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.core.Config;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public final class MrvLogger {
    /**
     * Single interceptor instance handed to every reportWithTransformer call in this class. It
     * tags reports "[M]", and its accept returns false.
     */
    private static final NExpMapBuilder.Interceptor nExpListener = new NExpMapBuilder.Interceptor() {
        @Override
        @NonNull
        public String getTag() {
            return "[M]";
        }

        @Override
        public boolean accept(NExpChannel nExpChannel, Map map) {
            return false;
        }
    };
    /**
     * 默认阈值为3，即Warn及以上级别的日志才会上报到NExp
     */
    private static void logIfLevelEnabled(int level, String tag, String message) {
        // The threshold is read from the config namespace, keyed by tag. It stays 3 when there is
        // no ConfigService, the value is blank, or the value is not an integer. Example: a tag
        // configured as "1" reports info, debug, warn and error but not verbose.
        ConfigService cs = ServiceLocator.getService(ConfigService.class);
        int level_ = 3;
        if (cs != null) {
            String v = cs.resolveConfig("zaldelio_silkroad_root_config_android", tag, "");
            if (!StringUtils2.isBlank(v)) {
                try {
                    level_ = Integer.parseInt(v);
                } catch (Exception e) {
                    level_ = 3;
                }
            }
        }
        // Equal levels pass, so a threshold of 3 still reports warn. Debug (2) ranks above info
        // (1) in this scheme.
        if (level >= level_) {
            HashMap args = android.taobao.windvane.jsbridge.k_2.b("message", message);
            // The level is sent as a decimal string under logLevel.
            args.put("logLevel", level + "");
            NExpManager.getInstance().reportWithTransformer("MRV_LOG_INFO", tag, args,nExpListener);
        }
    }
    public static void reportTryCatch(String module, String key, String msg) {
        if (StringUtils2.isBlank(module)) {
            module = "unKnow";
        }
        // A blank key becomes the flag "unKnow". The module is used both as the event's second
        // argument and as an args entry.
        HashMap args = android.taobao.windvane.jsbridge.k_2.c("msg", msg,
                "flag", (StringUtils2.isBlank(key) ? "unKnow" : key));
        args.put("module", module);
        NExpManager.getInstance().reportWithTransformer("TryCatch_Monitor", module, args,nExpListener);
    }
    public static void reportException(String module, String flag, Throwable t) {
        HashMap<String, String> args = new HashMap<>();
        if (StringUtils2.isBlank(module)) {
            module = "unKnow";
        }
        if (StringUtils2.isBlank(flag)) {
            flag = "unKnow";
        }
        if (t != null) {
            String stackInfo = "";
            try {
                Throwable cause = t;
                // Walks the cause chain looking for an UnknownHostException. If one is found,
                // cause ends non-null and stackInfo stays empty, so only the message is sent.
                // Otherwise the full stack trace of t itself, not of a cause, is captured. A
                // failure while building the trace also leaves it empty.
                do {
                    boolean isUnknown = cause instanceof UnknownHostException;
                    if (!isUnknown) {
                        cause = cause.getCause();
                    } else {
                        break;
                    }
                } while (cause != null);
                if (cause == null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    t.printStackTrace(pw);
                    pw.flush();
                    stackInfo = sw.toString();
                }
            } catch (Exception e) {
            }
            // msg carries JSON holding stackTrace and message. When t is null, no msg entry is
            // added and only flag and module are sent.
            JSONObject msgObj = new JSONObject();
            msgObj.put("stackTrace", stackInfo);
            msgObj.put("message", t.getMessage());
            args.put("msg", msgObj.toJSONString());
        }
        args.put("flag", flag);
        args.put("module", module);
        boolean debug = Config.DEBUG || Config.TEST_ENTRY;
        NExpManager.getInstance().reportWithTransformer("TryCatch_Monitor", module, args,nExpListener);
    }
    public static void logDebug(String tag, String message) {
        if (StringUtils2.isBlank(tag) || StringUtils2.isBlank(message)) {
            return;
        }
        logIfLevelEnabled(2, tag, message);
    }
    public static void logError(String tag, String message) {
        if (StringUtils2.isBlank(tag) || StringUtils2.isBlank(message)) {
            return;
        }
        logIfLevelEnabled(4, tag, message);
    }
    public static void logInfo(String tag, String message) {
        if (StringUtils2.isBlank(tag) || StringUtils2.isBlank(message)) {
            return;
        }
        logIfLevelEnabled(1, tag, message);
    }
    public static void logWarn(String tag, String message) {
        if (StringUtils2.isBlank(tag) || StringUtils2.isBlank(message)) {
            return;
        }
        logIfLevelEnabled(3, tag, message);
    }
    public static void chameleonLogOutput(String logName, Object[] objArray) {
        String tag = "";
        String message = "";
        // Arrays with fewer than two items log nothing, and a null array throws
        // NullPointerException. Element 0 is the tag. With three or more items, element 1 is
        // folded into the tag and element 2 becomes the message. Example: ["Net", "retry",
        // "timeout"] gives tag "Net(+retry)" and message "timeout", while ["Net", "retry"] gives
        // message "retry".
        if (objArray.length >= 2) {
            try {
                tag = (String) objArray[0];
                String second = (String) objArray[1];
                if (objArray.length >= 3) {
                    tag = tag + "(+" + second + ")";
                    message = (String) objArray[2];
                } else {
                    message = second;
                }
            } catch (Exception e) {
                // After a non-String element is reported, routing still runs with whatever tag and
                // message were set before the cast failed. The level methods then drop any blank
                // value.
                reportException("arise_compat", "MRVLog.chameleonLogOutput", e);
            }
            // Unknown log names are ignored. Verbose has no public method, so its blank check is
            // repeated inline before level 0 is sent.
            if ("LOG_Error".equals(logName)) {
                logError(tag, message);
            } else if ("LOG_Info".equals(logName)) {
                logInfo(tag, message);
            } else if ("LOG_Debug".equals(logName)) {
                logDebug(tag, message);
            } else if ("LOG_Warn".equals(logName)) {
                logWarn(tag, message);
            } else if ("LOG_Verbose".equals(logName)) {
                if (!StringUtils2.isBlank(tag) && !StringUtils2.isBlank(message)) {
                    logIfLevelEnabled(0, tag, message);
                }
            }
        }

    }

    /** Same as logError. */
    public static void e(String tag, String message) {
        logError(tag, message);
    }

    /** Short forms: i is logInfo, d is logDebug. */
    public static void i(String tag, String message) {
        logInfo(tag, message);
    }

    public static void d(String tag, String message) {
        logDebug(tag, message);
    }

    /** Reports a caught exception with the place where it was caught. */
    public static void logException(String module, String flag, Exception e) {
        reportException(module, flag, e);
    }

    /**
     * Accepts any Throwable, unlike logException, and reports it the same way.
     */
    public static void error(String module, String flag, Throwable t) {
        reportException(module, flag, t);
    }
}
