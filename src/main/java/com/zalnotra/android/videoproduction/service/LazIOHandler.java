package com.zalnotra.android.videoproduction.service;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs the upload manager's file work (reading and writing its task lists) on one I/O thread, in order. */
public class LazIOHandler {

    private final Handler handler;

    public LazIOHandler() {
        // One thread serves all posted work, so file tasks run one at a time in the order posted.
        HandlerThread thread = new HandlerThread("vp-upload-io");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void postIO(Runnable runnable) {
        handler.post(runnable);
    }
}
