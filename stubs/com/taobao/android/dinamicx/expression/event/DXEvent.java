// Stand-in for DinamicX's DXEvent: the event a template hands to an event handler (its id,
// its arguments), kept as plain data.
package com.taobao.android.dinamicx.expression.event;

import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;

import java.util.Map;

public class DXEvent {
    protected long eventId;
    protected Map<String, DXExprVar> args;
    private boolean prepareBind;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public Map<String, DXExprVar> getArgs() {
        return args;
    }

    public void setArgs(Map<String, DXExprVar> args) {
        this.args = args;
    }

    public boolean isPrepareBind() {
        return prepareBind;
    }

    public void setPrepareBind(boolean prepareBind) {
        this.prepareBind = prepareBind;
    }
}
