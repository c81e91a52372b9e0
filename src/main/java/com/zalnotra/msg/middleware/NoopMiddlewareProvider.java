/*
 * MiddlewareProvider with no members of its own, passed by MiddlewareManager.init to
 * initMiddleware.
 */
package com.zalnotra.msg.middleware;

import com.zalnotra.msg.middleware.provider.MiddlewareProvider;

final class NoopMiddlewareProvider implements MiddlewareProvider {
}
