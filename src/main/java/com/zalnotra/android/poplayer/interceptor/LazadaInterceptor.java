/*
 * Base for config interceptors: intercept wraps the subclass rewrite so that an exception thrown
 * while rewriting gives back the raw config instead of propagating.
 */
package com.zalnotra.android.poplayer.interceptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.poplayer.trigger.config.manager.interceptor.ConfigInterceptor;

public abstract class LazadaInterceptor implements ConfigInterceptor {

    public abstract String rewrite(String rawConfig);

    @Override
    public final String intercept(String rawConfig) {

        final long startTime = System.currentTimeMillis();

        getInterceptorName();

        String result = rawConfig;
        try {
            // If rewrite throws, result still holds rawConfig, so the caller receives its input
            // back.
            result = rewrite(rawConfig);
        } catch (Exception e) {

            getInterceptorName();
            e.toString();
        }

        getInterceptorName();
        getInterceptorName();

        long now = System.currentTimeMillis();

        return result;
    }

    @NonNull
    protected abstract String getInterceptorName();

    /**
     * Final and delegating to Object, so subclasses keep identity-based equality and hash codes.
     */
    @Override
    public final boolean equals(@Nullable Object o) {
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
