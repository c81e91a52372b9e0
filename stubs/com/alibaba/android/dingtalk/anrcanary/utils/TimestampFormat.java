// Stands in for com.alibaba.android.dingtalk.anrcanary.utils.TimestampFormat of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.utils;

public class TimestampFormat {
    public TimestampFormat() {
    }

    public static Object timestampFormat;
}
