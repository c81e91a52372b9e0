/*
 * Reads whether the upload service should launch from remote config, passing namespace, key and
 * the strings "false" and "true" to ReviewUtils.isConfigEqual and returning its result unchanged.
 */
package com.zalnotra.android.videoproduction.utils;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;

public class VideoOrangeConfig {
    private static final String LAZ_VIDEO_NAMESPACE = "lazada_video_config";

    private static final String LAZ_LAUNCH_UPLOAD_SERVICE = "isLaunchUploadService";

    public static boolean isLaunchUploadService() {
        return ReviewUtils.isConfigEqual(LAZ_VIDEO_NAMESPACE, LAZ_LAUNCH_UPLOAD_SERVICE, "false", "true");
    }

}
