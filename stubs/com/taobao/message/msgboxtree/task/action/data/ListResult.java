// Stands in for com.taobao.message.msgboxtree.task.action.data.ListResult of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.task.action.data;

public class ListResult {
    public ListResult() {
    }

    private Object _cursorMap;
    private int _type;

    public Object getContentNode() {
        return null;
    }

    public void setCursorMap(Object p0) {
        _cursorMap = p0;
    }

    public Object setData(java.util.List p0) {
        return null;
    }

    public void setType(int p0) {
        _type = p0;
    }
}
