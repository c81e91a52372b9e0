// Stands in for com.taobao.highway.storage.MediaJoinTask of an outside SDK: a store of segments whose join task runs
// when its Single is subscribed and gives the joined file's path.
package com.taobao.highway.storage;

import java.util.concurrent.Callable;

public class MediaJoinTask {
    public MediaJoinTask() {
    }

    protected Object[] _segments;

    protected Callable<?> _task;

    public void setSegments(Object[] segments) {
        _segments = segments;
    }

    public io.reactivex.Single<String> toSingle() {
        final Callable<?> task = _task;
        if (task == null) {
            return io.reactivex.Single.error(new IllegalStateException("no join task"));
        }
        return io.reactivex.Single.fromCallable(() -> String.valueOf(task.call()));
    }
}
