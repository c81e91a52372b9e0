package com.zalnotra.android.permission.listener;

import androidx.core.content.PermissionChecker;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The state of each requested permission: granted, denied (may be asked again) or impossible
 * (denied for good). A permission is in one queue at a time; the latest result moves it.
 */
public final class PermissionState {
    /**
     * Concurrent queues, so reading them while results are being filed does not throw.
     */
    private final ConcurrentLinkedQueue<String> granted = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<String> denied = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<String> impossible = new ConcurrentLinkedQueue<>();

    public ConcurrentLinkedQueue<String> getGranted() {
        return granted;
    }

    public ConcurrentLinkedQueue<String> getDenied() {
        return denied;
    }

    public ConcurrentLinkedQueue<String> getImpossible() {
        return impossible;
    }

    /**
     * Files a permission by a PermissionChecker result: PERMISSION_GRANTED, PERMISSION_DENIED, or
     * PERMISSION_DENIED_APP_OP (impossible).
     */
    public void add2(int result, String permission) {
        // Removes the permission from every queue first, so a permission asked again is kept only
        // in its latest state.
        granted.remove(permission);
        denied.remove(permission);
        impossible.remove(permission);
        if (result == PermissionChecker.PERMISSION_GRANTED) {
            granted.add(permission);
        } else if (result == PermissionChecker.PERMISSION_DENIED_APP_OP) {
            impossible.add(permission);
        } else {
            denied.add(permission);
        }
    }

    public boolean hasOnlyGranted() {
        // Also true when nothing has been filed at all.
        return denied.isEmpty() && impossible.isEmpty();
    }
}
