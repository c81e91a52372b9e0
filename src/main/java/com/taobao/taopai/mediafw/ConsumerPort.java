package com.taobao.taopai.mediafw;

/**
 * ConsumerPorts are used to consume data from other nodes.
 */
public interface ConsumerPort {
}
