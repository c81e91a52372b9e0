// Stand-in for the hybrid container's runtime-permission helper (android.taobao.windvane.
// runtimepermission.PermissionProposer): the same request as b_2 with long method names.
package android.taobao.windvane.runtimepermission;

import android.content.Context;

public class PermissionProposer {
    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask extends b_2.a_2 {
        PermissionRequestTask(Context context, String[] permissions) {
            super(context, permissions);
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            h(task);
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            g(task);
            return this;
        }

        public void execute() {
            c();
        }
    }
}
