/*
 * Returns null whatever argument it receives.
 */
package com.zalnotra.android.rocket.pha.core.utils;

final class NullResultFunction implements WorkFlow.Function {

    final Object result = null;

    @Override
    public Object call(Object o) {
        return result;
    }
}
