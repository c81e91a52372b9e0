/*
 * Decides when a host's exception stamps justify a diagnosis run. SlidingWindowPolicy answers yes
 * when at least getMinScoreEntries stamps exist and the oldest and newest lie within getScoreCycle
 * milliseconds of each other. When enough stamps exist but span too wide, it prunes the stale ones
 * and answers no. evaluator is the shared instance that NetQScoreBoard uses.
 */
package com.zalnotra.android.nexp.netdiagnosis;

import android.os.SystemClock;

import java.util.Iterator;

public abstract class ThrottlePolicy {

    public static final class SlidingWindowPolicy extends ThrottlePolicy {
        // true when enough exceptions fall inside the window; otherwise stale timestamps may be pruned
        public final boolean isThrottled(NetQScoreBoard.HostRecord situation) {
            if (situation.timestamps.isEmpty()) return false;

            int rangeCount = situation.timestamps.size();
            long firstError = situation.timestamps.first();
            long lastError = situation.timestamps.last();

            // 窗口内需达到的最小累计异常数
            int minHits = NetworkDiagnosisManager.Companion.getInstance().getMinScoreEntries();
            // 统计异常的滑动时间窗口
            int windowSize = NetworkDiagnosisManager.Companion.getInstance().getScoreCycle();
            long timeGap = lastError - firstError;

            if (rangeCount < minHits || timeGap > windowSize) {
                // Example with min 3, window 10000, stamps 1000, 8000 and 15000, and now at 15000:
                // the span of 14000 is too wide, so 1000 is pruned, 8000 and 15000 remain, and
                // false is returned. When there are too few stamps, they are left untouched.
                if (rangeCount >= minHits) {
                    // 遍历移除超出窗口范围的异常时间戳
                    long referenceTime = SystemClock.uptimeMillis();
                    Iterator<Long> timeStampIterator = situation.timestamps.iterator();
                    while (timeStampIterator.hasNext()) {
                        long timeStamp = timeStampIterator.next();
                        long gap = referenceTime - timeStamp;
                        if (gap > windowSize) timeStampIterator.remove();
                    }
                }
                return false;
            } else return true;
        }
    }

    public static final SlidingWindowPolicy evaluator = new SlidingWindowPolicy();
}
