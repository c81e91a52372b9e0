/*
 * Settings for a ping detect task. They are filled into the inherited DetectConfig fields, with no
 * callback and single-port detection. The packet size is given by the caller or defaults to 64,
 * and the protocol number is fixed.
 */
package com.alibaba.netspeed.network;

public final class PingConfig extends DetectConfig {
    private int packetSize;
    private int proto = 1; // IPPROTO_ICMP

    public PingConfig(String taskId, String host, int packetSize, int timeout, int timeoutms, Object userdata) {
        this.taskId = taskId;
        this.domain = host;
        // The parameter named timeout goes to maxTimes, and timeoutms goes to timeout.
        this.maxTimes = timeout;
        this.timeout = timeoutms;
        this.callback = null;
        this.context = userdata;
        this.multiplePortsDetect = false;
        this.packetSize = packetSize;
    }

    public PingConfig(String taskId, String host, int timeout, int timeoutms, Object userdata) {
        this.taskId = taskId;
        this.domain = host;
        this.maxTimes = timeout;
        this.timeout = timeoutms;
        this.callback = null;
        this.context = userdata;
        this.multiplePortsDetect = false;
        // This constructor differs from the one above only in fixing the packet size at 64.
        this.packetSize = 64;
    }

    public final int getProto() {
        return this.proto;
    }

    public final int getPacketSize() {
        return this.packetSize;
    }
}
