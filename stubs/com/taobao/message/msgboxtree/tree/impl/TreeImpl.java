package com.taobao.message.msgboxtree.tree.impl;

// Stands in for com.taobao.message.msgboxtree.tree.impl.TreeImpl of the message SDK, which the first commit uses but does not hold.
public class TreeImpl {
    public TreeImpl() {
    }

    private Object _rootConfig;

    public TreeImpl(String p0) {
    }

    public Object getRootConfig() {
        return _rootConfig;
    }

    public void setRootConfig(Object p0) {
        _rootConfig = p0;
    }
}
