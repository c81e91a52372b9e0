/*
 * A callback with no arguments that MessagePanel fires on every input-state change.
 */
package com.zalnotra.msg.ui.component.combinepanel;

public interface PanelStatusListener {
    void onStatusChanged();
}
