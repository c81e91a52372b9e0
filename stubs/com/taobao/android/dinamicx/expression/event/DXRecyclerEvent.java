// Stand-in for DinamicX's DXRecyclerEvent: a list scrolled (deltas, offsets, the list's user id).
package com.taobao.android.dinamicx.expression.event;

public class DXRecyclerEvent extends DXEvent {
    protected int deltaX;
    protected int deltaY;
    protected int offsetX;
    protected int offsetY;
    protected String userId;

    public DXRecyclerEvent(long eventId) {
        super(eventId);
    }

    public int getDeltaX() {
        return deltaX;
    }

    public int getDeltaY() {
        return deltaY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getUserId() {
        return userId;
    }

    public void set(int deltaX, int deltaY, int offsetX, int offsetY, String userId) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.userId = userId;
    }
}
