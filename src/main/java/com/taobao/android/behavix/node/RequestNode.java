/*
 * Node subclass whose type string is "request_node"; it adds no fields to BaseNode.
 */
package com.taobao.android.behavix.node;

import java.util.HashMap;

public final class RequestNode extends BaseNode {
    public RequestNode() {
    }

    @Override
    final String getNodeType() {
        return "request_node";
    }

    @Override
    public final HashMap<String, Object> getParams() {
        return null;
    }
}
