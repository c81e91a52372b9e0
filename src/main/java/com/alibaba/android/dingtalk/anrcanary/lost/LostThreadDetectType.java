/*
 * Kinds of lost-thread detection. Each carries a priority, an out-of-bound limit and a flag that
 * makes DetectorFactory return the shared FastDetector.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

public enum LostThreadDetectType {
    ANR(10, 5, true),
    ACTIVE(10, 5, true),
    SAMPLE(1, 1, false),
    SYSTEM_BUSY(1, 1, false);
    
    private final boolean mFastDetect;
    private final int mOutBoundMax;
    private final int mPriority;

    private LostThreadDetectType(int priority, int outBoundMax, boolean fastDetect) {
        this.mPriority = priority;
        this.mOutBoundMax = outBoundMax;
        this.mFastDetect = fastDetect;
    }

    public int getOutBoundMax() {
        return this.mOutBoundMax;
    }

    public boolean isFastDetect() {
        return this.mFastDetect;
    }

    /**
     * Equal priorities count as high, so ANR and ACTIVE each rank high against the other as well
     * as against SAMPLE.
     */
    public boolean isHighPriority(LostThreadDetectType lostThreadDetectType) {
        return this.mPriority >= lostThreadDetectType.mPriority;
    }
}
