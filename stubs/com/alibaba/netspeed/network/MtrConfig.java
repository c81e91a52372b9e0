package com.alibaba.netspeed.network;

// Stands in for com.alibaba.netspeed.network.MtrConfig of an outside SDK, which the first commit uses but does not hold.
public class MtrConfig {
    public MtrConfig() {
    }

    public MtrConfig(Object p0, String p1, int p2, int p3, int p4, int p5, Object p6, org.json.JSONObject p7) {
    }
    public Object context;
    public Object domain;
    public Object interval;
    public Object maxPaths;
    public Object maxTimes;
    public Object maxTtl;
    public Object multiplePortsDetect;
    public Object prefer;
    public Object protocol;
    public Object src;
    public Object taskId;
    public Object timeout;
}
