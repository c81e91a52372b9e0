/*
 * Page-view node whose type string is "pv_node"; it adds the scene it came from.
 */
package com.taobao.android.behavix.node;

import java.util.HashMap;

public final class PvNode extends BaseNode {
    public String fromScene;

    public PvNode() {
    }

    @Override
    final String getNodeType() {
        return "pv_node";
    }

    @Override
    public final HashMap<String, Object> getParams() {
        return null;
    }
}
