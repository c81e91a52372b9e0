/*
 * MediaRecorder error callback that ignores every error it receives.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.media.MediaRecorder;

final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
    }
}
