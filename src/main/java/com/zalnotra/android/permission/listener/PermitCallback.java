/*
 * Forwards results to a listener that may be null, in which case nothing is sent. Granted
 * permissions are reported first, then denied ones, then impossible ones; those last two both go
 * to onDenied, told apart by the flag.
 */
package com.zalnotra.android.permission.listener;

/**
 * Hands a request's outcome to the caller's listener, one call per permission.
 */
public final class PermitCallback {
    private final PermissionListener listener;

    public PermitCallback(PermissionListener listener) {
        this.listener = listener;
    }

    public void dispatchRationale(String[] permissions) {
        if (listener != null) {
            listener.onRationale(permissions);
        }
    }

    public void dispatch(PermissionState state) {
        if (listener == null) {
            return;
        }
        for (String permission : state.getGranted()) {
            listener.onGranted(permission);
        }
        for (String permission : state.getDenied()) {
            // A plain denial: the system may ask again, so isIntercept is false.
            listener.onDenied(permission, false);
        }
        for (String permission : state.getImpossible()) {
            // An impossible permission reaches the listener as a denial with isIntercept true.
            listener.onDenied(permission, true);
        }
    }
}
