/*
 * Holds the settings for one UDP probe: host, port, optional payload and packet count, with a
 * fixed 2000 ms timeout.
 */
package com.alibaba.netspeed.network;

import org.json.JSONObject;

public class UdpDetectConfig extends DetectConfig {
    String address;
    public int port;
    public String payload;
    public String detectType;

    public UdpDetectConfig(String taskId, String domain, int port, String payload, int packetsNum, JSONObject extra) {
        this.taskId = taskId;
        this.domain = domain;
        this.port = port;
        this.payload = payload;
        this.maxTimes =packetsNum;
        this.timeout = 2000;
        this.callback = null;
        // extra becomes the context, and multi-port detection starts off.
        this.context = extra;
        this.multiplePortsDetect = false;
    }

}
