/*
 * Maps the JSON of a synced message. The top level holds layout and template data, and typeData
 * holds the message header. MessageSyncProtocolHandler parses the text into this class and builds
 * a MessageModel from it.
 */
package com.taobao.message.ripple.protocol.body;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class ProtocolMessageBody {
    public Map<String,Object> layoutData;
    public String templateData;
    public String templateInfo;
    public TypeData typeData;

    public static class TypeData {
        /**
         * Each JSONField name is the key on the wire. For example, a JSON key "mid" fills
         * messageId and "sid" fills sessionId, so renaming a Java field does not change parsing,
         * but changing a name value does.
         */
        @JSONField(name = "bizUnique")
        public String clientCode;
        @JSONField(name = "mid")
        public String messageId;
        @JSONField(name="fromType")
        public int senderAccountType;
        @JSONField(name = "from")
        public String senderId;
        @JSONField(name="toType")
        public int receiverAccountType;
        @JSONField(name = "to")
        public String receiverId;
        @JSONField(name="sid")
        public String sessionId;
        /**
         * Fields without JSONField are read under their own names, for example sendTime and
         * summary.
         */
        public long sendTime;
        public int status;
        public String summary;
        public String desc;
        @JSONField(name="layout")
        public int layoutType;
        @JSONField(name="tempId")
        public int templateType;
        @JSONField(name="read")
        public int readStatus;
        public Map<String, Object> ext;
    }
}
