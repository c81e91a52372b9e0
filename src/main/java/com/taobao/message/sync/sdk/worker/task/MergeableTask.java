package com.taobao.message.sync.sdk.worker.task;

/**
 * Merge Task,to combine same tasks into one
 */
public interface MergeableTask<T extends MergeableTask> {
    /**
     * Folds the state of another task into this one so duplicate tasks run once.
     */
    void mergeFrom(T mergeable);
}
