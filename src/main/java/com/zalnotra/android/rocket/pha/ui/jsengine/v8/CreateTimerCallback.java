/*
 * Callback with only an empty constructor; the timer manager registers it as
 * __nativeCreateTimer__.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import com.alipay.mobile.jsengine.v8.JavaCallback;

final class CreateTimerCallback implements JavaCallback {
    CreateTimerCallback() {
    }
}
