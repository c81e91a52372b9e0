// Stand-in for the PopLayer debug console's window owner (com.alibaba.poplayerconsole.lib.StandOutWindow): keeps
// a drop-down popup per window id and takes the windows' touches (it moves nothing here).
package com.alibaba.poplayerconsole.lib;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.PopupWindow;

public abstract class StandOutWindow {
    private final SparseArray<PopupWindow> dropDowns = new SparseArray<>();

    /** The drop-down popup of a window (created empty on first use). */
    public PopupWindow getWindow(int id) {
        PopupWindow popup = dropDowns.get(id);
        if (popup == null) {
            popup = new PopupWindow();
            dropDowns.put(id, popup);
        }
        return popup;
    }

    public boolean handleTouch(Window window, MotionEvent event) {
        return false;
    }
}
