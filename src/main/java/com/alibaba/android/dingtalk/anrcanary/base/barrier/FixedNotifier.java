/*
 * Carries one hasFixed value to every listener the registry dispatches to; each entry must be a
 * BarrierAction or the cast fails.
 */
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerRegistry;

final class FixedNotifier implements ListenerRegistry.ListenerCallback {
    private final boolean hasFixed;

    FixedNotifier(boolean hasFixed) {
        this.hasFixed = hasFixed;
    }

    @Override
    public final void invoke(Object action) {
        ((BarrierAction) action).perform(hasFixed);
    }
}
