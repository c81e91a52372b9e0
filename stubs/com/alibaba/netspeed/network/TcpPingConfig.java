// Stands in for com.alibaba.netspeed.network.TcpPingConfig of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.netspeed.network;

public class TcpPingConfig {
    public TcpPingConfig() {
    }

    public TcpPingConfig(Object p0, String p1, int p2, int p3, int p4, Object p5, org.json.JSONObject p6) {
    }
    public String domain;
    public Object interval;
    public String maxTimes;
    public Object multiplePortsDetect;
    public String port;
    public Object prefer;
    public Object src;
    public String taskId;
    public String timeout;
}
