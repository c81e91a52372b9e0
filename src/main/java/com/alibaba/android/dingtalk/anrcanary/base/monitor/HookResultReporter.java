/*
 * Runnable that reports whether hooking the idle-handler list succeeded. When run, it maps the
 * stored boolean to SUCCESS or FAIL under IDLE_HANDLER_HOOK; LooperMonitor posts it with a delay
 * on the main handler.
 */
package com.alibaba.android.dingtalk.anrcanary.base.monitor;

import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

final class HookResultReporter implements Runnable {
    final boolean result;

    HookResultReporter(boolean result) {
        this.result = result;
    }

    @Override
    public final void run() {
        ViabilityManager.getInstance().notifyViability(ViabilityType.IDLE_HANDLER_HOOK, result ? ViabilityResult.SUCCESS : ViabilityResult.FAIL, 0);
    }
}
