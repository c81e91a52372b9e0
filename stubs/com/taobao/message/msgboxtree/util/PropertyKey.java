// Stands in for com.taobao.message.msgboxtree.util.PropertyKey of the message SDK: a property name plus
// the data map it lives in (0 = session data, 1 = local data).
package com.taobao.message.msgboxtree.util;

public class PropertyKey {
    private final int type;
    private final String key;

    public PropertyKey() {
        this(0, null);
    }

    public PropertyKey(String p0) {
        this(0, p0);
    }
    public PropertyKey(int p0, String p1) {
        this.type = p0;
        this.key = p1;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }
}
