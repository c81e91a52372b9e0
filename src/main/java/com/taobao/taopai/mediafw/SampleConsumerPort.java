package com.taobao.taopai.mediafw;

/**
 * A {@link ConsumerPort} to which buffers are offered.
 */
public interface SampleConsumerPort<T> extends ConsumerPort {
    /**
     * Called to offer the sink a new buffer for consumption.
     *
     * @return true if the buffer was accepted
     */
    boolean offer(T buffer);
}
