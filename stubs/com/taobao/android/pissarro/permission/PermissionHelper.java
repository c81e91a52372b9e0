// Stands in for com.taobao.android.pissarro.permission.PermissionHelper of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.permission;

public class PermissionHelper {
    public PermissionHelper() {
    }

    public static class PermissionRequest2 {
    }

    public static com.taobao.android.pissarro.permission.PermissionHelper.PermissionRequest2 buildRequest(Object p0, String[] p1) {
        return null;
    }
}
