package com.zalnotra.android.lazadarocket.ui.navigationbar;

/**
 * A page with a navigation bar: it takes the handler of the bar's events (see ActionBarEventSink).
 */
public interface NavigationBarListener extends ActionBarEventSink {
}
