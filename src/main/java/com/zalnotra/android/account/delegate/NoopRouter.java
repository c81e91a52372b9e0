/*
 * A LazBasicRouter whose dispatch ignores its context, bundle, target and code, so routing through
 * it does nothing.
 */
package com.zalnotra.android.account.delegate;

import android.content.Context;
import android.os.Bundle;

import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;

final class NoopRouter extends LazBasicRouter {
    @Override
    public final void dispatch(Context context, Bundle bundle, String target, int code) {
        // empty
    }
}
