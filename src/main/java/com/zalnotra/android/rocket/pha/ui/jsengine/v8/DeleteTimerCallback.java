/*
 * Void callback with only an empty constructor; the timer manager registers it as
 * __nativeDeleteTimer__.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import com.alipay.mobile.jsengine.v8.JavaVoidCallback;

final class DeleteTimerCallback implements JavaVoidCallback {
    DeleteTimerCallback() {
    }
}
