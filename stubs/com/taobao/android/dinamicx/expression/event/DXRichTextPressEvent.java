// Stand-in for DinamicX's DXRichTextPressEvent: a rich text part was pressed (its data).
package com.taobao.android.dinamicx.expression.event;

public class DXRichTextPressEvent extends DXEvent {
    protected String data;

    public DXRichTextPressEvent(long eventId) {
        super(eventId);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
