// Stand-in for Ultron's component listener type (named PanelConfirmCallback by its callers):
// gets the engine's component events of a type with their data.
package com.alibaba.android.ultron.open;

public interface PanelConfirmCallback {
    void onComponentEvent(String eventType, Object data);
}
