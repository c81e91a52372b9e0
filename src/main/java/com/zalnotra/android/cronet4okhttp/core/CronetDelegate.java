/*
 * Runs an OkHttp interceptor chain's request on the shared Cronet engine and blocks until the
 * whole response or a failure comes back. The first fetch sets up LazCronetImpl from the invoker's
 * config. A CronetCallback then collects the result while the calling thread waits in
 * waitForResponse.
 */
package com.zalnotra.android.cronet4okhttp.core;

import com.zalnotra.android.cronet4okhttp.core.call.CronetCallback;
import com.zalnotra.android.cronet4okhttp.core.invoke.DefaultCronetInvoker;
import com.zalnotra.android.cronet4okhttp.core.invoke.ILazCronetInvoker;

import org.chromium.net.UrlRequest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends an OkHttp chain's request through the Cronet engine (set up on first use from the
 * invoker's config) and waits for the whole response.
 */
final class CronetDelegate {
    private final ILazCronetInvoker invoker;
    private volatile boolean engineInitialized;

    CronetDelegate(ILazCronetInvoker invoker) {
        this.invoker = invoker;
    }

    Response fetch(Interceptor.Chain chain) throws IOException {
        if (!engineInitialized) {
            // The cast requires the invoker to be a DefaultCronetInvoker, because its config is
            // what sets up the engine.
            LazCronetImpl.INSTANCE.init(((DefaultCronetInvoker) invoker).createInvokeConfig());
            engineInitialized = true;
        }
        Request request = chain.request();
        CronetCallback callback = new CronetCallback(request);
        UrlRequest urlRequest = LazCronetImpl.INSTANCE.newUrlRequest(request, callback);
        if (urlRequest == null) {
            return null;
        }
        urlRequest.start();
        // The three chain timeouts are added together. For example, 10000 + 10000 + 10000 gives a
        // 30000 ms wait, and all three at 0 give 0, so the wait has no limit.
        long timeout = (long) chain.connectTimeoutMillis() + chain.readTimeoutMillis() + chain.writeTimeoutMillis();
        return callback.waitForResponse(timeout);
    }
}
