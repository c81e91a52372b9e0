package com.zalnotra.msg.middleware.impl;

/**
 * Middleware steps of the test environment (ACCS host acs-waptest.shop.example).
 */
public final class TestMiddlewareIniter extends BaseMiddlewareIniter {
    /**
     * The test host is fixed here; preInit logs it.
     */
    public TestMiddlewareIniter() {
        super("acs-waptest.shop.example");
    }
}
