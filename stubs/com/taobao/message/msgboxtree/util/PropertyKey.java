// Stands in for com.taobao.message.msgboxtree.util.PropertyKey of the message SDK: a property name plus
// the data map it lives in (0 = session data, 1 = local data).
package com.taobao.message.msgboxtree.util;

public class PropertyKey {
    private final int type;
    private final String key;

    public PropertyKey() {
        this(0, null);
    }

    public PropertyKey(String key) {
        this(0, key);
    }
    public PropertyKey(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }
}
