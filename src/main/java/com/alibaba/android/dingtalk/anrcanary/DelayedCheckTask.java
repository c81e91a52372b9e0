/*
 * Runnable that asks ANRCanaryBootstrap to report viability; ANRCanary.scheduleCheck posts it.
 */
package com.alibaba.android.dingtalk.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.core.ANRCanaryBootstrap;

final class DelayedCheckTask implements Runnable {
    @Override
    public final void run() {
        ANRCanaryBootstrap.reportViability();
    }
}
