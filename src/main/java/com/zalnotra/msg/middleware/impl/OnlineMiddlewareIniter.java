package com.zalnotra.msg.middleware.impl;

/**
 * Middleware steps of the online environment (ACCS host acs.shop.example).
 */
public final class OnlineMiddlewareIniter extends BaseMiddlewareIniter {
    /**
     * The online host is fixed here; preInit logs it.
     */
    public OnlineMiddlewareIniter() {
        super("acs.shop.example");
    }
}
