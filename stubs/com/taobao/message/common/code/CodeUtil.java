package com.taobao.message.common.code;

// Stands in for com.taobao.message.common.code.CodeUtil of the message SDK, which the first commit uses but does not hold.
public class CodeUtil {
    public CodeUtil() {
    }

    public static String getId(Object p0) {
        return null;
    }
}
