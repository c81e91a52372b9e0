// Stand-in for DinamicX's DXViewEvent: an event about an item view (its index).
package com.taobao.android.dinamicx.expression.event;

public class DXViewEvent extends DXEvent {
    protected int itemIndex;

    public DXViewEvent(long eventId) {
        super(eventId);
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
}
