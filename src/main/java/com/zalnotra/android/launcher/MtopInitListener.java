/*
 * Fallback hook for when Mtop is used before its startup init finished. In debug builds it throws
 * at once; otherwise it initializes the environment itself, then reports a crash-style exception
 * so the late init is recorded.
 */
package com.zalnotra.android.launcher;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.MtopForceInitializer;
import com.zalnotra.core.Config;
import com.zalnotra.core.crash.CrashReporter;

/**
 * Mtop 初始化监听
 */
final class MtopInitListener implements MtopForceInitializer {
    /**
     * Supplies the application whose context is used to build EnvInstance.
     */
    final LazadaProxyApplication proxyApplication;

    @Override
    public final void forceInitMtop() {
        if (Config.DEBUG) {
            throw new NullPointerException("mtop is not init complete");
        }
        // Initialization runs before the report, so the caller proceeds with an initialized
        // environment even if reporting fails afterwards.
        EnvInstance.getInstance(proxyApplication.application.getApplicationContext(), LazadaProxyApplication.envConfig)
                .initialize();
        CrashReporter.reportException(LazGlobal.application, "mtop_error_init", null, new Throwable("mtop is not init complete"), Thread.currentThread(), null);
    }

    MtopInitListener(LazadaProxyApplication lazadaproxyapplication) {
        proxyApplication = lazadaproxyapplication;
    }
}
