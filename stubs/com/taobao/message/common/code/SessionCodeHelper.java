// Stands in for com.taobao.message.common.code.SessionCodeHelper of the message SDK: a session's Code carries the
// session id (SessionModel.getSessionCode), which is also the key sessions are grouped by.
package com.taobao.message.common.code;

public class SessionCodeHelper {
    public SessionCodeHelper() {
    }

    public static String getSessionId(com.taobao.message.common.code.Code p0) {
        return p0 == null ? null : p0.getId();
    }

    public static String toKey(Object p0) {
        return p0 instanceof Code ? ((Code) p0).getId() : null;
    }

    public static String toSessionId(com.taobao.message.common.code.Code p0) {
        return getSessionId(p0);
    }
}
