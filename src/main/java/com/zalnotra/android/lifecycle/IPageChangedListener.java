/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.zalnotra.android.lifecycle;

public interface IPageChangedListener {
    void onPageChanged();
}
