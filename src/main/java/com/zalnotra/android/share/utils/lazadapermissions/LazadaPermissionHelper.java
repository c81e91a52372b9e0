package com.zalnotra.android.share.utils.lazadapermissions;

public class LazadaPermissionHelper {

    private final android.app.Activity activity;
    private String[] permissions = new String[0];

    private LazadaPermissionHelper(android.app.Activity activity) {
        this.activity = activity;
    }

    public static com.zalnotra.android.share.utils.lazadapermissions.LazadaPermissionHelper of(android.app.Activity p0) {
        return new LazadaPermissionHelper(p0);
    }

    /** Names the permission to ask for (a PermissionType); the request starts with setResultCallback. */
    public void requestPermission(java.lang.String p0) {
        // Only WRITE_STORAGE is recognised. Any other name leaves the list empty, and an empty
        // request reports all granted at once.
        if (PermissionType.WRITE_STORAGE.equals(p0)) {
            permissions = PermissionConstants.STORAGE;
        }
    }

    /** Asks for the named permissions and tells the callback the outcome. */
    public java.lang.Object setResultCallback(PermissionCallback p0) {
        PermissionRequester.with(activity).permissions(permissions).request(p0);
        // Returns this helper so further calls can follow.
        return this;
    }
}
