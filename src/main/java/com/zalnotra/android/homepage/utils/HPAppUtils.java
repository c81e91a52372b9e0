/*
 * Static access to the application object, the debug flag from Config and a main-thread check.
 */
package com.zalnotra.android.homepage.utils;

import android.app.Application;
import android.os.Looper;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;

/**
 * App 相关工具
 */
public class HPAppUtils {
    
    private HPAppUtils() { }
    
    public static Application getApplication() {
        return LazGlobal.application;
    }
    
    /**
     * 是否是是调试环境
     * @return true/false
     */
    public static boolean isDebugable() {
        return Config.DEBUG; 
    }
    
    /**
     * true: 主线程
     * false: 非主线程
     * @return 判断当前线程是否是主线程
     */
    public static boolean isMainThread() {
        // Compares the calling thread with the thread of the main Looper, so it is true only on
        // the UI thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
