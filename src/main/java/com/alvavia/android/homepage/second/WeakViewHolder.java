/*
 * Holds the view only weakly, so an otherwise unreferenced view can be collected; getView then
 * returns null, and callers must check for it.
 */
package com.alvavia.android.homepage.second;

import java.lang.ref.WeakReference;

public final class WeakViewHolder {
    private WeakReference<SecondFloorView> viewRef;

    public WeakViewHolder(SecondFloorView view) {
        viewRef = new WeakReference<>(view);
    }

    public final SecondFloorView getView() {
        return viewRef != null ? viewRef.get() : null;
    }
}
