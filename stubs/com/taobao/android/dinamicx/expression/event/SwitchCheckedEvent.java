// Stand-in for DinamicX's SwitchCheckedEvent: a switch was turned on or off.
package com.taobao.android.dinamicx.expression.event;

public class SwitchCheckedEvent extends DXEvent {
    protected boolean checked;

    public SwitchCheckedEvent(long eventId) {
        super(eventId);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
