package com.alibaba.netspeed.network;

/**
 * A trace route (mtr) to domain: up to maxTtl hops over at most maxPaths paths, maxTimes probes
 * per hop with a timeout of timeout ms. protocol is "icmp", "udp" or "all" (both).
 */
public class MtrConfig extends DetectConfig {
    public int maxTtl;
    public int maxPaths;
    /**
     * The constructor does not set this, so it stays "all" unless assigned afterwards.
     */
    public String protocol = "all";

    public MtrConfig(String taskId, String domain, int maxTtl, int maxPaths, int maxTimes, int timeout, DetectCallback callback, Object context) {
        this.taskId = taskId;
        this.domain = domain;
        this.maxTtl = maxTtl;
        this.maxPaths = maxPaths;
        this.maxTimes = maxTimes;
        this.timeout = timeout;
        this.callback = callback;
        this.context = context;
        // Set false here, as in the other configs.
        this.multiplePortsDetect = false;
    }
}
