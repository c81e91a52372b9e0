// Stand-in for DinamicX's DXAppMonitor: its error reports go to the Android log.
package com.taobao.android.dinamicx.monitor;

import android.util.Log;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public final class DXAppMonitor {
    private static final String TAG = "DXAppMonitor";

    private DXAppMonitor() {
    }

    public static void reportError(String bizType, DXTemplateItem item, String serviceId, String featureType,
            int code, String reason) {
        Log.w(TAG, bizType + " " + item + " " + serviceId + "/" + featureType + "/" + code + ": " + reason);
    }

    private static int monitorLevel;

    public static void setMonitorLevel(int level) {
        monitorLevel = level;
    }

    public static void reportDXError(DXError error, boolean sample) {
        trackerError(error);
    }

    /** reports an error */
    public static void i(DXError error, boolean sample) {
        trackerError(error);
    }

    public static void trackerError(DXError error) {
        if (error != null) {
            Log.w(TAG, error.toString());
        }
    }
}
