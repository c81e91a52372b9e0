package com.zalnotra.android.share.utils.lazadapermissions;

public interface PermissionCallback {
}
