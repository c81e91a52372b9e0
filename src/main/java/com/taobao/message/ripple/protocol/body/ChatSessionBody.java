/*
 * Maps the JSON of a session notification. NotifyProtocolHandler parses the text into this class
 * and copies typeData onto a SessionModel.
 */
package com.taobao.message.ripple.protocol.body;

import java.util.Map;

/**
 * session body
 *
 */

public class ChatSessionBody {
    public TypeData typeData;

    public static class TypeData {
        public int namespace;
        public String sessionId;
        public String entityId;
        public int status;
        public int type;
        public String tag;
        public long serverTime;
        public Map<String, String> target;
        public Map<String, String> ext;
        /**
         * Kept as a JSON string nested inside the JSON; NotifyProtocolHandler parses it a second
         * time into a map.
         */
        public String sessionData;
    }
}
