/*
 * Wraps an OkHttpClient supplied by an ILazCronetInvoker so its requests pass through a
 * LazCronetOkhttpInterceptorProxy, and hands out the resulting client. decorate builds the wrapped
 * client once and stores it in client. getDecoratedClient returns that field after checking that
 * the proxy is the last application interceptor. Until decorate has run, getDecoratedClient
 * returns null.
 */
package com.zalnotra.android.cronet4okhttp;

import com.zalnotra.android.cronet4okhttp.cfg.CronetConfig;
import com.zalnotra.android.cronet4okhttp.core.LazCronetOkhttpInterceptorProxy;
import com.zalnotra.android.cronet4okhttp.core.invoke.ILazCronetInvoker;
import com.zalnotra.android.cronet4okhttp.core.log.CronetLogger;
import com.zalnotra.core.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmOverloads;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OkHttpCronetDecorator {
    @NotNull
    private final AtomicBoolean decorated = new AtomicBoolean();//是否包装过

    public OkHttpCronetDecorator() {
        CronetLogger.LoggerHolder.getInstance().info("LazOkCronetDeco","init");
    }

    @Nullable
    private OkHttpClient client;

    /**
     * 强制包装一次okhttp，使返回的OkHttpClient请求走cronet
     */
    @JvmOverloads
    @Nullable
    public final void decorate(@NotNull ILazCronetInvoker iLazCronetInvoker, @Nullable Interceptor poster) {
        if (CronetLogger.LoggerHolder.isDebugEnabled()) {
            CronetLogger.LoggerHolder.getInstance().debug("LazOkCronetDeco","decorate,originOkHttpClient is " + iLazCronetInvoker.getOkHttpClient());
        }
        if (!decorated.getAndSet(true)) {
            try {
                OkHttpClient okHttpClient = iLazCronetInvoker.getOkHttpClient();
                OkHttpClient.Builder builder = okHttpClient !=null? okHttpClient.newBuilder(): null;
                if (builder != null) {
                    Interceptor parameterInterceptor = poster;
                    // newBuilder keeps the existing interceptors, so poster and then the proxy are
                    // appended after them, leaving the proxy last as getDecoratedClient requires.
                    builder.addInterceptor(parameterInterceptor);//先位于普通拦截器位置
                    builder.addInterceptor(new LazCronetOkhttpInterceptorProxy(iLazCronetInvoker));
                    client = builder.build();
                }
                // Called only for its ordering check; the returned client is ignored.
                getDecoratedClient();
                return;
            } catch (Throwable e) {
                CronetLogger.LoggerHolder.getInstance().error("LazOkCronetDeco","decorate, err: " + e + " ,just return okhttp client:" + getDecoratedClient());
                // On failure the original, undecorated client is stored. The log line above runs
                // before this assignment, so it shows the previous value.
                client = iLazCronetInvoker.getOkHttpClient();
            }
        } else {
            CronetLogger.LoggerHolder.getInstance().info("LazOkCronetDeco","decorate," + "already decorated ," + "just return okhttp client:" + getDecoratedClient());
        }
        getDecoratedClient();
        return;
    }

    @Nullable
    public final OkHttpClient getDecoratedClient() {
        OkHttpClient okHttpClient = client;
        List<Interceptor> interceptors = okHttpClient != null? okHttpClient.interceptors(): null;

        if (interceptors != null
                && interceptors.size() > 0) {

            // Only the last application interceptor is checked; an empty or missing list passes.
            Interceptor poster = interceptors.get(interceptors.size() - 1);

            if (poster != null
                    && !(poster instanceof LazCronetOkhttpInterceptorProxy)) {
                int cronetMode = CronetConfig.mode;
                // In debug or test builds, a client whose last interceptor is not the proxy raises
                // IllegalStateException; otherwise it is returned unchanged.
                if (Config.DEBUG || Config.TEST_ENTRY) {
                    throw new IllegalStateException("LazOkhttpCronetInterceptor在普通拦截器中的位置必须是最后一个");
                }
            }
        }
        return client;
    }
}
