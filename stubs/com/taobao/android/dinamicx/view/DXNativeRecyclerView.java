// Stand-in for DinamicX's DXNativeRecyclerView: the RecyclerView a scroller layout node draws
// into.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DXNativeRecyclerView extends RecyclerView {
    public DXNativeRecyclerView(Context context) {
        this(context, null);
    }

    public DXNativeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledX += dx;
                scrolledY += dy;
            }
        });
    }

    protected int scrolledX;
    protected int scrolledY;
    protected int needFixScrollConflict;

    /** how far the list has scrolled, horizontally */
    public int getScrolledX() {
        return scrolledX;
    }

    /** how far the list has scrolled, vertically */
    public int getScrolledY() {
        return scrolledY;
    }

    public void setNeedFixScrollConflict(int mode) {
        this.needFixScrollConflict = mode;
    }

    public int getNeedFixScrollConflict() {
        return needFixScrollConflict;
    }

    /** scrolls to an offset once the list is laid out */
    public void scrollAfterLayout(int x, int y, int contentWidth, int contentHeight) {
        post(() -> scrollToOffset(x, y, contentWidth, contentHeight));
    }

    /** scrolls by the difference between the offset and the current position */
    public void scrollToOffset(int x, int y, int contentWidth, int contentHeight) {
        scrollBy(x - scrolledX, y - scrolledY);
    }
}
