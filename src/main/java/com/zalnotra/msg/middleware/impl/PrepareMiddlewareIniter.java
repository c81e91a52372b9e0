package com.zalnotra.msg.middleware.impl;

/**
 * Middleware steps of the prepare environment (ACCS host acs-wapa.shop.example).
 */
public final class PrepareMiddlewareIniter extends BaseMiddlewareIniter {
    /**
     * The prepare host is fixed here; preInit logs it.
     */
    public PrepareMiddlewareIniter() {
        super("acs-wapa.shop.example");
    }
}
