// Stand-in for the push SDK's intent dispatcher (com.taobao.accs.dispatch): c(context, intent) starts the service the intent names.
package com.taobao.accs.dispatch;

import android.content.Context;
import android.content.Intent;

public class b_2 {
    private b_2() {
    }

    /** Starts the intent's service; a refused start (unknown service, background limits) is dropped. */
    public static void c(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            android.util.Log.w("accs.dispatch", "service not started: " + e.getMessage());
        }
    }
}
