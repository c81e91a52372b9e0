/*
 * Runnable that calls stopRecording(false) on the recorder it was built with.
 */
package com.zalnotra.android.lazadarocket.utils;

final class StopRecordingTask implements Runnable {
    StopRecordingTask(ScreenRecorder screenRecorder) {
        this.recorder = screenRecorder;
    }

    public final void run() {
        this.recorder.stopRecording(false);
    }

    private final ScreenRecorder recorder;
}
