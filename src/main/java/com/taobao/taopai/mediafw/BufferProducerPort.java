package com.taobao.taopai.mediafw;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * The buffer producer port implements a pull-style pattern.
 */
public interface BufferProducerPort<T> extends ProducerPort {

    /**
     * Fills the given buffer on request, with a count.
     */
    void fillBuffer(int count, @NonNull ByteBuffer data);

}
