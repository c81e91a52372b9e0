/*
 * Notified when MiniAppBundleFragment abandons an open after its URL or activity check fails.
 */
package com.zalnotra.android.appbundle.miniapp;

public interface MiniAppOpenCallback {
    void onOpened();
}
