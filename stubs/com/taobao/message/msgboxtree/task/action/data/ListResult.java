// Stands in for com.taobao.message.msgboxtree.task.action.data.ListResult of the message SDK: a list task's answer (the
// loaded nodes, which ListResultPairOperator passes on as the content, and the cursors).
package com.taobao.message.msgboxtree.task.action.data;

public class ListResult {
    public ListResult() {
    }

    private Object _cursorMap;
    private int _type;
    private java.util.List _data;

    public Object getContentNode() {
        return _data;
    }

    public void setCursorMap(Object p0) {
        _cursorMap = p0;
    }

    public Object setData(java.util.List p0) {
        _data = p0;
        return null;
    }

    public void setType(int p0) {
        _type = p0;
    }
}
