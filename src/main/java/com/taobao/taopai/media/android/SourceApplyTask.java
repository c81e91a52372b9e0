/*
 * Runs inside a FutureTask that DefaultAudioCaptureDevice posts to its worker, so the consumer
 * swap happens on the thread that reads audio. It returns null, so the future only signals that
 * the swap is done.
 */
package com.taobao.taopai.media.android;

import com.taobao.taopai.mediafw.ObjectConsumerPort;

import java.util.concurrent.Callable;

final class SourceApplyTask implements Callable {
    private final DefaultAudioCaptureDevice device;
    private final ObjectConsumerPort source;

    @Override
    public final Object call() {
        device.applySource(source);
        return null;
    }

    SourceApplyTask(DefaultAudioCaptureDevice device, ObjectConsumerPort source) {
        this.device = device;
        this.source = source;
    }
}
