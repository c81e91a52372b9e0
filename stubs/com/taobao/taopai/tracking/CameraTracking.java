// Stand-in for the camera error tracker (com.taobao.taopai.tracking.CameraTracking): logs the error.
package com.taobao.taopai.tracking;

import android.util.Log;

public final class CameraTracking {
    public static void onCameraError(String error, String cameraId) {
        Log.w("CameraTracking", "camera " + cameraId + " error " + error);
    }

    private CameraTracking() {
    }
}
