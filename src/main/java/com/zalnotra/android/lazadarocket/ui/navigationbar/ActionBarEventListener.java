package com.zalnotra.android.lazadarocket.ui.navigationbar;

/**
 * A navigation bar user that takes the handler of the bar's events (see ActionBarEventSink).
 */
public interface ActionBarEventListener extends ActionBarEventSink {
}
