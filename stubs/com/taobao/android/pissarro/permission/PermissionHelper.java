// Stands in for com.taobao.android.pissarro.permission.PermissionHelper of the Pissarro photo picker SDK: a request for
// runtime permissions of an activity; runs onGranted when all are held already, else onDenied (no permission
// dialog is shown by this stand-in).
package com.taobao.android.pissarro.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionHelper {
    public PermissionHelper() {
    }

    public static PermissionRequest2 buildRequest(Activity activity, String[] permissions) {
        return new PermissionRequest2(activity, permissions);
    }

    public static class PermissionRequest2 {
        private final Activity activity;
        private final String[] permissions;
        private String rationale;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionRequest2(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequest2 setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public String getRationale() {
            return rationale;
        }

        public PermissionRequest2 setOnGranted(Runnable onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public PermissionRequest2 setOnDenied(Runnable onDenied) {
            this.onDenied = onDenied;
            return this;
        }

        public void execute() {
            boolean granted = true;
            for (String p : permissions) {
                if (activity.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            Runnable r = granted ? onGranted : onDenied;
            if (r != null) {
                r.run();
            }
        }
    }
}
