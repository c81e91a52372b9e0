// Stands in for com.taobao.android.behavix.BehaviXContextProvider of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix;

public class BehaviXContextProvider {
    public BehaviXContextProvider() {
    }

    private static android.app.Application application;

    /** Kept by BehaviX init; null until then. */
    public static void setApplication(android.app.Application app) {
        application = app;
    }

    public static android.app.Application getApplication() {
        return application;
    }

    public static android.content.Context getContext() {
        return application;
    }

    public static android.app.Application getScene() {
        return null;
    }

    public static String getSessionId() {
        return null;
    }
}
