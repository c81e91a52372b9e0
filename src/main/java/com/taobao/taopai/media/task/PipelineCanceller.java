/*
 * Adapts a transcoder session to RxJava's Cancellable so that disposing the join Single calls
 * drain on the session; instances come only from the static create factory.
 */
package com.taobao.taopai.media.task;

import io.reactivex.functions.Cancellable;

import com.taobao.taopai.media.MediaTranscoder2;

final class PipelineCanceller implements Cancellable {
    static Cancellable create(MediaTranscoder2 pipeline) {
        return new PipelineCanceller(pipeline);
    }

    private final MediaTranscoder2 pipeline;

    private PipelineCanceller(MediaTranscoder2 pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public final void cancel() {
        pipeline.drain();
    }
}
