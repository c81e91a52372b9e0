// Stands in for com.taobao.message.common.code.CodeUtil of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.code;

public class CodeUtil {
    public CodeUtil() {
    }

    public static String getId(Object p0) {
        return null;
    }
}
