// Stands in for com.taobao.message.common.code.SessionCodeHelper of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.code;

public class SessionCodeHelper {
    public SessionCodeHelper() {
    }

    public static String getSessionId(com.taobao.message.common.code.Code p0) {
        return null;
    }

    public static String toKey(Object p0) {
        return null;
    }

    public static String toSessionId(com.taobao.message.common.code.Code p0) {
        return null;
    }
}
