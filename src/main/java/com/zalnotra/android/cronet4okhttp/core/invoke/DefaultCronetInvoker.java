/*
 * Abstract base whose createInvokeConfig builds a fresh CronetInvokeConfig on every call. Each
 * config takes the helper's current config, the global application and the shared log printer.
 */
package com.zalnotra.android.cronet4okhttp.core.invoke;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cronet4okhttp.core.LazCronetHelper;
import com.zalnotra.android.cronet4okhttp.core.log.CronetLogger;

public abstract class DefaultCronetInvoker implements ILazCronetInvoker {

    @NonNull
    public final CronetInvokeConfig createInvokeConfig() {
        CronetInvokeConfig cronetConfig = new CronetInvokeConfig();
        // The helper is read at call time, so a later config change shows up only in configs
        // created after it.
        cronetConfig.setCronetCfg(LazCronetHelper.INSTANCE.getLazOkhttpCronetCfg());
        cronetConfig.setContext(LazGlobal.application);
        cronetConfig.setLogger(CronetLogger.LoggerHolder.getInstance());
        //不使用自定义线程池
        cronetConfig.clearExecutor();
        cronetConfig.clearCallbackExecutor();
        return cronetConfig;
    }

}
