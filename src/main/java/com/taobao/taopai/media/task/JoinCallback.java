/*
 * Bridges transcoder completion to an RxJava Single: each callback first closes the session, then,
 * unless the subscriber has already disposed, fails the emitter with the pipeline exception or
 * succeeds it with the stored create info.
 */
package com.taobao.taopai.media.task;

import com.taobao.taopai.media.MediaTranscoder2;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;

import io.reactivex.SingleEmitter;

final class JoinCallback implements MediaTranscoder2.TranscodeListener {
    final SingleEmitter<MediaJoinCreateInfo> emitter;
    final MediaJoinCreateInfo info;

    JoinCallback(SingleEmitter<MediaJoinCreateInfo> emitter, MediaJoinCreateInfo info) {
        this.emitter = emitter;
        this.info = info;
    }

    @Override
    public final void onError(MediaTranscoder2 session, MediaPipelineException exception) {
        // The session is closed even when the emitter is disposed, so a cancelled join still
        // releases it.
        session.close();
        if (!emitter.isDisposed()) {
            emitter.onError(exception);
        }
    }

    @Override
    public final void onComplete(MediaTranscoder2 session) {
        session.close();
        if (!emitter.isDisposed()) {
            emitter.onSuccess(info);
        }
    }
}
