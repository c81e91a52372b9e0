/*
 * Contract for a share processing step: an id, a blocking flag, and an asynchronous process that
 * reports its outcome through ProcessorListener.
 */
package com.zalnotra.android.share.core.task;

public interface ShareProcessor<T, R> {
    int getTaskId();

    boolean isBlock();

    void process(T data, ProcessorListener<R> listener);


    public interface ProcessorListener<R> {
        void onProcessFinished(ShareProcessor shareProcessor, Boolean data);
    }

}
