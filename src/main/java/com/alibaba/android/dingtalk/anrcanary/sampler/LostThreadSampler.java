/*
 * Runs the given LostThreadDetector with the SAMPLE detect type at the interval ConfigAccessor
 * reports when the sampler is constructed. A null detector turns each tick into a no-op.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.core.LostThreadDetector;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;

public final class LostThreadSampler extends PeriodicSampler {

    private final LostThreadDetector detector;

    public LostThreadSampler(LostThreadDetector detector) {
        super(ConfigAccessor.getLostThreadDetectInterval());
        this.detector = detector;
    }

    @Override
    public final void sample() {
        LostThreadDetector list = this.detector;
        if (list != null) {
            list.startDetect(LostThreadDetectType.SAMPLE);
        }
    }
}
