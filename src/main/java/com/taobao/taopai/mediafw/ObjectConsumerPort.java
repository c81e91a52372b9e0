package com.taobao.taopai.mediafw;

/**
 * The {@link ObjectConsumerPort} is a {@link ConsumerPort} which provides an
 * interface for adding an {@link ObjectSink} to the node.
 */
public interface ObjectConsumerPort<T> extends ConsumerPort {

    /**
     * Attaches a sink and returns an int status.
     */
    int attachSink(ObjectSink<T> sink);
}
