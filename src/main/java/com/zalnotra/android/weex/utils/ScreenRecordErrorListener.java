/*
 * Listener attached to the screen-probe MediaRecorder; errors it receives leave the probe's result
 * unchanged.
 */
package com.zalnotra.android.weex.utils;

import android.media.MediaRecorder;

final class ScreenRecordErrorListener implements MediaRecorder.OnErrorListener{
    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        if (CompatPermissionUtil.requestCode != 0) {
        }
    }
}
