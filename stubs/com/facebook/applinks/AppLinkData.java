// Stand-in for Facebook deferred deep links (com.facebook.applinks.AppLinkData): no Facebook service here, so
// the deferred link fetch answers null (no link).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;
    private final JSONObject appLinkData;
    private final Bundle argumentBundle;

    public AppLinkData(Uri targetUri, JSONObject appLinkData, Bundle argumentBundle) {
        this.targetUri = targetUri;
        this.appLinkData = appLinkData;
        this.argumentBundle = argumentBundle;
    }

    /**
     * Answers null at once on the caller's thread, unlike the SDK, which fetches in the
     * background; a null handler is skipped.
     */
    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler handler) {
        if (handler != null) {
            handler.onDeferredAppLinkDataFetched(null);
        }
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public JSONObject getAppLinkData() {
        return appLinkData;
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }
}
