// Stand-in for the live SDK's floating-window permission request
// (com.taobao.taolive.sdk.permisson.FloatPermissionHelper): shows no permission screen; answers
// onGranted when the system already lets this app draw overlays, else onDenied.
package com.taobao.taolive.sdk.permisson;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class FloatPermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void requestPermission(Context context, PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        boolean granted = context != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context));
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
