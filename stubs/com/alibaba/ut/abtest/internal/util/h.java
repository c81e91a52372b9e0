// Stand-in for the UT A/B test SDK's thread helper (named h by its callers): d(task) runs the
// task on the main thread (at once when already there).
package com.alibaba.ut.abtest.internal.util;

import android.os.Handler;
import android.os.Looper;

public class h {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void d(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
