/*
 * Holds settings for a repeated detection tied to a room: ping and TCP-ping targets, a TCP port,
 * intervals and a caller context. The constructor normalises the TCP address by splitting off a
 * port written as host:port or [host]:port, and an embedded port overrides the tcpPort argument.
 * The interval fields are fixed in the constructor and have no setters, so only taskId and type
 * change afterwards.
 */
package com.alibaba.netspeed.network;

import com.ali.ha.fulltrace.Messages;

public class IntervalDetectionConfig {
    private String taskId;
    private String type;
    private int intervalMs;//间隔
    private String roomId; // 房间id
    private String pingAddress;// ping地址
    private int pingInterval; // ping请求间隔
    private String tcpPingAddress; // tcp ping地址
    private int tcpPort; // tcp端口
    private int tcpPingInterval; // tcp ping中包中次间时间间隔。
    private Object context;

    /**
     * @param roomId         房间id
     * @param pingAddress    ping的地址
     * @param tcpPingAddress tcp ping的地址
     * @param tcpPort        tcp ping的端口号，tcpPingAddress中带端口时以其为准
     * @param context        请求附带的内容
     */
    public IntervalDetectionConfig(String roomId, String pingAddress, String tcpPingAddress, int tcpPort, Object context) {
        if (tcpPingAddress != null) {
            try {
                /*
                 * 对tcpPingAddress进行解析，兼容两种常见的ip地址格式：ipv4以及兼容性更好的[ipv4或者ipv6格式]
                 */
                if (tcpPingAddress.contains("[")) {
                    // Splitting on either bracket turns "[::1]:8080" into "", "::1", ":8080",
                    // giving address ::1 and port 8080. "[::1]" yields only two pieces and keeps
                    // the tcpPort argument.
                    String[] splitAddress = tcpPingAddress.split("\\[|\\]");
                    tcpPingAddress = splitAddress[1];
                    if (splitAddress.length == 3) {
                        String tcpPortStr = splitAddress[2];
                        if (tcpPortStr.startsWith(":")) {
                            tcpPort = Integer.parseInt(tcpPortStr.substring(1));
                        }
                    }
                } else if (tcpPingAddress.contains(":")) {
                    String[] splitAddress = tcpPingAddress.split(":");
                    if (splitAddress.length == 2) {
                        tcpPingAddress = splitAddress[0];
                        tcpPort = Integer.parseInt(splitAddress[1]);
                    }
                }
            } catch (Throwable th) {
                ErrorReporter.log(th, Messages.prefix(""), "IntervalDetectionConfig");
            }
        }
        // These values come from neither the arguments nor any setter, so every instance reports
        // the same intervals.
        this.intervalMs = -1;
        this.roomId = roomId;
        this.pingAddress = pingAddress;
        this.pingInterval = -1;
        this.tcpPingInterval = -5;
        this.tcpPingAddress = tcpPingAddress;
        this.tcpPort = tcpPort;

        this.context = context;

    }

    public Object getContext() {
        return context;
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    public String getPingAddress() {
        return pingAddress;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTcpPingAddress() {
        return tcpPingAddress;
    }

    public int getTcpPingInterval() {
        return tcpPingInterval;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getType() {
        return type;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(String type) {
        this.type = type;
    }

}
