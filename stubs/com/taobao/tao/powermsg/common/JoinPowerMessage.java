// Stand-in for a PowerMsg room-join message (com.taobao.tao.powermsg.common.JoinPowerMessage), type 103.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class JoinPowerMessage extends PowerMessage {
    public int totalCount;
    public int onlineCount;
    public long pageViewCount;
    public Map<String, String> addUsers;

    public JoinPowerMessage() {
        type = 103;
    }
}
