package com.zalnotra.msg.middleware.impl;

import android.app.Application;
import android.content.Context;

import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;
import com.zalnotra.msg.middleware.MiddlewareIniter;

/**
 * The steps of MiddlewareIniter shared by the three environments; each environment names its ACCS
 * host (hosts guessed after the AMDC domains MsgMiddlewareManager sets). The app holds no ACCS/Agoo
 * push client, so push registration and alias binding answer with a failure ("agoo_unavailable")
 * that the callers log; the middleware's other steps only record their state.
 */
abstract class BaseMiddlewareIniter implements MiddlewareIniter {
    static final String NO_AGOO = "agoo_unavailable";

    private final String accsHost;
    private Application application;
    /**
     * Written by startMiddleware and stopMiddleware; volatile so isStarted sees the last write
     * from any thread.
     */
    private volatile boolean started;

    BaseMiddlewareIniter(String accsHost) {
        this.accsHost = accsHost;
    }

    final String getAccsHost() {
        return accsHost;
    }

    final boolean isStarted() {
        return started;
    }

    @Override
    public void preInit(Application application) {
        this.application = application;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MiddlewareIniter", "preInit: accs host " + accsHost);
    }

    @Override
    public void initAgoo(Application application, IRegister iRegister) {
        // A null register is allowed, and then the failure goes unreported.
        if (iRegister != null) {
            iRegister.onFailure(NO_AGOO, "no push client for " + accsHost);
        }
    }

    @Override
    public void postInit(Context context) {
    }

    @Override
    public void startMiddleware() {
        // Counts as started only after preInit supplied an application; otherwise it stays
        // stopped.
        started = application != null;
    }

    @Override
    public void stopMiddleware() {
        started = false;
    }

    @Override
    public void setAgooAlias(Context context, String alias, ICallback iCallback) {
        // Binding never succeeds here; with a null callback nobody learns of it.
        if (iCallback != null) {
            iCallback.onFailure(NO_AGOO, "alias not bound: " + alias);
        }
    }

    @Override
    public void unbindAgooAlias(Context context, ICallback iCallback) {
        if (iCallback != null) {
            iCallback.onFailure(NO_AGOO, "alias not unbound");
        }
    }
}
