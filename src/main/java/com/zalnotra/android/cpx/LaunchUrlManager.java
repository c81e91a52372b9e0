package com.zalnotra.android.cpx;

import android.net.Uri;

/**
 * Keeps the URL an install referrer or deep link asks to open and opens it once home is shown.
 * CpxLaunchUrlManager picks the implementation (V1 or V2) from config.
 */
interface LaunchUrlManager {

    void setLaunchUrl(String launchUrl, int source);

    /**
     * The Uri form of setLaunchUrl, for callers that already hold a parsed link.
     */
    void setLaunchUri(Uri launchUri, int source);

    void tryJumpLaunchUrl(int scene, String referer, String from, boolean fromGms);

    void onEnterHomeActivity();
}
