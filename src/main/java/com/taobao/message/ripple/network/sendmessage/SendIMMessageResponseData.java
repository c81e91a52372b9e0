/*
 * Holds the send-message reply as a list of per-entry results.
 */
package com.taobao.message.ripple.network.sendmessage;

import java.io.Serializable;
import java.util.List;

public class SendIMMessageResponseData implements Serializable {
    public List<ResponseItem> result;

    /**
     * Reports one entry's outcome through success, msgCode and msgInfo, together with the ids and
     * account fields for that entry. currentTime is a boxed Long, so it is null when the value is
     * absent.
     */
    public static class ResponseItem implements Serializable {
        public boolean success;
        public String msgCode;
        public String msgInfo;
        public String messageId;
        public int namespace;
        public int toAccountType;
        public String toUserId;
        public String templateId;
        public String bizUnique;
        public Long currentTime;
    }
}
