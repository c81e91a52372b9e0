// Stand-in for DinamicX's checkbox event (obfuscated a_2): whether it is checked.
package com.taobao.android.dinamicx.expression.event;

public class a_2 extends DXEvent {
    protected boolean checked;

    public a_2(long eventId, boolean checked) {
        super(eventId);
        this.checked = checked;
    }

    /** checked */
    public boolean b() {
        return checked;
    }
}
