package com.taobao.android.behavix;

// Stands in for com.taobao.android.behavix.BehaviXContextProvider of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class BehaviXContextProvider {
    public BehaviXContextProvider() {
    }

    public static Object getApplication() {
        return null;
    }

    public static Object getContext() {
        return null;
    }

    public static void getScene() {
    }

    public static String getSessionId() {
        return null;
    }
}
