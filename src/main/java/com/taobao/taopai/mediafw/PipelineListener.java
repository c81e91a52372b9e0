/*
 * Receives pipeline events: start, failure with a MediaPipelineException, completion with a result
 * supplier, and progress with a float value and result supplier.
 */
package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

public interface PipelineListener {
    void onPipelineStart(PipelineHandle handle);

    void onPipelineError(MediaPipelineException exception);

    void onPipelineComplete(PipelineHandle handle, Supplier result);

    void onPipelineProgress(PipelineHandle handle, Supplier<?> result, float progress);
}
