// Stands in for com.taobao.message.common.code.SessionCodeHelper of the message SDK: a session's Code carries the
// session id (SessionModel.getSessionCode), which is also the key sessions are grouped by.
package com.taobao.message.common.code;

public class SessionCodeHelper {
    public SessionCodeHelper() {
    }

    public static String getSessionId(com.taobao.message.common.code.Code code) {
        return code == null ? null : code.getId();
    }

    public static String toKey(Object code) {
        return code instanceof Code ? ((Code) code).getId() : null;
    }

    public static String toSessionId(com.taobao.message.common.code.Code code) {
        return getSessionId(code);
    }
}
