/*
 * Passes each changed preference key to PlatformInfoProvider.logMessage together with two fixed
 * strings, so changes to the store it is attached to get logged.
 */
package com.zalnotra.controller.sp;

import android.content.SharedPreferences;

import com.alvavia.android.address.form.adapter.PlatformInfoProvider;

final class PreferenceChangeLogger implements SharedPreferences.OnSharedPreferenceChangeListener {
    PreferenceChangeLogger() {
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        PlatformInfoProvider.logMessage("onSharedPreferenceChanged:key = ", key, "SharedPreferences");
    }
}
