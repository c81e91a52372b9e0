// Stand-in for DinamicX's DXTextInputEvent: a text input changed (its text).
package com.taobao.android.dinamicx.expression.event;

public class DXTextInputEvent extends DXEvent {
    protected CharSequence text;

    public DXTextInputEvent(long eventId) {
        super(eventId);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
