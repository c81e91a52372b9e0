/*
 * Feeds ByteBuffers to the consumer port given to setConsumer, and exposes a raw FutureTask
 * through getFuture.
 */
package com.taobao.tixel.api.mediafw;

import androidx.annotation.NonNull;

import com.taobao.taopai.mediafw.ObjectConsumerPort;

import java.nio.ByteBuffer;
import java.util.concurrent.FutureTask;

public interface ExternalByteBufferSource {
    void setConsumer(@NonNull ObjectConsumerPort<ByteBuffer> consumer);

    FutureTask getFuture();
}
