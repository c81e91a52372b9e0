/*
 * Mutable settings for a detection task, held as public fields with no validation. Subclasses such
 * as DnsConfig fill them in their constructors.
 */
package com.alibaba.netspeed.network;

import org.json.JSONObject;

public class DetectConfig {
    public enum PROTOCOL_PREFER {
        PREFER_IPV4,
        PREFER_IPV6,
        ONLY_IPV4,
        ONLY_IPV6
    }

    public String taskId;
    public int timeout;
    public String src;
    public String domain;
    /**
     * prefer is a plain int, not a PROTOCOL_PREFER value, so nothing here ties it to that enum.
     */
    public int prefer;
    public DetectCallback callback;
    public JSONObject detectExtension;
    public Object context;
    public int interval;
    public boolean combineCallback;
    public int maxTimes;
    public boolean multiplePortsDetect;
}
