/*
 * Pool allocator that wraps each new pooled TimedImage around a heap ByteBuffer of the fixed size
 * given at construction, tied to the requesting pool.
 */
package com.taobao.taopai.camera.v1;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.RefPool;

import java.nio.ByteBuffer;

final class ByteBufferImageFactory implements RefPool.Allocator {
    private final int size;

    ByteBufferImageFactory(final int length)
    {
        this.size = length;
    }

    @Override
    public final TimedImage allocate(final RefPool pool) {
        return new TimedImage<ByteBuffer>(ByteBuffer.allocate(size), pool);
    }
}
