// Stand-in for the message SDK's CodeHelper: reads the server id and the client id of a message or session Code.
package com.taobao.message.common.code;

public class CodeHelper {
    public CodeHelper() {
    }

    /** The id the client gave the entity (null when none). */
    public static String getClientCode(Code code) {
        return code == null ? null : code.getClientId();
    }

    /** The server's id of the message. */
    public static String getMessageId(Code code) {
        return code == null ? null : code.getId();
    }

    /** The server's id, else the client's. */
    public static String getCodeId(Code code) {
        if (code == null) {
            return null;
        }
        String id = code.getId();
        return id == null || id.isEmpty() ? code.getClientId() : id;
    }

    /** The client's id, which tells a message apart before the server has answered, else the server's. */
    public static String getBizUnique(Code code) {
        if (code == null) {
            return null;
        }
        String clientId = code.getClientId();
        return clientId == null || clientId.isEmpty() ? code.getId() : clientId;
    }
}
