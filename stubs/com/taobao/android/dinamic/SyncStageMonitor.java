// Stand-in for the SyncStageMonitor helper: writes stage successes and failures to the
// Android log.
package com.taobao.android.dinamic;

import android.util.Log;

public final class SyncStageMonitor {
    private static final String TAG = "SyncStageMonitor";

    private SyncStageMonitor() {
    }

    public static void commitSuccess(String stage, String taskId) {
        Log.d(TAG, stage + " ok " + taskId);
    }

    public static void commitFail(String stage, String code, String message, String taskId, boolean retry) {
        Log.w(TAG, stage + " failed " + code + " " + message + " " + taskId + (retry ? " (retry)" : ""));
    }
}
