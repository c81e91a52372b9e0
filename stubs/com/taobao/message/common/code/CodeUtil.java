// Stands in for com.taobao.message.common.code.CodeUtil of the message SDK: reads the server id of a Code.
package com.taobao.message.common.code;

public class CodeUtil {
    public CodeUtil() {
    }

    public static String getId(Object code) {
        return code instanceof Code ? ((Code) code).getId() : null;
    }
}
