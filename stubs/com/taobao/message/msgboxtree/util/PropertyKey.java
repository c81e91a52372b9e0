// Stands in for com.taobao.message.msgboxtree.util.PropertyKey of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.util;

public class PropertyKey {
    public PropertyKey() {
    }

    public PropertyKey(String p0) {
    }
    public PropertyKey(int p0, String p1) {
    }

    public String getKey() {
        return null;
    }

    public java.util.Map getType() {
        return null;
    }
}
