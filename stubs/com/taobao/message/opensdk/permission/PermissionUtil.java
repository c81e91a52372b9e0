// Stand-in for the message SDK's runtime-permission helper (com.taobao.message.opensdk.permission.PermissionUtil):
// a request runs its granted task when every permission is already granted to the app, else its denied
// task (the stand-in shows no system permission prompt of its own).
package com.taobao.message.opensdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static Request buildRequest(Context context, String[] permissions) {
        return new Request(context, permissions);
    }

    public static final class Request {
        private final Context context;
        private final String[] permissions;
        private String rationale;
        private Runnable grantedTask;
        private Runnable deniedTask;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request setGrantedTask(Runnable task) {
            this.grantedTask = task;
            return this;
        }

        public Request setDeniedTask(Runnable task) {
            this.deniedTask = task;
            return this;
        }

        public void execute() {
            boolean granted = context != null;
            if (granted && permissions != null) {
                for (String permission : permissions) {
                    if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            Runnable task = granted ? grantedTask : deniedTask;
            if (task != null) {
                task.run();
            }
        }
    }
}
