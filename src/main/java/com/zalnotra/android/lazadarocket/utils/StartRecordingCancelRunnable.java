/*
 * ScreenRecorder.startRecording passes this runnable to its permission request through g; when run
 * with a non-null WindVane callback, it sends that callback a result with message "usercancel"
 * through d.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.m_2;

final class StartRecordingCancelRunnable implements Runnable {
    final WVCallBackContext callback;

    StartRecordingCancelRunnable(WVCallBackContext callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            m_2 res = android.taobao.windvane.jsbridge.api.d_2.a("message", "usercancel");
            callback.d(res);
        }
    }
}
