// Stand-in for DinamicX's switch event (obfuscated d_2): whether it is on.
package com.taobao.android.dinamicx.expression.event;

public class d_2 extends DXEvent {
    protected boolean on;

    public d_2(long eventId, boolean on) {
        super(eventId);
        this.on = on;
    }

    /** on */
    public boolean b() {
        return on;
    }
}
