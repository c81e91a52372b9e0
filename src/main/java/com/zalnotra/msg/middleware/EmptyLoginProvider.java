/*
 * LoginProvider with no members of its own, set as the login adapter by initMiddleware.
 */
package com.zalnotra.msg.middleware;

import com.zalnotra.msg.middleware.provider.LoginProvider;

final class EmptyLoginProvider implements LoginProvider {
}
