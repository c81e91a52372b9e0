package com.zalnotra.msg.middleware.provider;

/**
 * What the host app hands to the message middleware when starting it. The middleware needs no
 * host behaviour of its own so far; a host passes an implementation to mark itself.
 */
public interface MiddlewareProvider {
}
