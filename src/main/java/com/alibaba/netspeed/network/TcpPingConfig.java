package com.alibaba.netspeed.network;

/**
 * A TCP ping: connects maxTimes times to domain:port, each connection with a timeout of timeout ms.
 */
public class TcpPingConfig extends DetectConfig {
    /**
     * Stored as given, without a range check.
     */
    public int port;

    public TcpPingConfig(String taskId, String domain, int port, int maxTimes, int timeout, DetectCallback callback, Object context) {
        this.taskId = taskId;
        this.domain = domain;
        this.port = port;
        this.maxTimes = maxTimes;
        this.timeout = timeout;
        this.callback = callback;
        this.context = context;
        // Set false here, as in the other configs.
        this.multiplePortsDetect = false;
    }
}
