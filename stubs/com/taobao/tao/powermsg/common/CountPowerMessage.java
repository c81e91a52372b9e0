// Stand-in for a PowerMsg count message (com.taobao.tao.powermsg.common.CountPowerMessage), type 102.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class CountPowerMessage extends PowerMessage {
    public Map<String, Long> value;

    public CountPowerMessage() {
        type = 102;
    }
}
