// Stand-in for the media-play globals (com.taobao.mediaplay.g_2, obfuscated name kept): the application and
// background handler the launcher hands over, and an error log.
package com.taobao.mediaplay;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

public class g_2 {
    public static Application a;
    public static Handler b;

    public static boolean debug;

    /** Hands over the application and the debug flag. */
    public static void f(Application application, boolean isDebug) {
        a = application;
        debug = isDebug;
    }

    public static void i(String message, Throwable error) {
        Log.e("MediaPlay", message == null ? "error" : message, error);
    }
}
