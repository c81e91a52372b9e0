/*
 * Callback with only an empty constructor; the engine registers a new one under each name passed
 * to callFunction.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import com.alipay.mobile.jsengine.v8.JavaCallback;

final class JsBridgeCallback implements JavaCallback {
    JsBridgeCallback() {
    }
}
