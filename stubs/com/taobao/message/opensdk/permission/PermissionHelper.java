// Stand-in for the message SDK's permission prompt helper (com.taobao.message.opensdk.permission.PermissionHelper):
// a request runs its granted task when every permission is already granted to the app, else its denied
// task (the stand-in shows no prompt, rationale or settings link of its own; their texts are kept).
package com.taobao.message.opensdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {

    public static PermissionRequest buildRequest(Context context, String[] permissions) {
        return new PermissionRequest(context, permissions);
    }

    public static final class PermissionRequest {
        private final Context context;
        private final String[] permissions;
        private String rationale;
        private String cancelText;
        private boolean settingsEnabled;
        private String settingsText;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public void setRationale(String rationale) {
            this.rationale = rationale;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public void enableSettings() {
            this.settingsEnabled = true;
        }

        public void setSettingsText(String settingsText) {
            this.settingsText = settingsText;
        }

        public void setOnGranted(Runnable task) {
            this.onGranted = task;
        }

        public void setOnDenied(Runnable task) {
            this.onDenied = task;
        }

        public void request() {
            boolean granted = context != null;
            if (granted && permissions != null) {
                for (String permission : permissions) {
                    if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            Runnable task = granted ? onGranted : onDenied;
            if (task != null) {
                task.run();
            }
        }
    }
}
