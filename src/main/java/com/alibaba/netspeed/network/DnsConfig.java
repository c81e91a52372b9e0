/*
 * DNS variant of DetectConfig for one domain and record type, with server left null.
 */
package com.alibaba.netspeed.network;

import org.json.JSONObject;

public class DnsConfig extends DetectConfig {
    public String type;
    public String server;

    public DnsConfig(String taskId, String domain, String type, int timeout, DetectCallback callback, JSONObject context) {
        this.taskId = taskId;
        this.domain = domain;
        this.timeout = timeout;
        this.callback = callback;
        this.context = context;
        this.server = null;
        this.type = type;
        // src, prefer, interval, maxTimes, detectExtension and combineCallback keep Java defaults
        // of null, 0 or false.
        this.multiplePortsDetect = false;
    }

}
