package com.zalnotra.android.myaccount.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system settings page of this app, where a refused permission can be granted. */
public final class PermissionSettingsHelper {
    private PermissionSettingsHelper() {
    }

    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        // The package URI names this app, so the settings page opens on its own details.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // On a device without this settings screen, the call does nothing.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // no settings screen on this device
        }
    }
}
