/*
 * Turns a tap on the done button into FilterPanelListener.onDoneButtonClick. It passes the whole
 * item list it was built with, not only the selected items, so the receiver must check each item's
 * isSelected.
 */
package com.zalnotra.aios.base.filter.panel;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class DoneButtonClickListener implements View.OnClickListener {
    final FilterPanelListener listener;
    final List items;

    DoneButtonClickListener(FilterPanelListener listener, ArrayList items) {
        this.listener = listener;
        // The list is stored as given, so toggles made by item views on these same FilterGroupInfo
        // objects are visible at click time.
        this.items = items;
    }

    @Override
    public void onClick(View view) {
        listener.onDoneButtonClick(items);
    }

}
