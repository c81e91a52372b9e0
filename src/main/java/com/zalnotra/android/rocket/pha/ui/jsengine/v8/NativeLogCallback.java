/*
 * Void callback registered as __nativeLog__ in the V8 runtime; it joins the JavaScript call's
 * arguments into one comma-separated string.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

final class NativeLogCallback implements JavaVoidCallback {
    NativeLogCallback() {
    }

    public final void invoke(V8Object receiver, V8Array parameters) {
        String message = "";
        int length = parameters.length();
        for (int i = 0; i < length; ++i) {
            // The separator goes before every argument except the first, so arguments "a" and 2
            // give "a,2".
            if (i > 0) {
                message = message + ',';
            }

            message = message + parameters.get(i);
        }

    }
}
