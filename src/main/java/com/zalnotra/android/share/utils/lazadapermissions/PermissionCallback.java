package com.zalnotra.android.share.utils.lazadapermissions;

import java.util.ArrayList;

/** Told the outcome of a permission request: the permissions granted, or those refused. */
public interface PermissionCallback {

    /**
     * PermissionRequester only calls this with allGranted true.
     */
    void onGranted(ArrayList permissions, boolean allGranted);

    void onDenied(ArrayList permissions, boolean neverAskAgain);
}
