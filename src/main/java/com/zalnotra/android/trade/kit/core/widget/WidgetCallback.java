/*
 * Callback interface with the single no-argument method onDone.
 */
package com.zalnotra.android.trade.kit.core.widget;

public interface WidgetCallback {

    void onDone();
}
