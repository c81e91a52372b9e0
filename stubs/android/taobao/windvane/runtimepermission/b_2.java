// Stand-in for the hybrid container's runtime-permission request under its short name
// (android.taobao.windvane.runtimepermission.b_2): runs the granted task when the app holds
// every permission asked, else asks an activity for them and runs the denied task.
package android.taobao.windvane.runtimepermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class b_2 {
    /** Builds a request for the permissions. */
    public static a_2 b(Context context, String[] permissions) {
        return new a_2(context, permissions);
    }

    public static class a_2 {
        private final Context context;
        private final String[] permissions;
        private Runnable onGranted;
        private Runnable onDenied;
        private String explain;

        protected a_2(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        /** Sets the text shown when asking (kept only). */
        public a_2 f() {
            return this;
        }

        public a_2 setExplain(String explain) {
            this.explain = explain;
            return this;
        }

        /** Sets the task run when every permission is held. */
        public a_2 h(Runnable task) {
            this.onGranted = task;
            return this;
        }

        /** Sets the task run otherwise. */
        public a_2 g(Runnable task) {
            this.onDenied = task;
            return this;
        }

        public boolean allGranted() {
            if (context == null) {
                return false;
            }
            for (String p : permissions) {
                if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        /** Runs the request. */
        public void c() {
            if (allGranted()) {
                if (onGranted != null) {
                    onGranted.run();
                }
                return;
            }
            if (context instanceof Activity && permissions.length > 0) {
                ((Activity) context).requestPermissions(permissions, 0x5756);
            }
            if (onDenied != null) {
                onDenied.run();
            }
        }
    }
}
