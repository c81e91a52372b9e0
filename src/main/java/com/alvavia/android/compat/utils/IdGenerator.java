/*
 * Hands out 64-bit ids from one shared worker whose nextId is synchronized, so all callers
 * serialize on it. Each id packs the millisecond offset from START_TIME above bit 22 and a
 * per-millisecond sequence in the low 12 bits. datacenterId and workerId are both 0, so bits 12 to
 * 21 stay clear.
 */
package com.alvavia.android.compat.utils;

import android.os.SystemClock;

public final class IdGenerator {
    private static final SnowflakeWorker worker = new SnowflakeWorker();
    public static long nextId() {
        return worker.nextId();
    }
    private static final class SnowflakeWorker {
        private long workerId = 0;
        private long datacenterId = 0;
        private long sequence = 0;
        private long lastTimestamp = -1;

        // 初始时间戳
        private final long START_TIME = 1514736000000L;
        /**
         * Twelve low bits set, which gives 4095.
         */
        private final long MAX_SEQUENCE = -1L ^ (-1L << 12);

        // 节点位左移位数是 12
        private final long WORKER_ID_SHIFT = 12L;
        // 数据中心位左移位数是 17
        private final long DATACENTER_ID_SHIFT = 17L;
        // 时间戳位左移位数是 22
        private final long TIMESTAMP_LEFT_SHIFT = 22L;
        private final long baseTime = System.currentTimeMillis();
        public synchronized long nextId() {
            // Wall time captured at construction plus elapsedRealtime, which never runs backwards,
            // so this value does not decrease within one process.
            long timestamp = baseTime + SystemClock.elapsedRealtime();
            if (timestamp < lastTimestamp) {
                throw new RuntimeException(
                        String.format("Clock moved backwards.  Refusing to generate id for %d milliseconds" +
                                "is %d, now is ", lastTimestamp - timestamp, lastTimestamp, timestamp));
            }
            if (lastTimestamp == timestamp) {
                sequence++;
                sequence &= MAX_SEQUENCE;
                // The sequence wrapped after 4096 ids in one millisecond, so the loop spins until
                // a later millisecond to keep ids unique.
                if (sequence == 0) {
                    do {
                        timestamp = baseTime + SystemClock.elapsedRealtime();
                    } while (timestamp <= lastTimestamp);
                }
            } else {
                sequence = 0;
            }
            lastTimestamp = timestamp;
            // Example: an offset of 5 ms and sequence 3 give (5 << 22) | 3 = 20971523.
            return ((timestamp - START_TIME) << TIMESTAMP_LEFT_SHIFT)
                    | (datacenterId << DATACENTER_ID_SHIFT)
                    | (workerId << WORKER_ID_SHIFT)
                    | sequence;
        }
    }
}
