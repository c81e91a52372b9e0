// Stand-in for the APM's async handler holder (com.taobao.application.common.d_2, obfuscated name kept):
// a background handler thread for APM work.
package com.taobao.application.common;

import android.os.Handler;
import android.os.HandlerThread;

public class d_2 {
    private static Handler sHandler;

    public static synchronized Handler f() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("apm-async");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }
}
