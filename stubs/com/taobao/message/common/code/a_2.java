// Stand-in for the message SDK's Code helper under its shrunk name: a = the unique (client) id, b = the id.
package com.taobao.message.common.code;

public class a_2 {
    public a_2() {
    }

    public static String a(Code code) {
        return CodeHelper.getBizUnique(code);
    }

    public static String b(Code code) {
        return CodeHelper.getCodeId(code);
    }
}
