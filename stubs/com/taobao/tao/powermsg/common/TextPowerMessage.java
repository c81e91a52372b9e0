// Stand-in for a PowerMsg text message (com.taobao.tao.powermsg.common.TextPowerMessage), type 101.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class TextPowerMessage extends PowerMessage {
    public String text;
    public Map<String, String> value;

    public TextPowerMessage() {
        type = 101;
    }
}
