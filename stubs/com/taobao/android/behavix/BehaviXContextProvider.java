// Stands in for com.taobao.android.behavix.BehaviXContextProvider of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
package com.taobao.android.behavix;

public class BehaviXContextProvider {
    public BehaviXContextProvider() {
    }

    public static android.app.Application getApplication() {
        return null;
    }

    public static android.content.Context getContext() {
        return null;
    }

    public static android.app.Application getScene() {
        return null;
    }

    public static String getSessionId() {
        return null;
    }
}
