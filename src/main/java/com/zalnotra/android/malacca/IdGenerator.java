/*
 * Produces process-wide 64-bit ids in a snowflake layout through one shared, synchronized worker.
 * Each id holds a millisecond timestamp in the high bits, then 5 datacenter bits, 5 worker bits
 * and a 12-bit sequence that counts ids within the same millisecond.
 */
package com.zalnotra.android.malacca;

import android.os.SystemClock;

public final class IdGenerator {

  private static final SnowflakeWorker worker = new SnowflakeWorker();

  public static long nextId() {
    long id = worker.nextId();
    return id;
  }

  private static final class SnowflakeWorker {
    // datacenter id bits
    private final long datacenterIdBits = 5L;
    // worker id bits
    private final long workerIdBits = 5L;

    /**
     * The wall-clock time at class load plus elapsedRealtime gives a timestamp that advances with
     * the monotonic boot clock, not with later wall-clock changes.
     */
    private final long epoch = System.currentTimeMillis();

    private final long sequenceBits = 12L;
    private final long workerIdShift = sequenceBits;
    private final long datacenterIdShift = sequenceBits + workerIdBits;
    private final long timestampLeftShift = sequenceBits + workerIdBits + datacenterIdBits;

    // sequence mask
    private final long sequenceMask = -1L ^ (-1L << sequenceBits);
    private long sequence = 0L;

    private long lastTimestamp = -1L;

    private long workerId = 0;
    private long datacenterId = 0;

    // generate next id.
    public synchronized long nextId() {
      long timestamp = epoch + SystemClock.elapsedRealtime();
      if (timestamp < lastTimestamp) {
        throw new RuntimeException(String
            .format("Clock moved backwards.  Refusing to generate id for %d milliseconds"
                + "is %d, now is ", lastTimestamp - timestamp, lastTimestamp, timestamp));
      }

      if (lastTimestamp == timestamp) {
        // Within the same millisecond, the masked increment counts 1, 2, and so on up to 4095, and
        // then wraps to 0.
        sequence = (sequence + 1) & sequenceMask;
        // sequence overflowed, wait for the next millisecond
        if (sequence == 0) {
          timestamp = epoch + SystemClock.elapsedRealtime();
          while (timestamp <= lastTimestamp) {
            timestamp = epoch + SystemClock.elapsedRealtime();
          }
        }
      } else {
        // A new millisecond restarts the sequence at 0, so the first id of each millisecond has
        // zero low bits.
        sequence = 0L;
      }

      lastTimestamp = timestamp;
      // generate `ID` from all segments
      return ((timestamp - 1514736000000L) << timestampLeftShift) | (datacenterId
          << datacenterIdShift) | (workerId << workerIdShift) | sequence;
    }
  }
}
