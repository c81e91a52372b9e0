package com.taobao.taopai.mediafw;

/**
 * The SignalProducerPort is used to notify
 * the associated consumer that more data can be pulled.
 */
public interface SignalProducerPort extends ProducerPort {
    /**
     * Tells the linked consumer that more data can be pulled.
     */
    void signal();
}
