/*
 * Forwards a tap on the reset button to FilterPanelListener.onResetButtonClick without passing any
 * item state.
 */
package com.zalnotra.aios.base.filter.panel;

import android.view.View;

final class ResetButtonClickListener implements View.OnClickListener {
    final FilterPanelListener listener;

    ResetButtonClickListener(FilterPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onResetButtonClick();
    }
}
