// Stand-in for the uploader service (com.uploader.export.g_2, obfuscated name kept): no upload server is
// reachable here, so every upload starts and then fails with a TaskError (code "UPLOAD_UNAVAILABLE"),
// reported on the handler given.
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 a() {
        return INSTANCE;
    }

    /** Nothing to set up for the stand-in. */
    public boolean isInitialized() {
        return true;
    }

    public boolean uploadAsync(final f_2 task, final a_2 listener, Handler handler) {
        if (listener == null) {
            return false;
        }
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        h.post(() -> {
            listener.onStart();
            TaskError error = new TaskError();
            error.code = "UPLOAD_UNAVAILABLE";
            error.subcode = "no_upload_server";
            error.info = "uploads are not available on this machine";
            listener.b(task, error);
        });
        return true;
    }
}
