package com.taobao.taopai.mediafw;

/**
 * The {@link ObjectProducerPort} is a {@link ProducerPort} to which a
 * {@link SampleReceiver} can be attached.
 */
public interface ObjectProducerPort<T> extends ProducerPort {

    /**
     * Attach a {@link SampleReceiver} to this {@link ObjectProducerPort}.
     *
     * @param consumer The {@link SampleReceiver} to be attached.
     */
    int attachConsumer(SampleReceiver<T> consumer);

}
