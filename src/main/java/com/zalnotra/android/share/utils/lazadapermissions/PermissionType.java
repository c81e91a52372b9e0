/*
 * Names the permission kinds that LazadaPermissionHelper.requestPermission recognises.
 */
package com.zalnotra.android.share.utils.lazadapermissions;

public class PermissionType {

    public static final String WRITE_STORAGE = "write_storage";
}
