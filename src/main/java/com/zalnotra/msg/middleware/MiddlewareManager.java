/*
 * Entry point for middleware startup and the chooser of the environment-specific MiddlewareIniter.
 */
package com.zalnotra.msg.middleware;

import android.app.Application;

import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.msg.middleware.impl.OnlineMiddlewareIniter;
import com.zalnotra.msg.middleware.impl.PrepareMiddlewareIniter;
import com.zalnotra.msg.middleware.impl.TestMiddlewareIniter;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class MiddlewareManager {

    public static MiddlewareIniter middlewareIniter;

    public static void init(Application application) {
        MsgMiddlewareManager.getInstance().initMiddleware(application, new NoopMiddlewareProvider());
    }

    public static MiddlewareIniter getIniter() {
        // Chosen once from the mtop environment mode: TEST gives the test initer, PREPARE the
        // prepare one, anything else the online one. The choice stays in the public static field,
        // so a later mode change is not seen, and a value assigned there beforehand is used
        // instead.
        if (middlewareIniter == null) {
            if (LazUserMtopUtils.getEnvMode() == EnvModeEnum.TEST){
                middlewareIniter = new TestMiddlewareIniter();
            }else if(LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE){
                middlewareIniter = new PrepareMiddlewareIniter();
            }else {
                middlewareIniter = new OnlineMiddlewareIniter();
            }
        }
        return middlewareIniter;
    }
}
