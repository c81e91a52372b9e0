/*
 * Cronet invoker for image loads. It takes its OkHttp client from the owning LazadaOKHttp3Loader's
 * dnsHelper and tags every call with the Image caller source.
 */
package com.zalnotra.android.phenix;

import androidx.annotation.NonNull;

import com.zalnotra.android.cronet4okhttp.core.invoke.ILazCronetInvoker;
import com.zalnotra.android.cronet4okhttp.core.invoke.DefaultCronetInvoker;

import okhttp3.OkHttpClient;

final class LazadaCronetInvokerAdapter extends DefaultCronetInvoker {
    final LazadaOKHttp3Loader loader;

    LazadaCronetInvokerAdapter(LazadaOKHttp3Loader lazadaOKHttp3Loader) {
        this.loader = lazadaOKHttp3Loader;
    }

    @Override
    @NonNull
    public final OkHttpClient getOkHttpClient() {
        // Fetched through the loader on each call, so it returns whatever client dnsHelper holds
        // at that moment.
        return this.loader.dnsHelper.getOkHttpClient();
    }

    @Override
    @NonNull
    public final ILazCronetInvoker.CallerSource getCallerSource() {
        return ILazCronetInvoker.CallerSource.Image;
    }
}
