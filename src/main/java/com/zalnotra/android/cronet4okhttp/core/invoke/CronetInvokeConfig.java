/*
 * Mutable holder for the settings a Cronet invocation is built from: config, context, logger and
 * two executors. Every field starts null and is read back unchanged, except the logger. If no
 * logger was set, getLogger returns the shared printer from CronetLogger.LoggerHolder, so it never
 * hands back null even though it is marked nullable. The executors can only be cleared from this
 * class, never given a value.
 */
package com.zalnotra.android.cronet4okhttp.core.invoke;

import android.app.Application;
import android.content.Context;

import com.zalnotra.android.cronet4okhttp.cfg.ILazCronetCfg;
import com.zalnotra.android.cronet4okhttp.core.log.CronetLogPrinter;
import com.zalnotra.android.cronet4okhttp.core.log.CronetLogger;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CronetInvokeConfig {

    @Nullable
    private Context context;
    @Nullable
    private CronetLogger logger;
    @Nullable
    private ILazCronetCfg cronetCfg;
    @Nullable
    private Executor executor;
    @Nullable
    private Executor callbackExecutor;


    @Nullable
    public final ILazCronetCfg getCronetCfg() {
        return cronetCfg;
    }

    @Nullable
    public final Context getContext() {
        return context;
    }

    @Nullable
    public final CronetLogger getLogger() {
        // The field is read once into a local, so the null check and the return see the same
        // value.
        CronetLogger log = this.logger;
        if (log != null) {
            return log;
        } else {
            return CronetLogger.LoggerHolder.getInstance();
        }
    }

    @Nullable
    public final Executor getCallbackExecutor() {
        return callbackExecutor;
    }

    @Nullable
    public final Executor getExecutor() {
        return executor;
    }

    @NotNull
    public final void setCronetCfg(@Nullable ILazCronetCfg cronetCfg) {
        this.cronetCfg = cronetCfg;
    }

    @NotNull
    public final void setContext(@Nullable Application context) {
        // Only an Application is accepted, so the stored Context is always application-scoped.
        this.context = context;
    }

    @NotNull
    public final void setLogger(@Nullable CronetLogPrinter logger) {
        this.logger = logger;
    }

    @NotNull
    public final void clearCallbackExecutor() {
        // After clearing, getCallbackExecutor returns null; there is no way to restore a value
        // from here.
        this.callbackExecutor = null;
    }

    @NotNull
    public final void clearExecutor() {
        this.executor = null;
    }

}
