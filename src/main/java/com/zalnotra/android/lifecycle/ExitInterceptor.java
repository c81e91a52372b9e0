/*
 * Polled by checkExitInterceptors; any true result makes it return true.
 */
package com.zalnotra.android.lifecycle;

public interface ExitInterceptor {
    public boolean shouldIntercept();
}
