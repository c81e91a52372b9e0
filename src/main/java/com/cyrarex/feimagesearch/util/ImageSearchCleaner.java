package com.cyrarex.feimagesearch.util;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.permission.DynaPermission;
import com.zalnotra.android.permission.listener.PermissionListener;

import java.io.File;

/**
 * Clean-up and permission helpers of the capture page: the temporary pictures of a search are
 * deleted when the page closes, and the camera permission is asked through the app's permission
 * flow.
 */
public final class ImageSearchCleaner {

    /** The cache folder of the searched pictures (crops, captures). */
    public static final String TEMP_DIR = "image_search";

    private ImageSearchCleaner() {
    }

    /** Deletes the temporary pictures of the image searches. */
    public static void clean() {
        Context context = LazGlobal.application;
        // Without the application context there is no cache folder, and nothing is deleted.
        if (context == null) {
            return;
        }
        // listFiles gives null when the folder does not exist yet, as before the first search.
        // Only the folder's entries are deleted; the folder itself stays. A file that cannot be
        // deleted is left in place with no error.
        File[] files = new File(context.getCacheDir(), TEMP_DIR).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Only builds the request. Nothing is asked until execute runs.
     */
    public static PermissionRequest requestPermissions(Activity activity, String[] permissions) {
        return new PermissionRequest(activity, permissions);
    }

    /** Told when a permission was refused. */
    public interface ResultHandler {
        void onDenied(Activity activity, String permission);
    }

    /** One permission request: configure, set the handlers, execute. */
    public static final class PermissionRequest {
        private final Activity activity;
        private final String[] permissions;
        private DynaPermission dynaPermission;
        private ResultHandler resultHandler;
        private Runnable callback;
        private int granted;

        PermissionRequest(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        /** Prepares the request with the app's permission flow. */
        public void configure() {
            dynaPermission = DynaPermission.getInstance(activity);
            dynaPermission.addPermissions(permissions);
        }

        /** What to do when a permission is refused. */
        public void setResultHandler(ResultHandler handler) {
            this.resultHandler = handler;
        }

        /** What to run once every permission is granted. */
        public void setCallback(Runnable callback) {
            this.callback = callback;
        }

        public void execute() {
            // Calling configure first is optional; execute does it when it has not been done.
            if (dynaPermission == null) {
                configure();
            }
            dynaPermission.setPermissionListener(new PermissionListener() {
                @Override
                public void onRationale(String[] permissions) {
                }

                @Override
                public void onGranted(String permission) {
                    // The callback runs once the count of grants reaches the number of
                    // permissions. With 2 permissions, it runs on the second onGranted.
                    granted++;
                    if (granted >= permissions.length && callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void onDenied(String permission, boolean isIntercept) {
                    // Each refused permission is reported to the handler separately, with the
                    // request's activity. Without a handler, a refusal is silent.
                    if (resultHandler != null) {
                        resultHandler.onDenied(activity, permission);
                    }
                }
            });
            // check may answer at once when the permissions are already held, so the listener is
            // set first.
            dynaPermission.check();
        }
    }
}
