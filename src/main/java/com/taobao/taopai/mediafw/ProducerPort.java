package com.taobao.taopai.mediafw;

/**
 * ProducerPorts are used to provide outgoing data to consumers of this node.
 */
public interface ProducerPort {
}
