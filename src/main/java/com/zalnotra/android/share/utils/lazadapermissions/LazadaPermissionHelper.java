package com.zalnotra.android.share.utils.lazadapermissions;

public class LazadaPermissionHelper {
}
