/*
 * Every 2000 ms, asks BarrierManager to check for leaked barriers, and logs any Throwable so that
 * an error never escapes sample() and stops the periodic rescheduling.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import com.alibaba.android.dingtalk.anrcanary.base.barrier.BarrierManager;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

public final class BarrierSampler extends PeriodicSampler {

    public BarrierSampler() {
        super(2000L);
    }

    @Override
    public final void sample() {
        try {
            BarrierManager.getInstance().checkLeakBarrier();
        } catch (Throwable e) {
            ACLog.error(e.getLocalizedMessage(), e);
        }
    }

}
