package com.zalnotra.android.permission.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zalnotra.android.permission.DynaPermission;

/**
 * Screen without a view that runs the system permission request for the DynaPermission of the
 * activity whose hash is in "intent_activity_hash", passes the result back and closes.
 */
public class PermitActivity extends Activity {
    private DynaPermission request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as hash 0; if no request is found, the screen closes at once.
        request = DynaPermission.findByActivityHash(getIntent().getIntExtra("intent_activity_hash", 0));
        if (request == null) {
            finish();
            return;
        }
        // Asks only on first creation, so a screen recreated by the system does not ask a second
        // time.
        if (savedInstanceState == null) {
            request.requestRuntimePermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1029 must match the request code that requestRuntimePermissions uses, or the result is
        // never passed on.
        if (requestCode == 1029 && request != null) {
            request.onPermissionsResult(permissions, grantResults);
        }
        // Closes for any request code, so the screen without a view never stays on top.
        finish();
    }
}
