// Stand-in for DinamicX's DXRichTextPressEvent: a rich text part was pressed (its data).
package com.taobao.android.dinamicx.expression.event;

public class DXRichTextPressEvent extends DXEvent {
    protected Object data;

    public DXRichTextPressEvent(long eventId) {
        super(eventId);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
