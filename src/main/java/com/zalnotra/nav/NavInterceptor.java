/*
 * Receives a Chain and returns the one to continue with, possibly new or aborted.
 */
package com.zalnotra.nav;

public interface NavInterceptor {
    public Chain intercept(Chain chain);
}
