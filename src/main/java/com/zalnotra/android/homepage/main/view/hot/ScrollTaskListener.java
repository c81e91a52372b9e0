package com.zalnotra.android.homepage.main.view.hot;

/**
 * Marker interface with no methods.
 */
public interface ScrollTaskListener {
}
