/*
 * Holds call-time values in a shared static list and turns the part not yet reported into a JSON
 * array string. reportedCount marks how far the list has been read. Each build reads from that
 * mark to the current size and then moves the mark to that size.
 */
package com.zalnotra.android.launcher.codetrack;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * 负责统计整个应用生命周期中，类的构造方法以及核心逻辑的调用次数
 */
public final class ClassCallStats {

    private static final AtomicInteger STATIC_COUNTER = new AtomicInteger(0);
    private static final ArrayList<Integer> pendingCallTimes = new ArrayList<>(10000);
    private static volatile int reportedCount = 0;


    /**
     * 返回尚未上报的调用次数 JSON，没有新数据时返回 null
     */
    public static String buildCallTimeJson() {
        int size = pendingCallTimes.size();
        int callTimeCount = reportedCount;
        int expectedEnd = pendingCallTimes.size();
        int endIndex = expectedEnd;
        if (callTimeCount >= endIndex) {
            return null;
        }

        JSONArray callTimeJson = new JSONArray();
        while (callTimeCount < expectedEnd) {
            Integer time = pendingCallTimes.get(callTimeCount);
            // Null and zero entries are skipped but still count as read; for example, the list [3,
            // 0, 7] read from mark 0 yields "[3,7]" and moves the mark to 3.
            if (time != null && time != 0) {
                callTimeJson.put(time);
            }
            ++callTimeCount;
        }
        reportedCount = endIndex;

        callTimeJson.length();
        return callTimeJson.toString();
    }
}
