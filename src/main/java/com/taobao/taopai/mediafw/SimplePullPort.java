package com.taobao.taopai.mediafw;

/**
 * The SimplePullPort is used to notify
 * the node owning this port that more data can be pulled.
 */
public interface SimplePullPort extends ConsumerPort {
    /**
     * Tells the owning node that it may pull more data.
     */
    void pull();
}
