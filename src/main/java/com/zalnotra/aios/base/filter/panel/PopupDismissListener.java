/*
 * Bridges PopupWindow dismissal to FilterPanelListener.onPopupDismiss, so the host learns of every
 * dismissal, including one made programmatically.
 */
package com.zalnotra.aios.base.filter.panel;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FilterPanelListener listener;

    PopupDismissListener(FilterPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDismiss() {
        this.listener.onPopupDismiss();
    }
}
