/*
 * Node subclass whose type string is "tap_node"; it adds no fields to BaseNode.
 */
package com.taobao.android.behavix.node;

import java.util.HashMap;

public final class TapNode extends BaseNode {
    public TapNode() {
    }

    @Override
    final String getNodeType() {
        return "tap_node";
    }

    @Override
    public final HashMap<String, Object> getParams() {
        return null;
    }
}
