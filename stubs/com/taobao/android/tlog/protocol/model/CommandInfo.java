// Stand-in for the TLog protocol's CommandInfo: the fields of a remote command (see CommandParser).
package com.taobao.android.tlog.protocol.model;

import com.alibaba.fastjson.JSONObject;

public class CommandInfo {

    public byte[] forward;
    public String serviceId;
    public String userId;
    public String msgType;
    public String appKey;
    public String appId;
    public String requestId;
    public String opCode;
    public String replyId;
    public String replyCode;
    public String sessionId;
    public String replyMessage;
    public JSONObject data;
}
