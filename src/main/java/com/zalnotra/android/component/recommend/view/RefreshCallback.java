/*
 * Single-method callback with no arguments and no result.
 */
package com.zalnotra.android.component.recommend.view;

public interface RefreshCallback {
    void onRefresh();
}
