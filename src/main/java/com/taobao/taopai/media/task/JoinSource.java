/*
 * Supplies the body of the join Single: on each subscription it hands the progress callback, the
 * create info and the emitter to MediaJoinTask.runJoin, which starts the transcode and later
 * signals the emitter through a JoinCallback.
 */
package com.taobao.taopai.media.task;

import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class JoinSource implements SingleOnSubscribe<MediaJoinCreateInfo> {
    private final MediaJoinTask task;
    private final MediaJoinCreateInfo info;
    private final OnProgressCallback callback;

    JoinSource(MediaJoinTask task, MediaJoinCreateInfo info, OnProgressCallback callback) {
        this.task = task;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void subscribe(SingleEmitter<MediaJoinCreateInfo> emitter) {
        task.runJoin(callback, info, emitter);
    }
}
