/*
 * Reports the start of a single-clip import: when the join Single is subscribed, accept ignores
 * the Disposable and passes the stored create info to the task's notifyImportBegin.
 */
package com.taobao.taopai.media.task;

import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class JoinBeginConsumer implements Consumer<Disposable> {
    private final MediaJoinTask task;
    private final MediaJoinCreateInfo info;

    JoinBeginConsumer(MediaJoinTask task, MediaJoinCreateInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public final void accept(Disposable disposable) {
        task.notifyImportBegin(info);
    }
}
