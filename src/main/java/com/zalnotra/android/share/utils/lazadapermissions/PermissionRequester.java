/*
 * Only permissions the app does not hold reach the system dialog. The callback and the missing
 * names are put in plain fields of a headless fragment, which asks once with a fixed request code,
 * answers the callback and then removes itself. Fields are not kept across recreation, so a
 * fragment the system rebuilds has neither and stays silent.
 */
package com.zalnotra.android.share.utils.lazadapermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks the user for runtime permissions: with(activity).permissions(...).request(callback). When all
 * are held already the callback is told at once; else a headless fragment asks the system and
 * passes the answer on.
 */
public class PermissionRequester {

    private static final String TAG = "LazPermissionRequester";
    /**
     * Sent with requestPermissions and checked on the result, so the fragment ignores answers to
     * any other request.
     */
    private static final int REQUEST_CODE = 0x5A1;

    private final Activity activity;
    private String[] permissions = new String[0];

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester permissions(String[] permissions) {
        // A null array becomes an empty one, and request then finds nothing missing and calls
        // onGranted at once with an empty list.
        this.permissions = permissions != null ? permissions : new String[0];
        return this;
    }

    public void request(PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked for this app; for example, with READ_EXTERNAL_STORAGE
            // held and WRITE_EXTERNAL_STORAGE not, only the write permission goes into missing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When nothing is missing, the callback gets every requested name with allGranted true
            // before request returns.
            ArrayList<String> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(permission);
            }
            callback.onGranted(granted, true);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the fragment be added even after the activity saved its
        // state, where commit would throw.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Asks once when added, answers the callback and removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only request() sets these fields, so a fragment rebuilt by the system has none and
            // asks nothing.
            if (permissions == null) {
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            boolean neverAskAgain = false;
            // Names and results pair by index, and a name with no result counts as denied. Empty
            // arrays, as when the dialog is cancelled, leave both lists empty and lead to
            // onGranted with an empty list.
            for (int i = 0; i < names.length; i++) {
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // After a denial the rationale check is false when the user chose not to be
                    // asked again, and one such permission sets neverAskAgain for the whole
                    // answer.
                    if (!shouldShowRequestPermissionRationale(names[i])) {
                        neverAskAgain = true;
                    }
                }
            }
            if (denied.isEmpty()) {
                // granted holds only the permissions that were missing, not those held before the
                // request.
                callback.onGranted(granted, true);
            } else {
                callback.onDenied(denied, neverAskAgain);
            }
            // The fragment removes itself after answering.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
