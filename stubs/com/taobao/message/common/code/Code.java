package com.taobao.message.common.code;

// Stands in for com.taobao.message.common.code.Code of the message SDK, which the first commit uses but does not hold.
public class Code {
    public Code() {
    }

    public Code(String p0) {
    }
    public Code(Object p0, String p1) {
    }

    public Object getClientId() {
        return null;
    }

    public String getId() {
        return null;
    }
}
