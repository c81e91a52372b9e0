/*
 * Forwards runtime permission requests to an activity under the fixed request code 301.
 */
package com.zalnotra.android.lazadarocket.webclient;

import android.app.Activity;

public final class PermissionRequester {

    public static void requestPermissions(final Activity activity, final String[] permissions) {
        activity.requestPermissions(permissions, 301);
    }
}
