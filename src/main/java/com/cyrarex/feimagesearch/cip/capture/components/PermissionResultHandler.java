package com.cyrarex.feimagesearch.cip.capture.components;

import android.app.Activity;
import android.view.View;

import com.cyrarex.feimagesearch.util.ImageSearchCleaner;
import com.zaldelio.android.R;

/** When the camera permission is refused: the page shows its "no permission" panel. */
final class PermissionResultHandler implements ImageSearchCleaner.ResultHandler {

    @Override
    public void onDenied(Activity activity, String permission) {
        View container = activity.findViewById(R.id.camera_permission_denied_container);
        // A page whose layout lacks the container ignores the denial. The permission name is not
        // looked at.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }
}
