/*
 * Receiver for deep-link outcomes: completion, referrer updates tagged with their ReferrerSource
 * and a first-use flag, the resolved link with an error code, and tracking events.
 */
package com.zalnotra.android.cpx;

import android.net.Uri;

public interface DeepLinkCallback {

    void onComplete();
    void onReferrerUpdate(@ReferrerSource int source, String referrer, String orgData, boolean isFirstUse);
    void onDeepLink(Uri deepLink, int errCode);
    void onTrackingEvent(String eventName, int status);
}
