/*
 * One shared formatter that prints exit times as year-month-day hour:minute:second in the fixed
 * GMT+8 zone, whatever zone the device uses.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class ExitTimeFormat {
    public static final SimpleDateFormat formatter = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
    );

    static {
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }
}
