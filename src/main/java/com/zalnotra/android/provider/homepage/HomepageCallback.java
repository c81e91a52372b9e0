/*
 * Declares a single no-argument callback for homepage refreshes.
 */
package com.zalnotra.android.provider.homepage;

public interface HomepageCallback {
    public void onHomepageRefresh();
}
