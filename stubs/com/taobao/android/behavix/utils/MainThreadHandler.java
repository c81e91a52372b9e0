// Stands in for com.taobao.android.behavix.utils.MainThreadHandler of the BehaviX user-behaviour SDK: one Handler on the main looper.
package com.taobao.android.behavix.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler handler;

    public MainThreadHandler() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
