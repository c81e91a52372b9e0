/*
 * Ultron engine subtype whose three constructor arguments are all null; its protected constructor
 * can only be reached from this package.
 */
package com.zaldelio.android.silkroad.core.net;

import com.alibaba.android.ultron.UltronEngine;

public final class SilkRoadUltronEngine extends UltronEngine {
    protected SilkRoadUltronEngine() {
        super(null, null, null);
    }
}
