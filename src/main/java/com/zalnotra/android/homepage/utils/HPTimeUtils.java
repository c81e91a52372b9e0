/*
 * Time helpers: a calendar-day comparison, the wall-clock time as a string and the uptime clock.
 */
package com.zalnotra.android.homepage.utils;

import android.os.SystemClock;

import java.util.Calendar;

/**
 * 首页中时间相关的工具
 */
public class HPTimeUtils {

    /**
     * 判断时间是否为同一天
     * @return true/false
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        // Both calendars use the default time zone, so 23:59 and 00:01 of the next local day
        // differ even though they are two minutes apart.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);
        cal2.setTimeInMillis(timestamp2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
            && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取当前系统时间
     */
    public static String currentSystemTimeMillisStr() {
        return System.currentTimeMillis() + "";
    }

    /**
     * 获取开机时间
     */
    public static long currentTimeMillis() {
        // Counts from boot and stops in deep sleep, so it cannot be compared with
        // System.currentTimeMillis.
        return SystemClock.uptimeMillis();
    }
}
