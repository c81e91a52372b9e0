/*
 * Wakes every thread waiting on SafeModeClient.LOCK the first time any key in the watched
 * preferences changes. It unregisters itself first, so later writes to the same preferences do not
 * notify again through it.
 */
package com.uc.sdk.safemode.client;

import android.content.SharedPreferences;

import com.uc.sdk.safemode.utils.SafeModeLog;

final class NotifyChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        try {
            synchronized (SafeModeClient.LOCK) {
                SafeModeClient.LOCK.notifyAll();
            }
        } catch (Throwable throwable) {
            SafeModeLog.c(SafeModeClient.TAG, "onSharedPreferenceChanged error", throwable);
        }
    }
}
