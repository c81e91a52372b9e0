/*
 * Reports the end of a successful join: accept ignores the emitted result and passes the create
 * info captured at construction to the task's notifyImportEnd.
 */
package com.taobao.taopai.media.task;

import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;

import io.reactivex.functions.Consumer;

final class JoinEndConsumer implements Consumer<MediaJoinCreateInfo> {
    private final MediaJoinTask task;
    private final MediaJoinCreateInfo info;

    JoinEndConsumer(MediaJoinTask task, MediaJoinCreateInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public final void accept(MediaJoinCreateInfo result) {
        task.notifyImportEnd(info);
    }
}
