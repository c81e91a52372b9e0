/*
 * Dead-loop detector for fast detect types. It is not limited to the background and has no
 * CPU-based threshold. It discards entries that repeat the same trace or are always blocked.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;

public final class FastDetector extends DeadLoopDetector {
    @Override
    public final boolean isBackgroundOnly() {
        return false;
    }

    @Override
    public final float getThresholdRate() {
        return Float.MAX_VALUE;
    }

    @Override
    public final boolean isRemovable(LostThreadInfo lostThreadInfo) {
        return lostThreadInfo.isSameTrace() || lostThreadInfo.isAlwaysBlocked();
    }

    public FastDetector(DeadLoopCallback lostThreadDetect) {
        super(lostThreadDetect);
    }
}
