/*
 * Listens for a finished screen capture and reports it to the JS caller held by the
 * screen-recorder plugin's receiver. The file is stored in the photo cache, and the reply carries
 * a "virtualpath" built from the cache id together with the file's absolute "path". Nothing is
 * sent when the receiver holds no capture callback context.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.taobao.windvane.jsbridge.WVResult;

import com.zalnotra.android.lazadarocket.utils.ScreenRecorder;

import java.io.File;

import photocache.PhotoCacheHelper;

final class ScreenshotSavedListener implements ScreenRecorder.OnCaptureScreenFinishListener {

    final WVScreenRecorderPlugin.RecordBroadcastReceiver receiver;

    @Override
    public final void onFinish(File file) {
        try {
            if (this.receiver.wvCaptureCallBackContext != null) {
                String value = "";
                WVResult result = new WVResult();
                long cacheId = PhotoCacheHelper.savePhoto(file);
                // A cache id of 0 counts as a failed save, and then "virtualpath" is sent as an
                // empty string.
                if (cacheId != 0L) {
                    value = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + cacheId;
                    result.b("virtualpath", value);
                } else {
                    result.b("virtualpath", value);
                }

                value = "";
                // "path" is empty when the file no longer exists, so a caller can get a virtual
                // path with no local path.
                if (file.exists()) {
                    value = file.getAbsolutePath();
                }

                result.b("path", value);
                this.receiver.wvCaptureCallBackContext.i(result);
            }
        } catch (Throwable e) {
            e.getMessage();
        }

    }

    ScreenshotSavedListener(WVScreenRecorderPlugin.RecordBroadcastReceiver receiver) {
        this.receiver = receiver;
    }
}
