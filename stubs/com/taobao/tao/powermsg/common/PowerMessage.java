// Stand-in for the PowerMsg (live room long-link messages) message (com.taobao.tao.powermsg.common.PowerMessage).
package com.taobao.tao.powermsg.common;

public class PowerMessage {
    public int bizCode;
    public int type;
    public String topic;
    public String userId;
    public String messageId;
    public int priority;
    public int qosLevel;
    public boolean needAck;
    public boolean sendFullTags;
    public String[] tags;
    public long timestamp;
    public String from;
    public String to;
    public byte[] data;
}
