// Stands in for com.taobao.android.behavix.node.ExposeAction of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.node;

public class ExposeAction {
    public ExposeAction() {
    }

    public com.alibaba.fastjson.JSONObject actionArgs;
    public Object bizArgs;
    public long createTime;
    public com.taobao.android.behavix.node.ExposeNode exposeStartNode;
    public java.lang.ref.WeakReference weakReferenceView;
}
