package com.zalnotra.android.share.utils.lazadapermissions;

public class LazadaPermissionHelper {

    public static com.zalnotra.android.share.utils.lazadapermissions.LazadaPermissionHelper of(android.app.Activity p0) {
        return null;
    }

    public void requestPermission(java.lang.String p0) {

    }

    public java.lang.Object setResultCallback(com.zalnotra.android.share.core.SharePermissionCallback p0) {
        return null;
    }
}
