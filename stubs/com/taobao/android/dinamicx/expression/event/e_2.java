// Stand-in for DinamicX's exposure event (obfuscated e_2): a widget came into view.
package com.taobao.android.dinamicx.expression.event;

public class e_2 extends DXEvent {
    public e_2(long eventId) {
        super(eventId);
    }
}
