// Stands in for com.taobao.message.platform.task.compute.remind.data.RemindClearData of the message SDK.
package com.taobao.message.platform.task.compute.remind.data;

public class RemindClearData {
    public RemindClearData() {
    }

    private java.util.HashMap _cursorMap;

    public void setCursorMap(java.util.HashMap cursorMap) {
        _cursorMap = cursorMap;
    }
}
