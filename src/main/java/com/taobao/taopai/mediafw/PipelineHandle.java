/*
 * Closeable handle to a pipeline, passed to the PipelineListener callbacks.
 */
package com.taobao.taopai.mediafw;

import java.io.Closeable;

public interface PipelineHandle extends Closeable {
}
