// Stand-in for the Facebook SDK entry (com.facebook.FacebookSdk): no Facebook service here. Initializing only
// marks the SDK ready (and calls the callback); the application id is what the app sets.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    private static volatile boolean initialized;
    private static volatile String applicationId;

    public static synchronized void sdkInitialize(Context context) {
        // Unlike the SDK, this does not read the application id from the manifest.
        initialized = true;
    }

    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    private FacebookSdk() {
    }
}
