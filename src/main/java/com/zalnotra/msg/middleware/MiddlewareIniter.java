/*
 * Environment-specific middleware startup hooks. initMiddleware calls preInit, then initAgoo,
 * setting the alias from its success callback, then postInit and startMiddleware.
 */
package com.zalnotra.msg.middleware;

import android.app.Application;
import android.content.Context;

import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;

public interface MiddlewareIniter {
    void preInit(Application application);

    void initAgoo(Application application, IRegister iRegister);

    void postInit(Context context);

    void startMiddleware();

    void stopMiddleware();

    void setAgooAlias(Context context, String alias, ICallback iCallback);

    void unbindAgooAlias(Context context, ICallback iCallback);
}
