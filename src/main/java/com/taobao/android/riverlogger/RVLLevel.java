/*
 * Log severity levels, where a lower value is more severe and Off (0) disables output. parse
 * accepts either a constant name or a number; valueOf(int, default) maps 1 to 5 onto levels.
 * toString gives lower-case names.
 */
package com.taobao.android.riverlogger;

import androidx.annotation.Keep;

@Keep
public enum RVLLevel {
    /**
     * 不输出日志
     */
    Off(0),
    /**
     * 输出错误级别日志
     */
    Error(1),
    /**
     * 输出警告及更高优先级的日志
     */
    Warn(2),
    /**
     * 输出信息及更高优先级的日志
     */
    Info(3),
    /**
     * 输出调试及更高优先级的日志
     */
    Debug(4),
    /**
     * 输出详细级别日志
     */
    Verbose(5);

    public final int value;

    RVLLevel(int value) {
        this.value = value;
    }

    static RVLLevel parse(Object o, RVLLevel defValue) {
        if (o == null) {
            return defValue;
        } else if (o instanceof String) {
            try {
                // The name must match a constant exactly, so "Warn" works but "warn" falls to the
                // default.
                return valueOf((String) o);
            } catch (Exception e) {
                return defValue;
            }
        } else if (o instanceof Number) {
            // Numbers are truncated to int, so 2.7 gives Warn.
            return valueOf(((Number)o).intValue(), defValue);
        }
        return defValue;
    }

    public static RVLLevel valueOf(int value, RVLLevel defValue) {
        // 0 maps to the default rather than Off, so a number cannot select Off.
        switch (value) {
            case 1:
                return Error;
            case 2:
                return Warn;
            case 3:
                return Info;
            case 4:
                return Debug;
            case 5:
                return Verbose;
            default:
                return defValue;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case Error: return "error";
            case Warn: return "warn";
            case Info: return "info";
            case Debug: return "debug";
            // Off has no case of its own and prints as "verbose".
            case Verbose: default: return "verbose";
        }
    }
}
