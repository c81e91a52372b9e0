package com.zalnotra.msg.ui.quickandautoreply;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Global layout listener that pads the edit screen by the part of the window
 * hidden below the visible display frame (e.g. by the soft keyboard).
 *
 * Calculates that height by subtracting the visible frame's bottom
 * from the root view height, and sets it as bottom padding.
 */
final class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    final QuickReplyEditActivity activity;

    @Override
    public final void onGlobalLayout() {
        // Hidden height = root view height - visible frame bottom
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // Root height minus the visible bottom. For example, 2000 - 1200 gives 800 pixels of
        // bottom padding; it is 0 when nothing is hidden.
        int keyboardHeight = activity.getWindow().getDecorView().getRootView().getHeight() - visibleFrame.bottom;
        activity.editNumberText.setPadding(0, 0, 0, keyboardHeight);
    }

    KeyboardPaddingListener(QuickReplyEditActivity activity) {
        this.activity = activity;
    }

}
