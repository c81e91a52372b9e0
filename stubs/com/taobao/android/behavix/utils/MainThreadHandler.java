// Stands in for com.taobao.android.behavix.utils.MainThreadHandler of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
package com.taobao.android.behavix.utils;

public class MainThreadHandler {
    public MainThreadHandler() {
    }

    public static Object getHandler() {
        return null;
    }
}
