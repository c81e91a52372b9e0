package com.zalnotra.android.share.utils.lazadapermissions;

import android.Manifest;

/**
 * Permission groups that LazadaPermissionHelper asks for by name.
 */
public class PermissionConstants {

    /** Reading and writing shared storage (before Android 11). */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
