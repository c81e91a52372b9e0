// Stand-in for DinamicX's DXScrollEvent: a scroller moved (offsets and sizes).
package com.taobao.android.dinamicx.expression.event;

public class DXScrollEvent extends DXEvent {
    protected int offsetX;
    protected int offsetY;
    protected com.taobao.android.dinamicx.ItemSize contentSize;
    protected com.taobao.android.dinamicx.ItemSize scrollerSize;

    public DXScrollEvent(long eventId) {
        super(eventId);
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public com.taobao.android.dinamicx.ItemSize getContentSize() {
        return contentSize;
    }

    public void setContentSize(com.taobao.android.dinamicx.ItemSize contentSize) {
        this.contentSize = contentSize;
    }

    public com.taobao.android.dinamicx.ItemSize getScrollerSize() {
        return scrollerSize;
    }

    public void setScrollerSize(com.taobao.android.dinamicx.ItemSize scrollerSize) {
        this.scrollerSize = scrollerSize;
    }
}
