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

    public void setCursorMap(Object cursorMap) {
        _cursorMap = cursorMap;
    }

    public Object setData(java.util.List data) {
        _data = data;
        return null;
    }

    public void setType(int type) {
        _type = type;
    }
}
