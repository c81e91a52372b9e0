// Stands in for com.taobao.message.common.code.CodeHelper of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.code;

public class CodeHelper {
    public CodeHelper() {
    }

    public static String getClientCode(com.taobao.message.common.code.Code p0) {
        return null;
    }

    public static String getMessageId(com.taobao.message.common.code.Code p0) {
        return null;
    }
}
