/*
 * Runnable that starts a prepared reflux request later: run() calls startRequest on the processor
 * given at construction, skips a null processor, and logs any exception instead of letting it
 * escape onto the main looper.
 */
package com.zalnotra.android.share.analytics;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.share.core.RefluxProcessor;

class DelayedRefluxTask implements Runnable {
    final RefluxProcessor processor;

    public DelayedRefluxTask(RefluxProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        try {
            if (processor != null) {
                processor.startRequest();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(ShareAttributionManager.TAG,"ShareAttributionManager post delay with unexpect error", e);
        }
    }

}
