// Stands in for com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

public class a_2 {
    public a_2() {
    }

    /** Logs the message builder followed by a flag under the tag. */
    public static void b(StringBuilder message, boolean flag, String tag) {
        android.util.Log.d(tag, message.append(flag).toString());
    }

    /** A log message builder: prefix, flag, suffix (the caller appends the rest). */
    public static StringBuilder a(String prefix, boolean flag, String suffix) {
        return new StringBuilder(prefix).append(flag).append(suffix);
    }
}
