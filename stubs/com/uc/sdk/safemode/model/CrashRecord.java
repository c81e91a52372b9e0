// Stands in for com.uc.sdk.safemode.model.CrashRecord of the UC safe-mode SDK: one recorded crash (its number and start time).
package com.uc.sdk.safemode.model;

public class CrashRecord {
    private final long crashIndex;
    private final long crashTime;

    public CrashRecord() {
        this(0L, 0L);
    }

    public CrashRecord(long crashIndex, long crashTime) {
        this.crashIndex = crashIndex;
        this.crashTime = crashTime;
    }

    public long getCrashIndex() {
        return crashIndex;
    }

    public long getCrashTime() {
        return crashTime;
    }
}
