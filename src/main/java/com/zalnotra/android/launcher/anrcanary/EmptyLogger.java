/*
 * ACLog.Logger whose two callbacks have empty bodies; ANRCanaryInitTask hands an instance to
 * ACLog.f before initialising ANRCanary.
 */
package com.zalnotra.android.launcher.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

final class EmptyLogger implements ACLog.Logger {
    EmptyLogger() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }
}
